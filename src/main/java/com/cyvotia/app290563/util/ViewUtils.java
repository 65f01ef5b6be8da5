package com.cyvotia.app290563.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
	/**
	 * Returns one more than the largest id among the children of the given ViewGroup
	 * (1 if it has no child with a positive id), or Integer.MAX_VALUE for any other View.
	 * 
	 * @param v The View whose children are scanned
	 * @return The next available integer
	 */
	public static int nextChildId(View v)
    {
        int max = 0;
        if(v instanceof ViewGroup) {
	        ViewGroup parent = (ViewGroup) v;
	        int num = parent.getChildCount();
	        for (int i = 0; i < num; i++) {
	            View child = parent.getChildAt(i);
	            int id = child.getId();
	            // Negative ids such as NO_ID (-1) never raise max.
	            if (id > max) {
	            	max = id;
	            }
	        }
        }else {
        	max = Integer.MAX_VALUE;
        }
        // Integer.MAX_VALUE is returned as is, so the result never wraps to a negative.
        return max < Integer.MAX_VALUE ? max + 1 : max;
    }
}
