// Plain stand-in for the Socialize SDK (com.socialize.ActionBarUtils): inflates the given layout and returns it, with no action bar.
package com.socialize;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public class ActionBarUtils {
    // listener: the SDK's action bar listener; the app passes null.
    public static View showActionBar(Activity activity, int layoutId, Entity entity, ActionBarOptions options, Object listener) {
        return LayoutInflater.from(activity).inflate(layoutId, null);
    }
}
