/*
 * Keeps one shared set of app modules, registers them on first access and drives their lifecycle
 * as a single unit. getInstance fills an integer-keyed map for lookup and a list that records
 * registration order, and each typed getter casts the map entry for its key. start walks that list
 * in order and saves a reversed copy, which stop walks so modules are torn down last-in first-out.
 * stop then clears the registry, so the next getInstance registers fresh module objects. Session,
 * pause and resume events go to each enabled module in registration order, and a failure in one
 * module is reported without stopping the rest.
 */
package com.cyvotia.app290563;

import android.content.Context;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.lifecycle.ActionRouter;
import com.cyvotia.app290563.lifecycle.AdManager;
import com.cyvotia.app290563.lifecycle.AnalyticsService;
import com.cyvotia.app290563.lifecycle.ConfigService;
import com.cyvotia.app290563.lifecycle.DatabaseModule;
import com.cyvotia.app290563.lifecycle.FeedMessageDispatcher;
import com.cyvotia.app290563.lifecycle.FeedService;
import com.cyvotia.app290563.lifecycle.ImageCacheService;
import com.cyvotia.app290563.lifecycle.Lifecycle;
import com.cyvotia.app290563.lifecycle.LocationService;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.lifecycle.NetworkStateService;
import com.cyvotia.app290563.lifecycle.PlatformModule;
import com.cyvotia.app290563.lifecycle.Prefs;
import com.cyvotia.app290563.lifecycle.SessionModule;
import com.cyvotia.app290563.lifecycle.ViewSwitcher;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ServiceRegistry implements Lifecycle {
    // singleton instance
    private static ServiceRegistry instance = new ServiceRegistry();

    // keys
    public static int logServiceKey = 10;
    public static int prefsKey = 20;
    public static int configServiceKey = 30;
    public static int platformModuleKey = 40;
    public static int imageCacheServiceKey = 50;
    public static int feedMessageDispatcherKey = 60;
    public static int actionRouterKey = 70;
    public static int adKey = 80;
    public static int analyticsServiceKey = 90;
    public static int viewSwitcherKey = 100;
    public static int sessionModuleKey = 110;
    public static int networkStateServiceKey = 120;
    public static int databaseModuleKey = 130;
    public static int feedServiceKey = 140;
    public static int locationServiceKey = 150;

    /**
     * Used only for lookup by key: the shown code only puts, gets and clears it, so its sorted
     * order never drives lifecycle calls. Keys are boxed to Integer, so lookups match by value.
     */
    private Map modulesById = new TreeMap();
    /**
     * Registration order, which is also the start order and the order of session, pause and resume
     * calls. For example, the database module comes before the feed message dispatcher even though
     * its key, 130, is larger than 60.
     */
    private List moduleList = Collections.synchronizedList(new LinkedList());
    /**
     * Rebuilt by each start as the reverse of moduleList and read only by stop; stop does not
     * clear it.
     */
    private List startOrder = Collections.synchronizedList(new LinkedList());

    // set once the modules have been registered
    private boolean started = false;

    // singleton - prevent direct instantiation
    private ServiceRegistry() {
        return;
    }

    /**
     * Registers all fifteen modules on the first call, and again after stop has reset started.
     * Each pass creates new module objects that are not yet started, because registering never
     * calls start; callers must start modules themselves.
     */
    public static ServiceRegistry getInstance() {
        if (!instance.started) {
            instance.register(logServiceKey, new LogService());
            instance.register(prefsKey, new Prefs());
            instance.register(configServiceKey, new ConfigService());
            instance.register(platformModuleKey, new PlatformModule());
            instance.register(imageCacheServiceKey, new ImageCacheService());
            instance.register(databaseModuleKey, new DatabaseModule());
            instance.register(feedMessageDispatcherKey, new FeedMessageDispatcher());
            instance.register(actionRouterKey, new ActionRouter());
            instance.register(adKey, new AdManager());
            instance.register(analyticsServiceKey, new AnalyticsService());
            instance.register(viewSwitcherKey, new ViewSwitcher());
            instance.register(sessionModuleKey, new SessionModule());
            instance.register(networkStateServiceKey, new NetworkStateService());
            instance.register(feedServiceKey, new FeedService());
            instance.register(locationServiceKey, new LocationService());
            // Marks registration as done, so later calls return the same module objects without
            // creating new ones.
            instance.started = true;
        }
        return instance;
    }

    /**
     * The registry itself is always enabled
     */
    @Override
    public final boolean isEnabled() {
        return true;
    }

    /**
     * Each typed getter looks up its key and casts the result. It returns null when nothing is
     * registered under the key, as after stop until getInstance runs again.
     */
    public final LogService getLogService() {
        return (LogService) getModule(logServiceKey);
    }

    public final Prefs getPrefs() {
        return (Prefs) getModule(prefsKey);
    }

    public final ConfigService getAppConfig() {
        return (ConfigService) getModule(configServiceKey);
    }

    public final PlatformModule getPlatformModule() {
        return (PlatformModule) getModule(platformModuleKey);
    }

    public final ImageCacheService getImageCacheService() {
        return (ImageCacheService) getModule(imageCacheServiceKey);
    }

    public final FeedMessageDispatcher getFeedMessageDispatcher() {
        return (FeedMessageDispatcher) getModule(feedMessageDispatcherKey);
    }

    public final ActionRouter getActionRouter() {
        return (ActionRouter) getModule(actionRouterKey);
    }

    public final AdManager getAdManager() {
        return (AdManager) getModule(adKey);
    }

    public final AnalyticsService getAnalyticsService() {
        return (AnalyticsService) getModule(analyticsServiceKey);
    }

    public final ViewSwitcher getViewSwitcher() {
        return (ViewSwitcher) getModule(viewSwitcherKey);
    }

    public final NetworkStateService getNetworkStateService() {
        return (NetworkStateService) getModule(networkStateServiceKey);
    }

    public final DatabaseModule getDatabaseModule() {
        return (DatabaseModule) getModule(databaseModuleKey);
    }

    public final FeedService getFeedService() {
        return (FeedService) getModule(feedServiceKey);
    }

    public final LocationService getLocationService() {
        return (LocationService) getModule(locationServiceKey);
    }


    /**
     * Adds the module to both the lookup map and the ordered list. A repeated key replaces the map
     * entry but leaves both modules in the list, so both would still get lifecycle calls.
     */
    private void register(int key, Lifecycle module) {
        modulesById.put(key, module);
        moduleList.add(module);
    }

    /**
     * Returns null for an unknown key. A key mapped to a module of another type makes the typed
     * getters fail with ClassCastException.
     */
    public final Lifecycle getModule(int key) {
        return (Lifecycle) modulesById.get(key);
    }

    @Override
    public final synchronized void start(Context context) {
        // Takes the reversed snapshot before starting anything, so stop can undo start last-in
        // first-out. For example, log, prefs and config start in that order and stop as config,
        // prefs, log.
        startOrder.clear();
        startOrder.addAll(moduleList);
        Collections.reverse(startOrder);
        Iterator i = moduleList.iterator();
        Lifecycle module = null;
        while (i.hasNext()) {
            module = (Lifecycle) i.next();
            // Each module is guarded on its own, so one failing start is reported and the
            // remaining modules still start; a disabled module is skipped entirely.
            try {
                if (module.isEnabled()) {
                    LogService.getLogger().info("Creating " + module.getClass().getSimpleName());
                    module.start(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        LogService.getLogger().info("System Manager Created");
    }

    @Override
    public final synchronized void stop(Context context) {
        // Walks the snapshot taken by start, so if start never ran no module is stopped, yet the
        // registry below is still cleared.
        Iterator i = startOrder.iterator();
        Lifecycle module;
        while (i.hasNext()) {
            module = (Lifecycle) i.next();
            try {
                if (module.isEnabled()) {
                    LogService.getLogger().info("Destroying " + module.getClass().getSimpleName());
                    module.stop(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        // Clearing the map and list and resetting started makes the next getInstance register
        // brand-new module objects rather than reuse these.
        modulesById.clear();
        moduleList.clear();
        started = false;
        LogService.getLogger().info("System Manager Destroyed");
    }

    @Override
    public final synchronized void onSessionStart(Context context) {
        // Forwards the event in registration order; each module's failure is reported without
        // interrupting the loop.
        Iterator i = moduleList.iterator();
        Lifecycle module;
        while (i.hasNext()) {
            module = (Lifecycle) i.next();
            try {
                if (module.isEnabled()) {
                    module.onSessionStart(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public final synchronized void onSessionEnd(Context context) {
        // Same per-module forwarding as onSessionStart, in registration order rather than the
        // reversed order stop uses.
        Iterator i = moduleList.iterator();
        Lifecycle module;
        while (i.hasNext()) {
            module = (Lifecycle) i.next();
            try {
                if (module.isEnabled()) {
                    module.onSessionEnd(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public final synchronized void onPause(Context context) {
        // isEnabled is checked again at every event, not only once at start.
        Iterator i = moduleList.iterator();
        Lifecycle module;
        while (i.hasNext()) {
            module = (Lifecycle) i.next();
            try {
                if (module.isEnabled()) {
                    module.onPause(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public final synchronized void onResume(Context context) {
        // Resume follows registration order, the same order as start.
        Iterator i = moduleList.iterator();
        Lifecycle module;
        while (i.hasNext()) {
            module = (Lifecycle) i.next();
            try {
                if (module.isEnabled()) {
                    module.onResume(context);
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }
}
