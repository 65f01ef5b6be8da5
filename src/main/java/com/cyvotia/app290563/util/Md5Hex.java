/*
 * Returns the MD5 digest of a string's default-charset bytes as lowercase hex with two digits per
 * byte, or "" if MD5 is unavailable.
 */
package com.cyvotia.app290563.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app290563.error.ErrorReporter;

final public class Md5Hex {
	static public final String md5Hex( String source ) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update( source.getBytes() );
			byte msgdig[] = digest.digest();
			StringBuilder md5_sb = new StringBuilder();
			
			for (int i=0; i < msgdig.length; ++i) {
				// Masking turns the signed byte into 0..255, so -1 gives "ff" and 10 gives "a",
				// which the next line pads to "0a".
				String part = Integer.toHexString( msgdig[i] & 0xff );
				if ( part.length() == 1 )
					md5_sb.append( "0" );
				md5_sb.append( part );
			}
			
			return md5_sb.toString();
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.report( e );
			return "";
		}
	}
}
