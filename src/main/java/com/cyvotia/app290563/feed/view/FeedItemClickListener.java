/*
 * Opens WebViewActivity when a feed list row is tapped. It passes the adapter's tag as url and,
 * for the entity at the tapped position, that entity's URL and title.
 */
package com.cyvotia.app290563.feed.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app290563.activity.WebViewActivity;
import com.cyvotia.app290563.feed.DefaultFeedAdapter;
import com.cyvotia.app290563.feed.components.Entity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener {

    private Context context;

    public FeedItemClickListener(Context ctxt) {
        context = ctxt;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        DefaultFeedAdapter adapter = (DefaultFeedAdapter) adapterView.getAdapter();
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", adapter.getTag());
        // The position indexes the feed's entry list directly, which assumes the adapter shows
        // entries in list order. A null entry still opens the activity, only without entry_url and
        // caption.
        Entity entity = adapter.getFeed().getEntries().get(position);
        if (entity != null) {
            intent.putExtra("entry_url", entity.getUrl());
            intent.putExtra("caption", entity.getTitle());
        }
        context.startActivity(intent);
    }
}
