/*
 * Opens the configured module a user taps in the section list. Each click closes the sliding
 * drawer if the activity has one and reloads the ad in the header view when one was given. It then
 * looks up the module by row position and hands its URL, name and a view id derived from its type
 * to the action router. Subclasses can change how a module opens by overriding openEntry.
 */
package com.cyvotia.app290563.sections;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.activity.BaseActivity;
import com.cyvotia.app290563.config.AppConfig;
import com.cyvotia.app290563.config.ModuleInfo;
import com.cyvotia.app290563.lifecycle.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SectionClickListener implements AdapterView.OnItemClickListener {

	protected Activity activity;
	private List entries;
	private View headerView;

	public SectionClickListener(Activity activity, View headerView) {
		this.activity = activity;
		AppConfig config = ServiceRegistry.getInstance().getAppConfig()
				.getConfig();
		Map modules = config.getModules();
		// Built the same way as in SectionAdapter, so a row position selects the module that row
		// shows as long as the config map yields its values in the same order.
		this.entries = new ArrayList(modules.values());
		this.headerView = headerView;
	}

	@Override
	public void onItemClick(AdapterView list, View view, int position, long id) {
		SlidingDrawer drawer = (SlidingDrawer) this.activity
				.findViewById(R.id.slider);

		if (drawer != null) {
			drawer.close();
		}
		
		if(headerView != null) {
			ServiceRegistry.getInstance().getAdManager().loadAd(headerView, null);
		}

		ModuleInfo module = (ModuleInfo) this.entries.get(position);
		this.openEntry(module, position);
	}

	protected void openEntry(ModuleInfo moduleInfo, int position) {
		ServiceRegistry.getInstance().getViewSwitcher();
		// Turns the module's type name into the view id the router receives.
		int viewId = ViewSwitcher.idForName(moduleInfo.getType());
		ServiceRegistry.getInstance().getActionRouter()
				.routeAction((BaseActivity) this.activity, moduleInfo.getUrl(),
						moduleInfo.getName(), viewId);
	}
}
