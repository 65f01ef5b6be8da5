/*
 * A service whose start stores the context and reads its display metrics once; returning true
 * reports a successful start. Both getters return null before doStart has run.
 */
package com.cyvotia.app290563.lifecycle;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Keeps the context the services were started with and its display metrics.
 */
public final class Prefs extends ServiceBase {
    private Context context;
    private DisplayMetrics metrics;

    @Override
    protected final boolean doStart(Context context) {
        this.context = context;
        this.metrics = context.getResources().getDisplayMetrics();
        return true;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Null until started.
     */
    public final DisplayMetrics getMetrics() {
        return metrics;
    }
}
