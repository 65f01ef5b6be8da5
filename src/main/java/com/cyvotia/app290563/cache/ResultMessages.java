/*
 * Maps integer result codes to text using two static tables filled once when the class loads. One
 * table gives a symbolic name for each code, and the other gives a string resource for some
 * failure codes. The localized lookup prefers the resource and falls back to the name, which is
 * null for a code in neither table.
 */
package com.cyvotia.app290563.cache;

import android.content.Context;

import com.cyvotia.app290563.R;

import java.util.Map;
import java.util.TreeMap;

/** Human-readable error messages for various result codes. */

public final class ResultMessages {
	/**
	 * Maps only some failure codes to string resources. Every key here also has a name in
	 * names.
	 */
	private static final Map<Integer, Integer> messages = new TreeMap<Integer, Integer>();
	/**
	 * Holds every code that is in messages, plus success and generic codes that have no string
	 * resource.
	 */
	private static Map<Integer, String> names = new TreeMap<Integer, String>();
		
	public static final String getMessage(int code) {
		// The int is autoboxed to an Integer key, and a code missing from names gives null.
		return names.get(code);
	}
	
	public static final String getLocalizedMessage(Context ctx, int code) {
		// A code absent from messages, such as 16777216, falls through to its name, here SUCCESS.
		if (messages.get(code) != null)
			return ctx.getString(messages.get(code));
		return getMessage(code);
	}
	
	// Error messages.
	static {
		// Static initializers run in source order at class load, so both tables are filled before
		// any getter can run.
		messages.put(268435457,		R.string.RESULT_FAIL_NOT_FOUND);
		messages.put(268435472,		R.string.RESULT_FAIL_OUT_OF_MEMORY);
		messages.put(268435473,		R.string.RESULT_FAIL_IO_ERROR);
		
		messages.put(268435712,		R.string.RESULT_FAIL_UNKNOWN);
		messages.put(268439552,		R.string.RESULT_FAIL_TIMEOUT);
		messages.put(268439553,		R.string.RESULT_FAIL_INVALID_URL);
		messages.put(268435713,		R.string.RESULT_FAIL_NO_PROVIDER);
		messages.put(268439568,		R.string.RESULT_FAIL_DATA_TOO_LARGE);
		messages.put(268439569,		R.string.RESULT_FAIL_INTERNAL_ERROR);
		
		messages.put(268435729,		R.string.RESULT_FAIL_BAD_FEED);
		messages.put(268439824,		R.string.RESULT_FAIL_NO_CONNECTION);
	}
	
	// Result code names.
	static {
		// These codes have names only, so getLocalizedMessage returns these fixed English names
		// for them.
		names.put(268435456,		"FAIL");
		names.put(16777216,		"SUCCESS");
		names.put(17895697,		"RESULT_NEW");
		names.put(16777217,		"RESULT_SUCCESS");
		names.put(16777232,		"RESULT_SUCCESS_CACHE");
		names.put(16777233,		"RESULT_SUCCESS_FILE");
		
		names.put(268435457,		"RESULT_FAIL_NOT_FOUND");		
		names.put(268435472,		"RESULT_FAIL_OUT_OF_MEMORY");
		names.put(268435473,		"RESULT_FAIL_IO_ERROR");
		
		names.put(268435712,		"RESULT_FAIL_UNKNOWN");
		names.put(268435713,		"RESULT_FAIL_NO_PROVIDER");
		names.put(268439568,		"RESULT_FAIL_DATA_TOO_LARGE");
		names.put(268439552,		"RESULT_FAIL_TIMEOUT");
		names.put(268439553,		"RESULT_FAIL_INVALID_URL");
		names.put(268439569,		"RESULT_FAIL_INTERNAL_ERROR");
		
		names.put(268435729,		"RESULT_FAIL_BAD_FEED");
		names.put(268439824,		"RESULT_FAIL_NO_CONNECTION");
	}
}
