/*
 * Feed adapter for a gallery grid whose cells are bare, centre-cropped ImageViews sized from the
 * thumbnail settings. The same view also serves as the icon that FeedAdapter fills, and no text is
 * bound.
 */
package com.cyvotia.app290563.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.feed.FeedAdapter;
import com.cyvotia.app290563.feed.components.Entity;
import com.cyvotia.app290563.gallery.callbacks.ContextMessageCallback;
import com.cyvotia.app290563.ui.ViewHolder;

public final class GalleryAdapter extends FeedAdapter {
	/**
	 * Field initializers run before the constructor body, so these hold the configured sizes in
	 * density-independent units (64 by default) until the constructor scales them.
	 */
	int thumbnailWidth = ServiceRegistry.getInstance().getAppConfig().getConfigProvider().getIntProperty("image.thumbnail.width", 64);
	int thumbnailHeight = ServiceRegistry.getInstance().getAppConfig().getConfigProvider().getIntProperty("image.thumbnail.height", 64);

	public GalleryAdapter(Context context, ContextMessageCallback messageCallback) {
		super(context, messageCallback);
		float density = ServiceRegistry.getInstance().getPrefs().getMetrics().density;
		// Converts to pixels by truncation: 64 at density 1.5 gives 96, and at density 1.33 gives
		// 85.
		thumbnailWidth = (int) (thumbnailWidth * density);
		thumbnailHeight = (int) (density * thumbnailHeight);
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		ImageView view = new ImageView(context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(thumbnailWidth, thumbnailHeight);
		view.setLayoutParams(params);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The 5-pixel padding is in raw pixels and is not scaled by density.
		view.setPadding(5, 5, 5, 5);
		return view;
	}

	@Override
	public final ImageView createIcon(View view) {
		// This cast works only because createView returns the ImageView itself as the row view.
		return (ImageView) view;
	}

	@Override
	public final void bindHolder(View data, ViewHolder holder) {
	}

	@Override
	public final void bindEntry(ViewHolder holder, Entity entity) {
	}
}
