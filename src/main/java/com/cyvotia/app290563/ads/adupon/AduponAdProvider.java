/*
 * Builds an ad request URL from app properties, config, device details and the last known
 * location, and loads it into a JavaScript-enabled WebView. createView only makes the view. loadAd
 * assembles the URL one path segment at a time, then uses the configured display type to choose
 * between loading the URL as a page and embedding it as a script tag in a small HTML page. When a
 * callback is given, it is wired through AdWebViewClient so the first page finish or error is
 * reported.
 */
package com.cyvotia.app290563.ads.adupon;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.ads.AdCallback;
import com.cyvotia.app290563.ads.AdProvider;
import com.cyvotia.app290563.ads.custom.AdWebViewClient;
import com.cyvotia.app290563.config.AppConfig;
import com.cyvotia.app290563.config.AppProperties;
import com.cyvotia.app290563.lifecycle.LocationService;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.util.StringUtils;

import java.net.URLEncoder;
import java.security.InvalidParameterException;

public final class AduponAdProvider implements AdProvider {
    /**
     * Holds the last URL built by loadAd; each call overwrites it.
     */
    String adUrl = null;

    private final AdConstants constants = new AdConstants();

    public AduponAdProvider() {
    }

    /**
     * Always builds a new WebView and ignores existingView; a null activity is rejected with
     * InvalidParameterException.
     */
    @Override
    public final View createView(Activity ctx, View existingView) {
        if (ctx == null) {
            throw new InvalidParameterException();
        }
        WebView webView = new WebView(ctx);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        return webView;
    }

    /**
     * adView is cast to WebView without a check, so it must be a view made by createView.
     */
    @Override
    public final void loadAd(View adView, AdCallback callback) {
        WebView webView = (WebView) adView;

        Context ctx = webView.getContext();
        AppProperties appProps = ServiceRegistry.getInstance().getAppConfig().getConfigProvider();
        AppConfig appConfig = ServiceRegistry.getInstance().getAppConfig().getConfig();


        StringBuilder urlBuilder = new StringBuilder();
        // The base URL comes from a property, with a built-in default used when the property is
        // empty.
        urlBuilder.append(appProps.getNonEmptyProperty("ads.adupon.url", "https://adproxy.mobi/mproxy/"));
        String displayType = appConfig.getAdUponDisplayType();
        // A null, empty or JS value (any case) selects the j/ segment and any other value selects
        // f/. For example, JS gives j/ while html gives f/.
        if (!StringUtils.isNullOrEmpty(displayType) && !displayType.equalsIgnoreCase("JS")) {
            urlBuilder.append("f/");
        } else {
            urlBuilder.append("j/");
        }
        // A missing network or site id property is appended as the text null, because
        // StringBuilder appends null strings that way.
        final String networkId = appProps.getProperty("ads.adupon.network.id");
        urlBuilder.append(networkId);
        urlBuilder.append("/");
        final String siteId = appProps.getProperty("ads.adupon.site.id");
        urlBuilder.append(siteId);
        urlBuilder.append("/");
        // Slot, width and height are fixed, which always gives the segments 0/w.320/h.50/.
        final String adslot = "0";
        urlBuilder.append(adslot);
        urlBuilder.append("/");
        // width
        final String width = "w." + "320";
        urlBuilder.append(width);
        urlBuilder.append("/");
        // height
        final String height = "h." + "50";
        urlBuilder.append(height);
        urlBuilder.append("/");
        // The device's secure id and Build.DEVICE go into their own d. and mmn. segments.
        final String deviceId = "d." + Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        urlBuilder.append(deviceId);
        urlBuilder.append("/");
        final String deviceModel = "mmn." + Build.DEVICE;
        urlBuilder.append(deviceModel);
        urlBuilder.append("/");
        // random number
        final String random = "rn." + String.valueOf(Math.random());
        urlBuilder.append(random);
        final int appId = appConfig.getAppId();
        urlBuilder.append("/");
        urlBuilder.append("aid").append(".").append(String.valueOf(appId));
        // The display name is URL-encoded with the one-argument encoder, so a space becomes a plus
        // sign, as in app.My+App.
        String appName = URLEncoder.encode(appConfig.getDisplayName());
        urlBuilder.append("/");
        urlBuilder.append("app").append(".").append(appName);
        // Latitude and longitude segments are added only when the location service is registered
        // and has a last fix; otherwise the URL ends after the app segment.
        LocationService loc = ServiceRegistry.getInstance().getLocationService();
        if (loc != null) {
            Location lastLocation = loc.getLastLocation();
            if (lastLocation != null) {
                urlBuilder.append("/");
                urlBuilder.append("lt").append(".").append(lastLocation.getLatitude());
                urlBuilder.append("/");
                urlBuilder.append("lg").append(".").append(lastLocation.getLongitude());

            }
        }

        // The trailing slash closes the URL. Without a location fix, a full URL reads base +
        // j/N/S/0/w.320/h.50/d.X/mmn.Y/rn.0.5/aid.7/app.Z/.
        urlBuilder.append("/");
        adUrl = urlBuilder.toString();
        if (webView != null && adUrl != null) {
            if (LogService.getLogger().isLoggable()) {
                LogService.getLogger().debug("Loading adupon url [" + adUrl + "]");
            }
            // Without a callback no client is installed, so the load outcome is not reported.
            if (callback != null) {
                webView.setWebViewClient(new AdWebViewClient(callback, webView.getContext()));
            }
            // The display type is read again under the same rule as the segment choice above, so
            // f/ URLs open as pages and j/ URLs load as scripts.
            String displayTyp = ServiceRegistry.getInstance().getAppConfig().getConfig().getAdUponDisplayType();
            if (!StringUtils.isNullOrEmpty(displayTyp) && !displayTyp.equalsIgnoreCase("JS")) {
                webView.loadUrl(adUrl);
            } else {
                // Script mode wraps the URL in a zero-margin, centred page that is loaded with an
                // empty base URL.
                final String content = "<html><body style=\"margin:0px;padding:0px\"><div align=\"center\" style=\"margin:0px;padding:0px\"><script src=\""
                        + adUrl + "\"></script></div></body></html>";
                final String mime = "text/html";
                final String encoding = "utf-8";
                webView.loadDataWithBaseURL("", content, mime, encoding, null);
            }
        }
    }
}
