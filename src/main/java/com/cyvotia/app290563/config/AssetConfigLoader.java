/*
 * Supplies ConfigLoader with a stream over a named file in the app's assets, then closes that
 * stream afterwards and ignores the parsed JSON.
 */
package com.cyvotia.app290563.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigLoader extends ConfigLoader {
	private String assetName;

	public AssetConfigLoader(String assetName) {
		this.assetName = assetName;
	}

	protected final String getAssetName() {
		return assetName;
	}

	@Override
	public InputStream openStream(Context context) throws IOException {
		return context.getAssets().open(assetName);
	}

	@Override
	public void closeStream(Context context, InputStream stream, JSONObject json) throws IOException {
		// closeStream is called from a finally block, and openStream may have failed before that,
		// leaving the stream null.
		if (stream != null) {
			stream.close();
		}
	}
}
