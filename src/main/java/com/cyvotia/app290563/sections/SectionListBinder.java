package com.cyvotia.app290563.sections;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app290563.R;

public final class SectionListBinder {

	/**
	 * Builds a fresh adapter on each call; only the list holds it, so it goes with the activity.
	 */
	public static final void bindSectionList(Activity activity,SectionClickListener listener) {
		ListView list = (ListView)activity.findViewById(R.id.section_list);
		SectionAdapter adapter = new SectionAdapter(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
	}
	
}
