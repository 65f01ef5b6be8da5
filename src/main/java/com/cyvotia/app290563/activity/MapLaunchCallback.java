/*
 * URL handler that opens the map screen for the entity given at construction. It passes the
 * entity's latitude, longitude and title as intent extras.
 */
package com.cyvotia.app290563.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app290563.feed.components.Entity;
import com.cyvotia.app290563.links.UrlHandler;

final class MapLaunchCallback implements UrlHandler {
	final WebViewActivity webViewActivity;

	private Entity entity;
	private Context context;

	public MapLaunchCallback( WebViewActivity activity, Context context, Entity entity ) {
		this.webViewActivity = activity;
		this.entity = entity;
		this.context = context;
	}

	/**
	 * The url argument is not read. The map target comes entirely from the stored entity, and the
	 * intent is built with the supplied Context but started from the web activity.
	 */
	@Override
	public final void handle( String url ) {
		Intent mapIntent = new Intent(context, MapViewActivity.class);
		mapIntent.putExtra("lat", entity.getGeoPointLat());
		mapIntent.putExtra("long", entity.getGeoPointLong());
		mapIntent.putExtra("caption", entity.getTitle());
		webViewActivity.startActivity(mapIntent);
	}/* handle(String url) */
}
