/*
 * Converts dp to whole pixels using the display density from the shared prefs.
 */
package com.cyvotia.app290563.util;

import android.util.DisplayMetrics;

import com.cyvotia.app290563.ServiceRegistry;

public final class DensityUtils {
	public final static int dpToPx (int dp) {
		// Zero returns at once without reading the metrics; otherwise the product is truncated, so
		// 3 dp at density 1.5 gives 4.
		if (dp != 0) {
			DisplayMetrics metrics = ServiceRegistry.getInstance().getPrefs().getMetrics();
				return (int) (dp * metrics.density);
		} else {
			return dp;
		}
	}
}
