/*
 * Routes every link a WebView tries to load to one of four handlers, chosen by the URL's scheme,
 * and never lets the WebView load the page itself.
 */
package com.cyvotia.app290563.links;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkInterceptingClient extends WebViewClient {

    private UrlHandler audioHandler;
    private UrlHandler videoHandler;
    private UrlHandler mapHandler;
    private UrlHandler defaultHandler;

    public LinkInterceptingClient(UrlHandler audioHandler, UrlHandler videoHandler, UrlHandler mapHandler, UrlHandler defaultHandler) {
        this.audioHandler = audioHandler;
        this.videoHandler = videoHandler;
        this.mapHandler = mapHandler;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        String testUrl = url.toLowerCase().trim();
        if (testUrl.startsWith("playaudio://")) {
            audioHandler.handle(url);
        } else if (testUrl.startsWith("playvideo://")) {
            videoHandler.handle(url);
        } else if (testUrl.startsWith("showmap://")) {
            mapHandler.handle(url);
        } else {
            defaultHandler.handle(url);
        }
        // Returning true cancels the WebView's own load for every URL, including the ones passed
        // to the default handler.
        return true;
    }

}
