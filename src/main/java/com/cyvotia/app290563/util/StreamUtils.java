/*
 * Reads a stream in a given charset either as one string or as an array of lines; neither method
 * closes the stream.
 */
package com.cyvotia.app290563.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamUtils {
	public static final String readText(InputStream in, String charsetName) throws IOException {
		String result = "";
		// A null stream gives "" here but null from readLines.
		if(in != null) {
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, charsetName));
			String line = null; 
			while((line = reader.readLine()) != null) {
				// readLine strips "\r\n" or "\n" and each line gets "\n" back, so "a\r\nb" becomes
				// "a\nb\n".
				sb.append(line).append("\n");
			}
			result = sb.toString();
		}
		return result;
	}

	public static final String[] readLines(InputStream in, String charsetName) throws IOException {
		String[] result = null;
		if(in != null) {
			List<String> lines = new LinkedList<String>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, charsetName));
			String line = null; 
			while((line = reader.readLine()) != null) {
				// Each element keeps a trailing "\n", matching the text that readText builds.
				lines.add(line + "\n");
			}
			result = lines.toArray(new String[lines.size()]);
		}
		return result;
	}
}
