/*
 * URL handler that opens the video player for the entity given at construction, passing the
 * entity's playable video URL under the "url" extra.
 */
package com.cyvotia.app290563.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app290563.feed.components.Entity;
import com.cyvotia.app290563.links.UrlHandler;

final class VideoLaunchCallback implements UrlHandler {
    final WebViewActivity webViewActivity;

    private Entity entity;
    private Context context;

    public VideoLaunchCallback( WebViewActivity activity, Context context, Entity entity ) {
        this.webViewActivity = activity;
        this.entity = entity;
        this.context = context;
    }

    @Override
    public final void handle( String url ) {
        // The clicked url is ignored, and the intent is built with the supplied Context but
        // started from the web activity.
        Intent videoIntent = new Intent(context, VideoViewActivityNew.class);
        videoIntent.putExtra("url", entity.getPlayableVideoUrl());

        webViewActivity.startActivity(videoIntent);
    }/* handle(String url) */
}
