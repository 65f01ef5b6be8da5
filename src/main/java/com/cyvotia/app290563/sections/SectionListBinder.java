package com.cyvotia.app290563.sections;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app290563.R;

public final class SectionListBinder {

	private static SectionAdapter adapter;
	
	/**
	 * Builds a fresh adapter on each call and keeps it in the static field, replacing any earlier
	 * one.
	 */
	public static final void bindSectionList(Activity activity,SectionClickListener listener) {
		ListView list = (ListView)activity.findViewById(R.id.section_list);
		adapter = new SectionAdapter(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
	}
	
}
