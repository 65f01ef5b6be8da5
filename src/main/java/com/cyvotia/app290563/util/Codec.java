/*
 * Static Base64 helpers in two forms, bytes to bytes and bytes to string, all using NO_WRAP so the
 * output is one unbroken line. decode reverses this into a UTF-8 string.
 */
package com.cyvotia.app290563.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Reversible text encoding of the cache store files: Base64 without line breaks, so encoded text
 * never holds the files' separators (",", "|", ":" and newlines). Strings are UTF-8.
 */
public final class Codec {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	/**
	 * Surrounding whitespace, such as the newline StreamUtils.readLines keeps, is ignored.
	 */
	public static String decode(String text) {
		return new String(decodeBytes(text.trim()), UTF8);
	}

	public static String encodeBytes(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decodeBytes(String text) {
		// Android's Base64 decoder throws IllegalArgumentException on malformed input, and that
		// exception reaches the caller.
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
