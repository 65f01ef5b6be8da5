/*
 * Abstract list adapter that shows feed Entity rows, each with an optional cached image. getView
 * reuses row views through a ViewHolder stored as the view tag and hands layout and text binding
 * to the four abstract hooks. It then looks up the entry's thumbnail in the image cache from
 * ServiceRegistry, falling back to the full image. Missing images are requested with the
 * constructor's listener. pendingUrls records every url already requested, so rebinding rows while
 * scrolling does not request it again, and reset clears that record.
 */
package com.cyvotia.app290563.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.listener.ResultListener;
import com.cyvotia.app290563.feed.components.Entity;
import com.cyvotia.app290563.feed.components.Feed;
import com.cyvotia.app290563.image.cache.ImageCacheRef;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.util.IntPair;
import com.cyvotia.app290563.util.StringUtils;
import com.cyvotia.app290563.ui.ViewHolder;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class FeedAdapter extends BaseAdapter 
{
	private String tag;
    private List entries;
    private Feed feed;
    /**
     * Starts true; only subclasses change it, through setLoading.
     */
    private boolean loading = true;
    private boolean paused = false;
    
    /**
     * Urls whose load was already requested. reset clears it, and getCachedImage removes a url
     * whose cached bitmap was recycled.
     */
    private Set pendingUrls = null;
    private LayoutInflater inflater;
    private ResultListener listener;
    
    protected Context context;
    
    public FeedAdapter(Context context, ResultListener listener)
    {
        inflater = LayoutInflater.from(context);
        this.listener = listener; 
        pendingUrls = new TreeSet();
        this.context = context;
    }

    public final List getEntries(){ return entries; }
    public final void setEntries(List entries){ this.entries = entries; }
    
    @Override
    public int getCount()
    {
    	// A null list counts as empty, so no row is asked for before setEntries.
    	return entries == null ? 0 : entries.size();
    }

    @Override
    public Object getItem(int i){ return entries == null ? null : (Entity)entries.get(i); }
    @Override
    public long getItemId(int i){ return i; }
    
    public final void reset()
    {
    	LogService.getLogger().info("Adapter reset");
        if (pendingUrls != null){
            pendingUrls.clear();
        }
    }
    
    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {    	
        Entity e = (Entity)entries.get(position);
        ViewHolder holder;

        // A new row runs the hooks in order: createView, bindHolder, createIcon. The icon starts
        // hidden until an image is found.
        if (view == null)
        {
            view = createView( inflater );
            holder = new ViewHolder();
            bindHolder( view, holder );

            holder.imageView = createIcon( view );
            holder.imageView.setVisibility(View.GONE);
            view.setTag(holder);
        } 
        else {
            holder = (ViewHolder)view.getTag();
        }
        
        // The holder now points at this entry, replacing the one from the row's previous position.
        holder.entry = e;

        // A failing bindEntry is reported but does not stop the image from being bound.
        try {
            bindEntry(holder, e);
        } catch(Exception exception) {
        	ErrorReporter.report(exception);}
        	
        String thumbUrl = e.getThumbnailUrl();
        String imageUrl = e.getImageUrl();
        
        ImageCacheRef ref = null;
        if (!StringUtils.isNullOrEmpty(thumbUrl))
        {
            LogService.getLogger().debug("Feed entry has thumbnail [" + thumbUrl + "]");
            ref = getCachedImage(thumbUrl);
        }
        // The full image is tried only when the thumbnail gave no usable cached image, including
        // when that image was recycled or too small.
        if (ref == null && !StringUtils.isNullOrEmpty(imageUrl))
        {
        	LogService.getLogger().debug("Feed entry has image [" + imageUrl + "]");
            ref = getCachedImage(imageUrl);
        }
        // Clears the previous bitmap first, so a recycled row never shows another entry's image.
        holder.imageView.setImageBitmap(null);
        holder.imageView.setVisibility(View.GONE);
        if (ref != null)
        {
            holder.imageView.setImageDrawable(ref.getDrawable());
            holder.imageView.setVisibility(View.VISIBLE);
        } 
        else 
        {
            // request each missing image only once
            if (!StringUtils.isBlank(thumbUrl) && !pendingUrls.contains(thumbUrl))
            {
            	LogService.getLogger().debug("No image for [" + thumbUrl + "]. Requesting...");
                pendingUrls.add(thumbUrl);
                ServiceRegistry.getInstance().getImageCacheService().getImageCache().load(thumbUrl, listener);
            }
            if (!StringUtils.isBlank(imageUrl) && !pendingUrls.contains(imageUrl))
            {
            	LogService.getLogger().debug("No image for [" + imageUrl + "]. Requesting...");
                pendingUrls.add(imageUrl);
                ServiceRegistry.getInstance().getImageCacheService().getImageCache().load(imageUrl, listener);
            }
        }
        return view;
    }

    /**
     * createIcon must return a non-null ImageView, since getView uses it without a check.
     */
    public abstract View createView( LayoutInflater i );
    public abstract void bindHolder( View view, ViewHolder holder );
    
    public abstract void bindEntry( ViewHolder h, Entity e );
    public abstract ImageView createIcon( View v );

    /**
     * Returns the cached image for url, or null when it is absent, recycled or too small. A recycled
     * bitmap drops url from the pending set so it can be requested again. Size rule: first plus
     * second must reach 100, so 40+50=90 is rejected and 60+40=100 is kept.
     */
    private ImageCacheRef getCachedImage(String url)
    {
        ImageCacheRef ref = null;

        ref = (ImageCacheRef)ServiceRegistry.getInstance().getImageCacheService().getImageCache().get(url);

        boolean isImageValid = true;
        if (ref != null && ref.getDrawable() != null && ref.getDrawable().isRecycled())
        {
            pendingUrls.remove(url);
            isImageValid = false;
            ref = null;
        }
        if (isImageValid && ref != null)
        {
            IntPair imageSize = ref.getImageSize();
            isImageValid = imageSize.first + imageSize.second >= 100;
            if (!isImageValid)
            {
            	LogService.getLogger().debug("image is too small [" + (imageSize.first + imageSize.second) + "], ");
                ref = null;
            }
        }
        return ref;
    }
    
    /**
     * isLoading, setLoading, pause and resume synchronize on the adapter.
     */
    public final synchronized boolean isLoading() { return loading; }
    protected final synchronized void setLoading(boolean _loading) { loading = _loading; }
    public final synchronized void pause() { paused = true; }
    public final synchronized void resume() { paused = false; }
    public final boolean isPaused() { return paused; }

    public final Feed getFeed() { return feed; }
    public final void setFeed(Feed feed) { this.feed = feed; }
    public final String getTag() { return tag; }
    public final void setTag(String tag) { this.tag = tag;}
}
