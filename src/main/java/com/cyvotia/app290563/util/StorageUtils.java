/*
 * Reports whether external storage is currently mounted with read and write access.
 */
package com.cyvotia.app290563.util;

import android.os.Environment;

public final class StorageUtils {
	public static final boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
