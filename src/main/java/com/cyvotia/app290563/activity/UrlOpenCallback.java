/*
 * URL handler that asks IntentLauncher to open the link. When the launch returns false, it shows a
 * localized error dialog over the web activity instead.
 */
package com.cyvotia.app290563.activity;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.util.ErrorDialog;
import com.cyvotia.app290563.links.IntentLauncher;
import com.cyvotia.app290563.links.UrlHandler;

final class UrlOpenCallback implements UrlHandler {
	final WebViewActivity webViewActivity;
	
	UrlOpenCallback( WebViewActivity activity ) {
		webViewActivity = activity;
	}
	
	@Override
	public final void handle(String url) {
		boolean result = ( IntentLauncher.launchUrl(webViewActivity, url) );
		if( !result ) {
			ErrorDialog.showError(webViewActivity, webViewActivity.getString(R.string.url_link_error_message) );
		}
	}
}
