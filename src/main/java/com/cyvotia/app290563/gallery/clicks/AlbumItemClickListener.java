/*
 * Opens AlbumImageActivity for the tapped gallery entry, passing the entry's feed url, image url
 * and title as extras.
 */
package com.cyvotia.app290563.gallery.clicks;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app290563.activity.AlbumImageActivity;
import com.cyvotia.app290563.feed.components.Entity;
import com.cyvotia.app290563.gallery.GalleryAdapter;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    public AlbumItemClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The list's adapter must be a GalleryAdapter itself, not a wrapper, or the cast throws.
        // position is used directly as an index into its entries.
        Entity entity = (Entity) ((GalleryAdapter) adapterView.getAdapter()).getEntries().get(position);
        Intent intent = new Intent(context, AlbumImageActivity.class);
        intent.putExtra("feed_url", entity.getUrl());
        intent.putExtra("url", entity.getImageUrl());
        intent.putExtra("caption", entity.getTitle());
        context.startActivity(intent);
    }
}
