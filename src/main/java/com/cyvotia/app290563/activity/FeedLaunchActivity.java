package com.cyvotia.app290563.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.media.audio.AudioClient;

/**
 * Shows a loading screen, starts the services and resolves the feed url before showing the
 * content in a WebViewActivity.
 */
public class FeedLaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // init the loading screen
            setContentView(R.layout.loading_screen);
            // Zero turns off window animations for the loading screen.
            getWindow().setWindowAnimations(0);

            // start (warm) the servicelocator
            ServiceRegistry.getInstance().start(this);

            // start the database module
            ServiceRegistry.getInstance().getDatabaseModule().start(this);

            // this is our base intent
            Intent finalAction = new Intent(this, WebViewActivity.class);
            // All incoming extras are copied, so WebViewActivity sees the same keys.
            finalAction.putExtras(this.getIntent().getExtras());
            finalAction.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            // use the entry id as entry url when none is given
            String entryId = getIntent().getExtras().getString("id");
            // An entry_url that is already present wins. The id is used only when entry_url is
            // absent.
            if (getIntent().getExtras().getString("entry_url")
                    == null && entryId != null) {
                finalAction.putExtra("entry_url", entryId);
            }

            // FeedLaunchCallback receives finalAction for use when the load finishes.
            String url = getIntent().getExtras().getString("url");

            // get the final url
            ServiceRegistry.getInstance().getFeedService().getFeedStore().loadFeed(url,
                    new FeedLaunchCallback(this, finalAction));
        } catch (Exception ex) {
            ErrorReporter.report(ex);

            // bind, release and unbind the audio client
            try {
                // On any startup failure the audio client is bound, released and unbound. Its own
                // errors are reported, not thrown.
                AudioClient ac = new AudioClient();
                ac.bind();
                ac.release();
                ac.unbind();
            } catch (Exception ex2) {
                ErrorReporter.report(ex2);
            }
        }
    }
}
