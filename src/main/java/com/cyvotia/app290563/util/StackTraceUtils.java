/*
 * Renders a throwable's full stack trace into a string.
 */
package com.cyvotia.app290563.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class StackTraceUtils {
	public static final String stackTraceToString(Throwable ex) {
		// The message becomes the result only if flushing throws, which leaves the trace
		// uncaptured.
		String result = ex.getMessage();
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer, true);
		ex.printStackTrace(printWriter);
		try {
			printWriter.flush();
			 writer.flush();
			 result = writer.toString();
		}catch(IOException ioex) {}
		
		return result;
	}
}
