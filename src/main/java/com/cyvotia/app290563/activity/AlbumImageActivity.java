/*
 * Shows one album image full screen under the share action bar. The launching intent's "url",
 * "feed_url" and "caption" extras feed both the action bar and an ImageLoadCallback that owns the
 * flipper, image and caption views. The shared image cache loads the url and reports back through
 * an ActivityMessageCallback, and code 10002 is passed to the presenter. onDestroy recycles the
 * presenter's cached drawable.
 */
package com.cyvotia.app290563.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.gallery.callbacks.ActivityMessageCallback;
import com.cyvotia.app290563.gallery.imageflip.ImageLoadCallback;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.socialize.SocializeHelper;

public class AlbumImageActivity extends BaseActivity {
    private ActivityMessageCallback imageCallback;
    private ImageLoadCallback imagePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The intent must carry extras, or getString is called on null and creation fails. Only
        // feed_url goes to the share bar.
        String url = getIntent().getExtras().getString("url"); //layer page url
        String feedUrl = getIntent().getExtras().getString("feed_url"); //use this to share
        String caption = getIntent().getExtras().getString("caption");

        // wire everything up
        int contentId;
        contentId = R.layout.album_image_view;

        new SocializeHelper();

        // The returned view wraps the album layout, so the findViewById calls below only resolve
        // after it is set as content.
        View contentView = SocializeHelper.showActionBar(this, contentId, feedUrl, url, caption);
        setContentView(contentView);

        ViewFlipper vFlipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
        ImageView mImage = (ImageView) findViewById(R.id.album_image);
        TextView cText = (TextView) findViewById(R.id.album_caption);

        // reset the state
        vFlipper.setDisplayedChild(0);

        if (imagePresenter != null) {
            LogService.getLogger().info("Disposing image");
            imagePresenter.recycleCachedDrawable();
        }

        // The presenter is built before the load starts, so it is ready when the callback message
        // arrives.
        imagePresenter = new ImageLoadCallback(vFlipper, mImage, cText, url, caption);
        imageCallback = new ActivityMessageCallback(this);

        // load the image
        ServiceRegistry.getInstance().getImageCacheService().getImageCache().load(url, imageCallback);
    }

    @Override
    protected final void handleMessage(Message message) {
        // Only code 10002 reaches the presenter, and every other message is ignored.
        if (message.what == 10002) {
            imagePresenter.handleMessage(this, message);
        }
    }

    @Override
    protected void onDestroy() {
        // The drawable is released before super.onDestroy, which also runs the SocializeHelper
        // teardown.
        if (imagePresenter != null) {
            LogService.getLogger().info("Disposing image");
            imagePresenter.recycleCachedDrawable();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // When this activity is the task's only screen, back opens the main screen instead of
        // leaving the app.
        if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot()) {
            Intent newIntent = new Intent(this, MainActivity.class);
            startActivity(newIntent);

            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }
}
