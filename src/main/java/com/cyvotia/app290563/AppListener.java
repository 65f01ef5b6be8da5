/*
 * Callback contract with a ready signal and an error signal carrying an integer id.
 */
package com.cyvotia.app290563;

public interface AppListener {
    public void onReady();

    public void onError(int errorId);
}
