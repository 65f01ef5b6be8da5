/*
 * Hosts PhoneGapActivity inside an activity group, passes on the launching intent's extras and
 * shows the child's window as its own content.
 */
package com.cyvotia.app290563.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class PhoneGapActivityGroup extends ActivityGroup {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, PhoneGapActivity.class);
        // Forwards every extra, such as "section", to the embedded activity.
        intent.putExtras(getIntent().getExtras());
        // The child's decor view is used as this group's content view.
        Window window = getLocalActivityManager().startActivity("PhoneGapActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        setContentView(window.getDecorView());
    }
}
