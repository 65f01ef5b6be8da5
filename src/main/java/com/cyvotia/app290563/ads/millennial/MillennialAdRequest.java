/*
 * Holds the settings used to build an MMAdView: ad id, ad type, refresh interval and extra params.
 */
package com.cyvotia.app290563.ads.millennial;

import java.util.Hashtable;

public final class MillennialAdRequest {

    private String apid;
    private String adType;
    /**
     * -1 is the value passed to MMAdView, since no setter changes it.
     */
    private int refreshInterval = -1;
    private Hashtable params;
    private boolean ready = false;

    public final String getApid() {
        return apid;
    }

    public final void setApid(String apid) {
        this.apid = apid;
    }

    public final String getAdType() {
        return adType;
    }

    public final void setAdType(String adType) {
        this.adType = adType;
    }

    public final int getRefreshInterval() {
        return refreshInterval;
    }

    public final Hashtable getParams() {
        return params;
    }

    public final void setParams(Hashtable params) {
        this.params = params;
    }

    /**
     * Sets the ready flag, which the provider calls after filling in the id and type.
     */
    public final void markReady() {
        this.ready = true;
    }
}
