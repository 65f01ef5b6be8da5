/*
 * Static, null-safe emptiness checks on strings.
 */
package com.cyvotia.app290563.util;

public final class StringUtils {
	public static final boolean isBlank(String str) { 
		return str == null || str.trim().length() == 0; 
	}
	
	/**
	 * Also true for the text "null" in any case, e.g. " NULL ".
	 */
	public static final boolean isNullOrEmpty(String str) {
		if(!isBlank(str)) {
			// String.valueOf on a null Object yields the text null, which is what the trimmed
			// input is compared against.
			return str.trim().equalsIgnoreCase(String.valueOf((Object) null));
		}else {
			return true;
		}
	}
	
}
