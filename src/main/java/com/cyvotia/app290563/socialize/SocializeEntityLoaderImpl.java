/*
 * Lets the Socialize library check and open entities in the app's web view. An entity's metadata
 * carries a feed URL and its key an entry URL. canLoad is true only when both resolve in the feed
 * store, and loadEntity passes them with the display name to WebViewActivity.
 */
package com.cyvotia.app290563.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.activity.WebViewActivity;
import com.cyvotia.app290563.feed.FeedStore;
import com.cyvotia.app290563.feed.components.Feed;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.cyvotia.app290563.util.StringUtils;

public class SocializeEntityLoaderImpl implements SocializeEntityLoader {
	@Override
	public boolean canLoad(Context context, Entity entity) {
		boolean canLoad = false;
		// Empty or null metadata cannot name a feed, so the answer stays false.
		if(!StringUtils.isNullOrEmpty(entity.getMetaData())) {
			FeedStore store = ServiceRegistry.getInstance().getFeedService().getFeedStore();
			Feed feed = store.findFeed(entity.getMetaData());
			if(feed != null) {
				canLoad = store.getEntity(feed.getUrl(), entity.getKey()) != null;
			}
		}
		return canLoad;
	}
	
	@Override
	public void loadEntity(Activity context, Entity entity) {
		Intent intent = new Intent(context,WebViewActivity.class);
		intent.putExtra("url", entity.getMetaData());
		intent.putExtra("entry_url", entity.getKey());
		intent.putExtra("caption", entity.getDisplayName());
		context.startActivity(intent);
	}
}
