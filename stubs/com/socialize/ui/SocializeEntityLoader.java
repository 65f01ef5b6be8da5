// Plain stand-in for the Socialize SDK (com.socialize.ui.SocializeEntityLoader): the interface an app's entity loader implements.
package com.socialize.ui;

import android.app.Activity;
import android.content.Context;

import com.socialize.entity.Entity;

public interface SocializeEntityLoader {
    boolean canLoad(Context context, Entity entity);

    void loadEntity(Activity activity, Entity entity);
}
