/*
 * Static helpers for the device's network state and for HTTP clients. Connectivity is read from
 * ConnectivityManager's active network. Airplane mode is read from whichever settings table the
 * API level provides. The client factory builds an Apache HttpClient on a thread-safe connection
 * manager so one client can be shared across threads. The pairs isConnected and
 * isNetworkAvailable, isAirplaneModeEnabled and isAirplaneModeOn, and createCustomHttpClient and
 * createSecureHttpClient each delegate, so both names give the same result.
 */
package com.cyvotia.app290563.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.cyvotia.app290563.error.ErrorReporter;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

public final class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null, which counts as not connected, and so does a network that
		// is still connecting.
		return info != null && info.isConnected();
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isAirplaneModeOn(Context context) {
		// The setting moved to Settings.Global in API level 17.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		}
		// A missing setting defaults to 0, which means off.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	public static boolean isAirplaneModeEnabled(Context context) {
		return isAirplaneModeOn(context);
	}

	public static boolean isSuccessStatusCode(int statusCode) {
		// Only 2xx counts as success: 204 passes, while 199 and 304 do not.
		return statusCode >= 200 && statusCode < 300;
	}

	/**
	 * A thread-safe client whose https sockets come from TrustAllSocketFactory. If that factory
	 * cannot be built, the failure is reported and a default client is returned.
	 */
	public static HttpClient createSecureHttpClient() {
		try {
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			// The factory's own TLS context makes the sockets; the null store only feeds its parent.
			registry.register(new Scheme("https", new TrustAllSocketFactory(null), 443));
			return new DefaultHttpClient(new ThreadSafeClientConnManager(registry));
		} catch (Exception e) {
			ErrorReporter.report(e);
			return new DefaultHttpClient();
		}
	}

	public static HttpClient createCustomHttpClient() {
		return createSecureHttpClient();
	}
}
