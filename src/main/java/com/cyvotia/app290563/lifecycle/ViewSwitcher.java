/*
 * Switches the main content area between the child views of a ViewFlipper found in the starting
 * Activity. Start succeeds only for an Activity context whose layout holds the flipper, and it
 * sets fade animations on the flipper. showView and showViewWithTag look up a child by id and make
 * it the displayed one, finding the flipper again if it was missing. idForName maps a few view
 * names to ids.
 */
package com.cyvotia.app290563.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app290563.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewSwitcher extends ServiceBase {
	private ViewFlipper flipper;
	private Activity activity;
	
	@SuppressWarnings("unchecked")
	private static final Map viewIds = new TreeMap();
	static {
		viewIds.put("album", R.id.albumview);
		viewIds.put("rss", R.id.feedview);
		viewIds.put("message", -101);
		viewIds.put("html", -100);		
	}

	@Override
	protected final boolean doStart(Context context) {
		boolean success = false;
		if(context instanceof Activity) {
			this.activity = (Activity)context;
			flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
			if (flipper != null) {
				flipper.setInAnimation(context, android.R.anim.fade_in);
				flipper.setOutAnimation(context, android.R.anim.fade_out);				
			}
			success = flipper != null;
		}
		return success;
	}

	public final View showView(int id) {
		// Passing null makes the varargs array itself null, so the view's existing tag is left as
		// it is.
		return showViewWithTag(id, null);
	}
	
	/**
	 * The child is found by id inside the flipper, and its index among the flipper's children
	 * picks the displayed child. The whole tag array is stored as the view's tag.
	 */
	public final View showViewWithTag(int id, Object ...tag) {
		ensureFlipper();
		
		ensureFlipper();
		View v = flipper.findViewById(id);
		if (tag != null)
			v.setTag(tag);
		
		int index = flipper.indexOfChild(v);
		LogService.getLogger().info("Showing view " + id + " at index " + index);
		flipper.setDisplayedChild(index);
		return v;
	}
	
	public static int idForName(String name) {
		int id = R.id.feedview;
		// Null or unknown names fall back to the feed view. The null check also keeps a null key
		// away from TreeMap, which rejects one.
		if (name != null && viewIds.containsKey(name)) {
			id = (Integer)viewIds.get(name);
		}
		return id;
	}

	private final void ensureFlipper() {
		if (flipper == null && activity != null)
			flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
	}
	

}
