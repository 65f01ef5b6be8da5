/*
 * Scales bitmaps to a density-adjusted box and decodes bitmap files, reading the display metrics
 * from the shared prefs.
 */
package com.cyvotia.app290563.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app290563.ServiceRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
	public static final Bitmap scaleBitmap (Bitmap original, int biggestWidth, int biggestHeight) {
		float density = (float) 1.0;
		int width = original.getWidth();
		int height = original.getHeight();
		
		if (ServiceRegistry.getInstance().getPrefs().getMetrics() != null) {
			density = ServiceRegistry.getInstance().getPrefs().getMetrics().density;
			width = original.getScaledWidth(ServiceRegistry.getInstance().getPrefs().getMetrics());
			height = original.getScaledHeight(ServiceRegistry.getInstance().getPrefs().getMetrics());
		}
		
				
		// The box dimensions are converted to pixels with the density, rounding up; without
		// metrics the density stays 1.
		int newWidth = (int)Math.ceil(biggestWidth * density);
		int newHeight = (int)Math.ceil(biggestHeight * density);
		float aspectRatio = (float)width / height;
		
		// The longer side keeps the box size and the shorter one is derived from the aspect ratio,
		// while a square image gets the full box. Example: a scaled size of 200x100 at density 2
		// in a 50x50 box gives aspect 2, a 100x100 box and a 100x50 result.
		if(width > height) {
			newHeight = (int)(newHeight / aspectRatio);
		}else if(height > width) {
			newWidth = (int)(newWidth * aspectRatio);
		}
		
		return Bitmap.createScaledBitmap(original, newWidth, newHeight, true);
	}
	
	public static final Bitmap decodeFile(File file) throws IOException {
		InputStream is = null;
		Bitmap bmp = null;
		try {
			// A missing file returns null without opening anything, and BitmapFactory also returns
			// null for data it cannot decode.
			if(file.exists()) {
				is = new FileInputStream(file);
				bmp = BitmapFactory.decodeStream(is);
			}
		}finally {
			// The stream is closed even when decoding throws.
			if(is != null) {
				is.close();
			}
		}
		return bmp;
	}
}
