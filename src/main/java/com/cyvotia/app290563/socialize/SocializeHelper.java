/*
 * Wraps Socialize's activity lifecycle calls so each one first runs configure and then forwards to
 * the library. When Socialize is enabled, configure writes the consumer credentials and optional
 * app id to a private properties file if that file is absent. It also loads the same values, plus
 * this app's entity loader, into the library's pre-init config. showActionBar wraps a layout in a
 * Socialize action bar when enabled and otherwise inflates it plainly.
 */
package com.cyvotia.app290563.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.config.AppConfig;
import com.cyvotia.app290563.util.StringUtils;
import com.socialize.ActionBarUtils;
import com.socialize.ConfigUtils;
import com.socialize.Socialize;
import com.socialize.config.SocializeConfig;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public final class SocializeHelper {

	/**
	 * When true, configure does nothing; the field is package-private.
	 */
	static boolean configured = false;
	
	/**
	 * Acts only when Socialize is enabled. socialize.properties is written when it is not yet in app
	 * storage; the pre-init settings are applied in every process.
	 */
	private static void configure(Activity c) {
		if(!configured) {
			AppConfig config = ServiceRegistry.getInstance().getAppConfig().getConfig();
			
			if(config != null && config.getSocializeEnabled()) {
				
				// Resolves to the same private file that openFileOutput writes below, so an
				// existing file is never rewritten even if the config keys change.
				File file = c.getFileStreamPath("socialize.properties");
				if(!file.exists()) {

					FileOutputStream out = null;
					
					Properties props = new Properties();
					// Properties rejects null values with a NullPointerException outside the try,
					// so the consumer key and secret must be set whenever Socialize is enabled.
					props.put("socialize.consumer.key", config.getSocializeConsumerKey());
					props.put("socialize.consumer.secret", config.getSocializeConsumerSecret());
					
					if(!StringUtils.isBlank(config.getThirdPartyKey())) {
						props.put("facebook.app.id", config.getThirdPartyKey());
					}
					
					try {
						out = c.openFileOutput("socialize.properties", Context.MODE_PRIVATE);
						props.store(out, null);
					}
					catch (Exception e) {
						// A failed write is only printed; the pre-init config below is still set.
						e.printStackTrace();
					}
					finally {
						if(out != null) {
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
				
				String key = config.getSocializeConsumerKey();
				String secret = config.getSocializeConsumerSecret();
				String thirdPartyKey = config.getThirdPartyKey();
				
				SocializeConfig preInitConfig = ConfigUtils.getPreInitConfig();
				
				preInitConfig.setProperty("socialize.entity.loader", SocializeEntityLoaderImpl.class.getName());
				preInitConfig.setSocializeCredentials(key, secret);
				// Unlike the file, the pre-init config receives the app id even when it is blank.
				preInitConfig.setFacebookAppId(thirdPartyKey);
				
				
			}
		}
	}
	
	public static void onActivityCreate(Activity c, Bundle bundle) {
		configure(c);
		Socialize.onCreate(c, bundle);
	}
	
	public static void onActivityPause(Activity c) {
		configure(c);
		Socialize.onPause(c);
	}
	
	public static void onActivityResume(Activity c) {
		configure(c);
		Socialize.onResume(c);
	}
	
	public static void onActivityDestroy(Activity c) {
		configure(c);
		Socialize.onDestroy(c);
	}
	
	public static View showActionBar(Activity c, int layout, String url, String entityKey, String name) {

		try {
			AppConfig config = ServiceRegistry.getInstance()
			.getAppConfig().getConfig();
			
			if (config.getSocializeEnabled()) {
				// The url goes into metadata, where SocializeEntityLoaderImpl later reads it as
				// the feed to look up.
				Entity e = Entity.newInstance(entityKey, name);
				e.setMetaData(url);
				ActionBarOptions options = new ActionBarOptions();
				options.setAddScrollView(false);
				return ActionBarUtils.showActionBar(c, layout, e, options, null);
			}
		} catch (Exception e) {
			// Any failure here, including a missing config, falls through to the plain inflate
			// below.
			e.printStackTrace();
		}

		LayoutInflater inflater = (LayoutInflater) c
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(layout, null);

	}

}
