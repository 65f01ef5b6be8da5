/*
 * Holds shared date formats and parses date strings. It tries RFC 1123 with seconds, then ISO
 * 8601, then RFC 1123 without seconds, and returns null if all three fail.
 */
package com.cyvotia.app290563.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.cyvotia.app290563.error.ErrorReporter;

public final class DateParser {
	
	/**
	 * The English locale lets day and month names parse whatever the device language is.
	 */
	static final public DateFormat rfc1123Format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	
	static final public DateFormat shortRfc1123Format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm zzz", Locale.ENGLISH);
	
	static final public DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
	
	static final public DateFormat timeFormat = new SimpleDateFormat("h:mm a");
	
	static final public DateFormat shortDateTimeFormat = new SimpleDateFormat("MM/dd h:mm a");
	
	static final public DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");
	
	static final public Date parseDate (String dateString) {
		Date parsedDate = null;
				
		try {
			parsedDate = rfc1123Format.parse(dateString);
		}catch(Exception ex) {
			try {
				String iso8601 = "";
				// Rewrites the zone into a form the z pattern accepts: "...00.000Z" becomes
				// "...00.000GMT-00:00", and "...00.000+05:30" becomes "...00.000GMT+05:30" by
				// splitting off the last six characters.
				if(dateString.endsWith("Z")) {
					iso8601 = dateString.substring(0, dateString.length()-1) + "GMT-00:00";
				}else {
					iso8601 = dateString.substring(0, dateString.length()-6) + "GMT" + dateString.substring(dateString.length()-6, dateString.length());
				}
				parsedDate = isoFormat.parse(iso8601);
			}catch(Exception pex) {
				// also a string too short to hold an offset, or null
				try {
					parsedDate = shortRfc1123Format.parse(dateString);
				}catch(Exception ex1) {
					// The exception logged is the one from the first, RFC 1123 attempt.
					ErrorReporter.logError(dateString, ex);	
				}
			}
		}
		
		return parsedDate;
		
	}
}
