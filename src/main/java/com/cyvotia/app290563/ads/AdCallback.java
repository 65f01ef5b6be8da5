/*
 * Receives an ad load outcome: success, or failure with a code and message.
 */
package com.cyvotia.app290563.ads;

public interface AdCallback {
    public void onAdLoaded();

    public void onAdFailed(int errorCode, String error);
}
