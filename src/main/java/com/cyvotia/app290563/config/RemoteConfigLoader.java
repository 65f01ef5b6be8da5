/*
 * Loads the configuration from one of three sources, in this order of preference: a fresh local
 * copy, a download, or the bundled asset. It writes the parsed JSON back to local storage after
 * each load. prepare must run first, because it sets the local file path and the download address.
 * Call setDownloader before openStream for a download to be tried; without it the attempt throws
 * and the asset is used.
 */
package com.cyvotia.app290563.config;

import android.content.Context;

import com.cyvotia.app290563.cache.ResultMessages;
import com.cyvotia.app290563.download.Downloader;
import com.cyvotia.app290563.download.FetchResult;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.lifecycle.LogService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class RemoteConfigLoader extends AssetConfigLoader {
	private Downloader downloader;
	private String baseUrl;
	private String buildId;
	private String remoteUrl;
	private String localPath;
	/**
	 * At -1 or 0 the local copy is never read; only a positive age enables it.
	 */
	private long maxAgeMinutes = -1L;
	public RemoteConfigLoader(String assetName, String baseUrl, String buildId) {
		super(assetName);
		this.baseUrl = baseUrl;
		this.buildId = buildId;
	}

	@Override
	public final void prepare(Context context) {
		super.prepare(context);
		// The local copy lives in the app's files directory, under the same name as the asset.
		this.localPath = context.getFilesDir() + System.getProperty("file.separator") + getAssetName();
		// The download address is baseUrl, then the config.url.root property or its default path,
		// then buildId, joined with no separator added.
		this.remoteUrl = baseUrl + AppProperties.getInstance().getStringProperty("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=") + buildId;
	}

	@Override
	public final InputStream openStream(Context context) throws IOException {
		InputStream stream = null;
		try {
			LogService.getLogger().info("Checking local file path for config: " + localPath);
			File local = new File(localPath);
			// For example, with maxAgeMinutes 30 the limit is 30 × 60 × 1000 = 1,800,000 ms. A
			// copy written 10 minutes ago (600,000 ms) is used, while one written 40 minutes ago
			// triggers a download.
			if (local.exists() && maxAgeMinutes > 0 && System.currentTimeMillis() - local.lastModified() < (maxAgeMinutes * 60L * 1000L)) {
				LogService.getLogger().info("Using local file path for config: " + localPath);
				stream = new FileInputStream(local);
			} else {
				LogService.getLogger().info("Checking remote file path for config: " + remoteUrl);
				FetchResult fetched = downloader.fetch(remoteUrl, null);
				// Only a status that matches this masked value counts as a usable download; any
				// other status is logged and the bundled asset is used.
				if ((fetched.status & 0x11000000) == 16777216) {
					LogService.getLogger().info("Using remote file path for config: " + remoteUrl);
					stream = fetched.stream;
				} else {
					LogService.getLogger().error("Live config download failed with result [" + ResultMessages.getMessage(fetched.status) + "], reverting to default");
					stream = super.openStream(context);
				}
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
			stream = super.openStream(context);
		}
		return stream;
	}

	@Override
	public final void closeStream(Context context, InputStream stream, JSONObject json) throws IOException {
		super.closeStream(context, stream, json);
		// Runs whichever source supplied the stream, but only when parsing produced an object. It
		// overwrites the local copy and so resets its modification time.
		if (json != null) {
			FileOutputStream fw = null;
			try {
				fw = new FileOutputStream(localPath);
				// getBytes uses the platform default charset.
				fw.write(json.toString().getBytes());
                fw.flush();
			} finally {
				if (fw != null) {
					fw.close();
				}
			}
		}
	}

	public final void setDownloader(Downloader downloader) {
		this.downloader = downloader;
	}

	public final void setMaxAgeMinutes(long maxAgeMinutes) {
		this.maxAgeMinutes = maxAgeMinutes;
	}
}
