/*
 * Callback that receives a URL routed to it, as LinkInterceptingClient does for each link scheme.
 */
package com.cyvotia.app290563.links;

public interface UrlHandler {

    public void handle(String url);

}
