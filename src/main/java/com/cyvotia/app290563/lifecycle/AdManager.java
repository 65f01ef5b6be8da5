/*
 * Picks an ad provider by the configured ad type and decides once, at start, whether ads are
 * shown. doStart registers the providers and computes adsEnabled from three checks. loadAd and
 * createAdView look up the provider for the current ad type on every call. Neither of them checks
 * adsEnabled, so callers test isAdsEnabled first.
 */
package com.cyvotia.app290563.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.ads.AdCallback;
import com.cyvotia.app290563.ads.AdProvider;
import com.cyvotia.app290563.ads.adupon.AduponAdProvider;
import com.cyvotia.app290563.ads.custom.CustomTagAdProvider;
import com.cyvotia.app290563.ads.banner.BannerAdProvider;
import com.cyvotia.app290563.ads.millennial.MillennialAdProvider;
import com.cyvotia.app290563.util.NetworkUtils;
import com.cyvotia.app290563.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public final class AdManager extends ServiceBase {
    /**
     * Raw map from an ad type name to its AdProvider, filled in doStart. Any type not registered
     * there has no provider.
     */
    private final Map adFactories;
    private boolean adsEnabled;

    public AdManager() {
        adFactories = new TreeMap();
        // Ads count as enabled until doStart evaluates the config and network checks.
        adsEnabled = true;
    }

    @Override
    protected final synchronized boolean doStart(Context context) {

        adFactories.put("debug", new BannerAdProvider());
        adFactories.put("millennial", new MillennialAdProvider());
        adFactories.put("adupon", new AduponAdProvider());
        adFactories.put("custom", new CustomTagAdProvider());

        boolean configOk = ServiceRegistry.getInstance().getAppConfig().getConfigProvider().
                getBooleanProperty("ads.enabled");
        boolean typeOk = !StringUtils.isNullOrEmpty(ServiceRegistry.getInstance().getAppConfig().getConfig().getAdType());
        boolean networkOk = NetworkUtils.isConnected(context);
        // All three must hold. For example, a config with ads.enabled true and ad type
        // "millennial" but no network connection gives false.
        adsEnabled = (configOk && typeOk && networkOk);

        // The reasons are logged only when ads are off and the logger is loggable. Each failing
        // check logs its own line.
        if (!adsEnabled && LogService.getLogger().isLoggable()) {
            if (!configOk) {
                LogService.getLogger().debug("Ads disabled in system level config");
            }
            if (!typeOk) {
                LogService.getLogger().debug("Ads disabled due to empty ad type");
            }
            if (!networkOk) {
                LogService.getLogger().debug("Ads disabled due to network connection loss");
            }
        }

        // Returns true even with ads disabled, so the service counts as started and is not
        // retried.
        return true;
    }

    private AdProvider getAdFactory(String name) {
        return (AdProvider) this.adFactories.get(name);
    }

    public final void loadAd(View adView, AdCallback adCallback) {
        String adType = ServiceRegistry.getInstance().getAppConfig().getConfig().getAdType();
        // A type with no registered provider, such as "foo", only logs a warning, and the callback
        // is never invoked.
        AdProvider factory = getAdFactory(adType);
        if (factory != null) {
            factory.loadAd(adView, adCallback);
        } else {
            LogService.getLogger().warn("No ad factory found for ad type [" + adType + "]");
        }
    }

    public final View createAdView(Activity activity, View layout) {
        AdProvider factory = getAdFactory(ServiceRegistry.getInstance().getAppConfig().getConfig().getAdType());
        // Without a provider, an empty View is returned, so callers always get a non-null view.
        return factory != null ? factory.createView(activity, layout) : new View(activity);
    }

    public final boolean isAdsEnabled() {
        return adsEnabled;
    }
}
