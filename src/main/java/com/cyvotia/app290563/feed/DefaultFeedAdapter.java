/*
 * Concrete feed list adapter that fills the feed_entry row layout from an Entity.
 * FeedAdapter.getView calls createView, then bindHolder once per new row to cache its child views
 * in a ViewHolder, then createIcon for the image view, and bindEntry on every bind, including
 * recycled rows. Colours come from the theme in ServiceRegistry's app config. The media, geo,
 * author and date views are shown or hidden according to which Entity fields are present.
 */
package com.cyvotia.app290563.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.config.ThemeConfig;
import com.cyvotia.app290563.feed.components.Entity;
import com.cyvotia.app290563.image.callback.ImageCallback;
import com.cyvotia.app290563.util.DateParser;
import com.cyvotia.app290563.util.StringUtils;
import com.cyvotia.app290563.ui.ViewHolder;

public final class DefaultFeedAdapter extends FeedAdapter
{
    public DefaultFeedAdapter(Context context, ImageCallback _onImageLoaded )
    {
        super(context, _onImageLoaded);
    }

    @Override
    public final View createView( LayoutInflater inflater )
    {
    	// No parent is passed, so the row comes back unattached and its root layout params are not
    	// resolved against a parent.
    	return inflater.inflate( R.layout.feed_entry, null );
    }
    
    @Override
    public final void bindHolder( View v, ViewHolder holder )
    {
    	holder.row = (ViewGroup)v.findViewById(R.id.list_row);
        holder.title = (TextView)v.findViewById(R.id.entryTitle);
        holder.summary = (TextView)v.findViewById(R.id.entryDescription);
        holder.authorName = (TextView)v.findViewById(R.id.authorName);
        holder.pubDate = (TextView)v.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView)v.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView)v.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView)v.findViewById(R.id.entryMovieIcon);
        // Each lookup returns null when the layout lacks that id, so every view is checked before
        // use, here and in bindEntry.
        if (holder.summary != null)
        {
            holder.summary.setTextColor(ServiceRegistry.getInstance().getAppConfig().getConfig().getTheme().getRowDescColor());
        }
        if (holder.title != null) {
            holder.title.setTextColor(ServiceRegistry.getInstance().getAppConfig().getConfig().getTheme().getRowTitleColor());
        }
        if (holder.pubDate != null) {
            // The date colour is a fixed resource rather than a theme colour.
            holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
        }
    }
    
    @Override
    public final void bindEntry( ViewHolder h, Entity e ) 
    {
        String playableAudioUrl = e.getPlayableAudioUrl();
        String playableVideoUrl = e.getPlayableVideoUrl();
        String latitude = e.getGeoPointLat();
        ThemeConfig themeConfig = ServiceRegistry.getInstance().getAppConfig().getConfig().getTheme();

        // Every branch sets either VISIBLE or GONE, because a recycled row still carries the
        // previous entry's visibility.
        if (h.movieIcon != null) {
            if (!StringUtils.isNullOrEmpty(playableVideoUrl)) {
                h.movieIcon.setVisibility(View.VISIBLE);
            }
            else{
                h.movieIcon.setVisibility(View.GONE);
            }
        }
        if (h.audioIcon != null) {
            if (!StringUtils.isNullOrEmpty(playableAudioUrl)) {
            	h.audioIcon.setVisibility(View.VISIBLE);
            } else {
                h.audioIcon.setVisibility(View.GONE);
            }
        }
        if (h.geoIcon != null) {
            // The geo icon depends only on the latitude string; longitude is not checked.
            if (!StringUtils.isNullOrEmpty(latitude)) {
            	h.geoIcon.setVisibility(View.VISIBLE);
            } else {
            	h.geoIcon.setVisibility(View.GONE);
            }
        }
        if (h.title != null) {
            h.title.setText(e.getTitle());
            // Colours are set again on each bind, so the current theme colour is used even if it
            // changed after bindHolder ran.
            h.title.setTextColor(themeConfig.getRowTitleColor());
        }
        if (h.summary != null) {
            h.summary.setText(e.getSummary());
            h.summary.setTextColor(themeConfig.getRowDescColor());
        }
        if (h.authorName != null) {
            if (!StringUtils.isNullOrEmpty(e.getAuthorName())){
            	h.authorName.setVisibility(View.VISIBLE);
            	h.authorName.setTextColor(themeConfig.getRowTitleColor());
            	h.authorName.setText(e.getAuthorName());
            } else {
                h.authorName.setVisibility(View.GONE);
            }
        }
        if (h.pubDate != null) {
        	if (e.getPubdate() != null) {
        		h.pubDate.setVisibility(View.VISIBLE);
        		h.pubDate.setText(DateParser.dateTimeFormat.format(e.getPubdate()));
        	} else {
                h.pubDate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final ImageView createIcon( View v )
    {
    	// FeedAdapter calls setVisibility on this result straight away, so the layout must contain
    	// entryIcon.
    	return (ImageView)v.findViewById(R.id.entryIcon);
    }
    
}
