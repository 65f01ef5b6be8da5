/*
 * Reads a stream as UTF-8 text and parses it as a JSON object, and reads string values with an
 * empty-string default.
 */
package com.cyvotia.app290563.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
	public static final JSONObject parseJson(InputStream in) throws IOException, JSONException {
		String data = StreamUtils.readText(in, "UTF-8");
		return new JSONObject(data);
	}
	
	public static String optString(JSONObject jsonObject, String key) throws JSONException {
		// Yields "" only when the key is absent; any key that is present goes through getString.
		return !jsonObject.has(key) && jsonObject.isNull(key) ? "" : jsonObject.getString(key);
	}
}
