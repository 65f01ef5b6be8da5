/*
 * Loads the application config when started. It first reads system properties and then the bundled
 * config.json asset. When config.live.enabled is set, a remote loader built from the asset's host
 * and build id fetches a newer copy through a fallback downloader. The result of that fetch
 * replaces the asset config. doStop clears the loaded values so the next start loads them again.
 */
package com.cyvotia.app290563.lifecycle;

import android.content.Context;

import com.cyvotia.app290563.config.AppConfig;
import com.cyvotia.app290563.config.AppProperties;
import com.cyvotia.app290563.config.AssetConfigLoader;
import com.cyvotia.app290563.config.RemoteConfigLoader;
import com.cyvotia.app290563.download.FallbackDownloader;
import com.cyvotia.app290563.download.HttpDownloader;
import com.cyvotia.app290563.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigService extends ServiceBase {
    private AppConfig config;
    private AppProperties configProvider;
    private FallbackDownloader liveConfigUpdater;

    @SuppressWarnings({"SameReturnValue"})
    @Override
    protected final synchronized boolean doStart(Context context) throws IOException, JSONException {
        // Loads only when something is missing. After doStop clears both fields, a restart reloads
        // everything.
        if (config == null || configProvider == null) {
            configProvider = AppProperties.getInstance();
            // Properties must be loaded before config.live.enabled and config.max.life are read.
            configProvider.load(context);
            // attempt to load using asset loader
            final String fileName = "config.json";
            // The asset config is loaded in every case. Its host and build id are what the remote
            // loader needs.
            config = new AssetConfigLoader(fileName).load(context);
            boolean liveConfigEnabled = configProvider.getBooleanProperty("config.live.enabled");
            if (liveConfigEnabled) {
                String host = config.getHost();
                String buildId = config.getBuildId();
                RemoteConfigLoader remoteConfigLoader = new RemoteConfigLoader(fileName, host, buildId);
                remoteConfigLoader.prepare(context);
                // Tries the HTTP downloader first with the URL downloader as its fallback. The
                // downloader is started before the remote loader uses it.
                this.liveConfigUpdater = new FallbackDownloader(new HttpDownloader(context), new UrlDownloader(context));
                this.liveConfigUpdater.start(context);
                remoteConfigLoader.setDownloader(this.liveConfigUpdater);
                // Without a config.max.life property, -1 is passed as the maximum age.
                remoteConfigLoader.setMaxAgeMinutes(configProvider.getLongProperty("config.max.life", -1L));
                // The remote result replaces the asset config.
                this.config = remoteConfigLoader.load(context);
            }
        }
        return true;
    }

    @Override
    protected final void doStop(Context context) {
        // The live updater is stopped but not nulled, so a later stop call also reaches it.
        configProvider = null;
        config = null;
        if (this.liveConfigUpdater != null) {
            this.liveConfigUpdater.stop(context);
        }
    }

    public final AppConfig getConfig() {
        return config;
    }

    public final AppProperties getConfigProvider() {
        return configProvider;
    }
}
