/*
 * Opens a URL in whatever activity can view it: resolveIntent builds an ACTION_VIEW intent and
 * returns it only if the package manager finds a matching activity. launchUrl starts that intent
 * and returns false when nothing matched.
 */
package com.cyvotia.app290563.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentLauncher {

    public static boolean launchUrl(Context context, String url) {
        Intent intent = resolveIntent(context, url);
        if (intent != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public static Intent resolveIntent(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(uri);
        return (intent.resolveActivity(context.getPackageManager()) == null ? null : intent);
    }
}
