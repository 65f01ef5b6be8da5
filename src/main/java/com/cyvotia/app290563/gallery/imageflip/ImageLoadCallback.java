/*
 * Message handler that shows a loaded image in a ViewFlipper. It looks the image url up in the
 * shared image cache; if it finds a valid drawable, it puts it into the image view with its
 * caption and flips to child 1, and otherwise it flips to child 2. The last drawable loaded by any
 * instance is kept in a static field, so recycleCachedDrawable can free its bitmap.
 */
package com.cyvotia.app290563.gallery.imageflip;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.activity.BaseActivity;
import com.cyvotia.app290563.handler.MessageHandler;
import com.cyvotia.app290563.image.cache.ImageCacheRef;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.ui.SafeBitmapDrawable;

public final class ImageLoadCallback implements MessageHandler {
    /**
     * This field is static, so all instances share it. When the cache has no entry for this URL,
     * it is cleared, so no earlier image shows under this caption.
     */
    private static SafeBitmapDrawable cachedDrawable;
    private ViewFlipper flipper;
    private TextView titleView;
    private ImageView imageView;
    private String imageUrl;
    private String caption;

    public ImageLoadCallback(ViewFlipper flipper, ImageView imageView, TextView titleView, String imageUrl,
                             String caption) {
        this.flipper = flipper;
        this.imageView = imageView;
        this.titleView = titleView;
        this.imageUrl = imageUrl;
        this.caption = caption;
    }

    @Override
    public final void handleMessage(BaseActivity activity, Message message) {

        LogService.getLogger().info("Image [" + imageUrl + "] loaded");
        // The cache entry is cast to ImageCacheRef; a null entry leads to the fallback child.
        ImageCacheRef imageRef = (ImageCacheRef) ServiceRegistry.getInstance().getImageCacheService().getImageCache()
        		.get(imageUrl);

        // cache the drawable
        if (imageRef != null)
            cachedDrawable = imageRef.loadDrawable(activity);
        else
            cachedDrawable = null;

        // Child 1 is shown on success, and child 2 in every other case.
        int displayedChild = 2;

        // A drawable whose bitmap has already been recycled counts as missing, since drawing a
        // recycled bitmap fails.
        if (cachedDrawable != null && !cachedDrawable.isRecycled()) {
            imageView.setImageDrawable(cachedDrawable);
            displayedChild = 1;

            // titleView is optional, and the caption is set only on success.
            if (titleView != null) {
                titleView.setText(caption);
            }
        } else {
            LogService.getLogger().warn("No valid reference for image [" + imageUrl + "]");
        }

        flipper.setDisplayedChild(displayedChild);
    }

    /**
     * Recycles the bitmap of the most recently loaded drawable from any instance and asks for
     * garbage collection. The field keeps pointing at the recycled drawable until the next
     * handleMessage replaces it. Call this only once no view still shows that drawable.
     */
    public static void recycleCachedDrawable() {
        if (cachedDrawable != null) {
            cachedDrawable.getBitmap().recycle();
            System.gc();
        }
    }
}
