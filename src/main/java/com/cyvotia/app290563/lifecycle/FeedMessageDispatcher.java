/*
 * Maps Message.what codes to the handlers that update the feed and gallery screens. doStart builds
 * one feed adapter and one gallery adapter. Each adapter is shared by its load handler and its
 * update handler, so both act on the same adapter. dispatch looks up the code and reports whether
 * a handler took the message.
 */
package com.cyvotia.app290563.lifecycle;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.activity.BaseActivity;
import com.cyvotia.app290563.feed.DefaultFeedAdapter;
import com.cyvotia.app290563.feed.handlers.AdapterUpdateHandler;
import com.cyvotia.app290563.feed.handlers.ErrorHandler;
import com.cyvotia.app290563.feed.handlers.FeedLoadedHandler;
import com.cyvotia.app290563.feed.handlers.NoInternetHandler;
import com.cyvotia.app290563.feed.handlers.ToastHandler;
import com.cyvotia.app290563.gallery.GalleryAdapter;
import com.cyvotia.app290563.gallery.callbacks.ContextMessageCallback;
import com.cyvotia.app290563.handler.MessageHandler;
import com.cyvotia.app290563.image.callback.ImageCallback;

import java.util.Map;
import java.util.TreeMap;

public final class FeedMessageDispatcher extends ServiceBase {
    /**
     * TreeMap keyed by the autoboxed Integer message code. It stays null until doStart runs.
     */
    private Map handlers;

    @Override
    protected final boolean doStart(Context context) {
        this.handlers = new TreeMap();

        ImageCallback imageCallback = new ImageCallback(context);
        ContextMessageCallback contextCallback = new ContextMessageCallback(context);
        // These two adapter instances are each registered under two codes, one for loading and one
        // for updating.
        DefaultFeedAdapter feedAdapter = new DefaultFeedAdapter(context, imageCallback);
        GalleryAdapter galleryAdapter = new GalleryAdapter(context, contextCallback);

        this.handlers.put(10001, new FeedLoadedHandler(feedAdapter, R.id.feedview));
        this.handlers.put(10003, new FeedLoadedHandler(galleryAdapter, R.id.albumview));
        this.handlers.put(10004, new AdapterUpdateHandler(feedAdapter));
        this.handlers.put(10005, new AdapterUpdateHandler(galleryAdapter));
        this.handlers.put(10006, new ErrorHandler());
        this.handlers.put(10007, new ToastHandler());
        this.handlers.put(10008, new NoInternetHandler());
        return true;
    }

    /**
     * Returns false before start or for an unmapped code. For example, 10002 has no handler, so
     * the caller must handle that message itself.
     */
    public final boolean dispatch(BaseActivity caller, Message message) {
        if (this.handlers != null) {
            MessageHandler handler = (MessageHandler) this.handlers.get(message.what);
            if (handler != null) {
                handler.handleMessage(caller, message);
                return true;
            }
        }
        return false;
    }
}
