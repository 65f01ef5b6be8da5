package com.cyvotia.app290563.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.cyvotia.app290563.socialize.SocializeHelper;

/**
 * This base class defers all of its implementation to the SocializeHelper class. If for
 * some reason you choose not to derive your activities from this base class, you must call
 * the corresponding methods in SocializeHelper from your activity.
 */
public class BaseActivity extends Activity {

    /**
     * Exposed through getHandler so other components can post messages to this activity.
     */
    protected final Handler handler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView. Subclasses set their content only after calling
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SocializeHelper.onActivityCreate(this, savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SocializeHelper.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SocializeHelper.onActivityResume(this);
    }

    @Override
    protected void onDestroy() {
        // Socialize is torn down before the framework's own onDestroy runs.
        SocializeHelper.onActivityDestroy(this);
        super.onDestroy();
    }

    /**
     * Allows child classes to handle custom messages
     */
    protected void handleMessage(Message msg) {
        // By default every message is ignored.
        return;
    }

    /**
     * Returns this activity's message handler
     */
    public final Handler getHandler() {
        return handler;
    }

}
