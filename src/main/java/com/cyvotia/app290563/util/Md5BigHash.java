/*
 * Hashes a string's default-charset bytes with MD5 and returns 32 lowercase hex digits, sharing
 * one digest instance across calls.
 */
package com.cyvotia.app290563.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app290563.error.ErrorReporter;

public final class Md5BigHash {
	static MessageDigest md5Digest;
	
	static {
		md5Digest = null;
		try {
			md5Digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
		}
	}
	
	public static String md5Hash ( String string ) {
		try {
			if ( md5Digest == null )
				md5Digest = MessageDigest.getInstance("MD5");
			
			byte[] md5Bytes = md5Digest.digest( string.getBytes() );
			// Signum 1 keeps the value non-negative, and toString(16) drops leading zeros, so a
			// digest whose first byte is 0x0a yields 31 digits until the loop pads it.
			BigInteger md5BigInt = new BigInteger( 1, md5Bytes );
	
			String md5 = md5BigInt.toString( 16 );
			while ( md5.length() < 32 )
				md5 = "0" + md5;
			
			return md5;
			
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report(e);
			// If MD5 is unavailable, the input string itself is returned.
			return string;
		}
	}
}
