/*
 * Builds an AppConfig from a JSON document whose stream a subclass supplies. load asks openStream
 * for the bytes, parses them, copies the application, configuration, build and module fields into
 * the config, and always hands the stream and the parsed object to closeStream. Call prepare
 * before load, because subclasses use it to set up what openStream and closeStream need. load
 * throws in several cases: a missing application, configuration or build object, a missing
 * build.pk or modules array, or a non-numeric application.pk or theme colour. Each optional
 * setting is read in its own try block, so a JSONException there leaves that field at its initial
 * value.
 */
package com.cyvotia.app290563.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.util.JsonUtils;
import com.cyvotia.app290563.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigLoader {
	/**
	 * Hook to run before load. It does nothing here; RemoteConfigLoader overrides it to compute
	 * the paths its stream methods use.
	 */
	public void prepare(Context context) {
	}

	public abstract InputStream openStream(Context context) throws IOException;

	public abstract void closeStream(Context context, InputStream stream, JSONObject json) throws IOException;

	public final AppConfig load(Context context) throws IOException, JSONException {
        AppConfig config = new AppConfig();

        // retrieve the device's id
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		config.setDeviceId(telephonyManager.getDeviceId());
		JSONObject json = null;
		InputStream stream = null;
		try {
			stream = openStream(context);
			// json is assigned as soon as parsing succeeds, so if a later field is bad, the
			// finally block still passes the parsed object to closeStream.
			json = JsonUtils.parseJson(stream);

			JSONObject jsonApp = json.getJSONObject("application");

			// Parse application object from the config
			config.setHost(JsonUtils.optString(json, "cyvotia_host").trim());
			// NumberFormatException is unchecked, so a non-numeric pk leaves load unwrapped, after
			// closeStream has run.
			config.setAppId(Integer.parseInt(JsonUtils.optString(jsonApp, "pk").trim()));
			config.setDisplayName(JsonUtils.optString(jsonApp, "display_name").trim());
			config.setVersionNo(JsonUtils.optString(jsonApp, "version_no").trim());
			config.setUser(JsonUtils.optString(jsonApp, "user").trim());
			// Socialize is on only when the key exists, is not JSON null and holds true; every
			// other case stores false, which overrides the field's initial true.
			boolean socializeEnabled = jsonApp.has("socialize_enabled") && !jsonApp.isNull("socialize_enabled");
			socializeEnabled = (socializeEnabled) ? jsonApp.getBoolean("socialize_enabled") : false;
			config.setSocializeEnabled(socializeEnabled);
			config.setSocializeConsumerKey(getStringOrNull(jsonApp, "socialize_consumer_key"));
			config.setSocializeConsumerSecret(getStringOrNull(jsonApp, "socialize_consumer_secret"));

			// Scans every third_party_auths entry. Entries without fields, without company, or
			// with an empty company are skipped, and the key is stored only for company 1. If
			// several entries have company 1, the last one wins, even when its key is null. A
			// company value that is not an integer throws NumberFormatException out of load.
			if (json.has("third_party_auths") && !json.isNull("third_party_auths")) {
				JSONArray thirdPartyAuths = json.getJSONArray("third_party_auths");
				if (thirdPartyAuths.length() > 0) {
					for (int i = 0; i < thirdPartyAuths.length(); i++) {
						JSONObject thirdPartyAuth = thirdPartyAuths.getJSONObject(i);
						if (thirdPartyAuth.has("fields") && !thirdPartyAuth.isNull("fields")) {
							JSONObject fields = thirdPartyAuth.getJSONObject("fields");
							if (fields.has("company") && !fields.isNull("company")) {
								String company = JsonUtils.optString(fields, "company").trim();
								if (company.length() > 0) {
									switch(Integer.parseInt(company)) {
										case 1:
											config.setThirdPartyKey(getStringOrNull(fields, "key"));
											break;
										default: break;
									}
								}
							}
						}
					}
				}
			}

			// Parse configuration object from the config
			JSONObject jsonCfg = json.getJSONObject("configuration");
			// parseTheme runs before the optional fields, so a bad colour aborts load before any
			// of them is read.
			config.setTheme(parseTheme(jsonCfg));
			// Each optional setting has its own try, so one failed read skips only that setting.
			// splash_url, adupon_display_type, allow_untrusted_ssl_certificates, the Urban Airship
			// keys and app_url come from the application object; the rest come from configuration.
			try {
				config.setSplashUrl(JsonUtils.optString(jsonApp, "splash_url"));
			} catch (JSONException e) {}
			try {
				config.setAdTag(JsonUtils.optString(jsonCfg, "ad_tag"));
			} catch (JSONException e) {}
			try {
				config.setAdType(JsonUtils.optString(jsonCfg, "ad_type"));
			} catch (JSONException e) {}
			try {
				config.setAdUponDisplayType(JsonUtils.optString(jsonApp, "adupon_display_type"));
			} catch (JSONException e) {}
			try {
				// getBoolean throws for a missing key, so loginEnabled stays false when login is
				// absent.
				config.setLoginEnabled(jsonCfg.getBoolean("login"));
			} catch (JSONException e) {}
			try {
				config.setLoginUrl(JsonUtils.optString(jsonCfg, "login_url"));
			} catch (JSONException e) {}
			try {
				config.setAllowUntrustedSslCertificates(jsonApp.getBoolean("allow_untrusted_ssl_certificates"));
			} catch (JSONException e) {}
            try {
                config.setUrbanairshipAppKey(JsonUtils.optString(jsonApp, "urbanairship_app_key"));
            } catch (JSONException e) {}
            try {
                config.setUrbanairshipAppSecret(JsonUtils.optString(jsonApp, "urbanairship_app_secret"));
            } catch (JSONException e) {}
            try {
                config.setAppUrl(JsonUtils.optString(jsonApp, "app_url"));
            } catch (JSONException e) {}

            // Parse build info
            config.setBuildId(json.getJSONObject("build").getString("pk").trim());

            // Parse modules
            Map modules = parseModules(json);
            config.setModules(modules);

            // Select the module that is top in list to be the "main" module
            if (modules.size() > 0) {
                // modules is a LinkedHashMap, so this picks the first successfully parsed module,
                // in array order.
                config.setMainModule((ModuleInfo) modules.values().iterator().next());
            }

        } finally {
			// Runs even when parsing throws. stream is null if openStream failed, and json is null
			// if parsing failed.
			closeStream(context, stream, json);
        }

        return config;
    }

	/**
	 * Returns null for a key that is missing or holds JSON null; otherwise returns getString's
	 * text.
	 */
	private static String getStringOrNull(JSONObject json, String key) throws JSONException {
		if (json.has(key) && !json.isNull(key)) {
			return json.getString(key);
		}
		return null;
	}

	private static ThemeConfig parseTheme(JSONObject jsonObj) throws JSONException {
		ThemeConfig theme = new ThemeConfig();
		// Each colour takes three decimal strings from the configuration object, trims them and
		// combines them with Color.rgb.
		theme.setHeaderBgColor(Color.rgb(
			Integer.parseInt(JsonUtils.optString(jsonObj, "header_bg_red").trim()),
			Integer.parseInt(JsonUtils.optString(jsonObj, "header_bg_green").trim()),
			Integer.parseInt(JsonUtils.optString(jsonObj, "header_bg_blue").trim())
        ));
		theme.setHeaderTitleBgColor(Color.rgb(
			Integer.parseInt(JsonUtils.optString(jsonObj, "header_title_bg_red").trim()),
			Integer.parseInt(JsonUtils.optString(jsonObj, "header_title_bg_green").trim()),
			Integer.parseInt(JsonUtils.optString(jsonObj, "header_title_bg_blue").trim())
        ));
		theme.setSectionHeaderBgColor(Color.rgb(
			Integer.parseInt(JsonUtils.optString(jsonObj, "section_header_bg_red").trim()),
			Integer.parseInt(JsonUtils.optString(jsonObj, "section_header_bg_green").trim()),
			Integer.parseInt(JsonUtils.optString(jsonObj, "section_header_bg_blue").trim())
        ));
		theme.setRowDescColor(Color.rgb(
			Integer.parseInt(JsonUtils.optString(jsonObj, "row_desc_red").trim()),
			Integer.parseInt(JsonUtils.optString(jsonObj, "row_desc_green").trim()),
			Integer.parseInt(JsonUtils.optString(jsonObj, "row_desc_blue").trim())
		));
		int rowTitleRed = Integer.parseInt(JsonUtils.optString(jsonObj, "row_title_red").trim());
		int rowTitleGreen = Integer.parseInt(JsonUtils.optString(jsonObj, "row_title_green").trim());
		int rowTitleBlue = Integer.parseInt(JsonUtils.optString(jsonObj, "row_title_blue").trim());

		theme.setRowTitleColor(Color.rgb(rowTitleRed, rowTitleGreen, rowTitleBlue));
		// The same row title components also go into a CSS colour string: for example, 12, 34 and
		// 56 give "rgb(12,34,56)".
		theme.setRowTitleCss("rgb(" + rowTitleRed + "," + rowTitleGreen + "," + rowTitleBlue + ")");

        // The image flag turns on only for a non-empty header_image, so an empty string or a
        // failed read leaves the theme on the text title.
        boolean hasHeaderImage = false;
        try {
            String headerImage = JsonUtils.optString(jsonObj, "header_image");
            if (!StringUtils.isNullOrEmpty(headerImage)) {
                theme.setHeaderImage(headerImage);
                hasHeaderImage = true;
            }
        } catch (JSONException e) {}

        theme.setHeaderImageEnabled(hasHeaderImage);

		return theme;
	}

	private static Map parseModules(JSONObject json) throws JSONException {
		// getJSONArray throws when modules is missing, which aborts load; a bad entry inside the
		// array is only reported.
		JSONArray modulesJsonArray = json.getJSONArray("modules");
		int count = modulesJsonArray.length();
        Map modules = new LinkedHashMap();

        for (int i = 0; i < count; i++) {
			try {
				JSONObject moduleObj = modulesJsonArray.getJSONObject(i);

				// Parse out module fields
				JSONObject fields = moduleObj.getJSONObject("fields");

				// getStringQuietly gives null for absent keys, so any of these module fields may
				// be null.
				String title = getStringQuietly(fields, "name");
				String url = getStringQuietly(fields, "url");
				String type = getStringQuietly(fields, "type");
				String cssSnippet = getStringQuietly(fields, "css_snippet");
				String jsSnippet = getStringQuietly(fields, "js_snippet");
				String iconName = null;

				Object iconObj = getStringQuietly(fields, "icon");
				// If a module has no icon, iconObj is null and toString throws; the catch below
				// reports it and leaves that module out of the map.
				String[] iconURLParts = iconObj.toString().split("/");
				// Keeps only the part after the last slash, so "a/b/home.png" gives "home.png";
				// the substring spans that whole part.
				if (iconURLParts.length > 0) {
                    int len = iconURLParts[iconURLParts.length - 1].length();
                    iconName = iconURLParts[iconURLParts.length - 1].substring(0, len);
                }

				ModuleInfo module = new ModuleInfo();
				module.setIconName(iconName);
				module.setUrl(url);
				module.setName(title);
				module.setType(type);
				module.setCssSnippet(cssSnippet);
				module.setJsSnippet(jsSnippet);

				// Keyed by url: a second module with the same url replaces the first one's value
				// at the first one's position, and a null url is a valid LinkedHashMap key.
				modules.put(url, module);

			} catch (Exception e) {
				// A failure in one entry is reported and the loop moves on to the next index, so
				// the map can hold fewer modules than the array.
				ErrorReporter.report(e);
			}
		}

		return modules;
	}

    /**
     * Returns toString of the value for any JSON type, so a number comes back as its text and a
     * JSON null as the text "null". A null object, a missing key or a failed lookup gives null.
     */
    private static String getStringQuietly(JSONObject json, String key) {
        if (json != null) {
            try {
                Object value = json.get(key);
                if (value != null) {
                    return value.toString();
                }
            } catch (JSONException e) {
            }
        }
        return null;
    }
}
