/*
 * Holds the app's single Android logger and exposes it statically through the service registry.
 * The logger is reset on each start.
 */
package com.cyvotia.app290563.lifecycle;

import android.content.Context;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.log.AndroidLogger;
import com.cyvotia.app290563.log.Logger;

public final class LogService extends ServiceBase {
    private AndroidLogger logger;

    /**
     * Created in the constructor, so getLogger works even before the service is started.
     */
    public LogService() {
        this.logger = new AndroidLogger();
    }

    public static Logger getLogger() {
        // Looks up the registered LogService under ServiceRegistry.logServiceKey.
        return ((LogService) ServiceRegistry.getInstance().getModule(ServiceRegistry.logServiceKey)).logger;
    }

    @SuppressWarnings({"SameReturnValue"})
    @Override
    protected final boolean doStart(Context context) {
        // Every start resets the logger, including a restart after stop.
        if (logger != null) {
            logger.reset();
        }
        return true;
    }
}
