/*
 * Section click handler for the PhoneGap screen. Picking a section closes the screen and returns
 * the section index as the activity result.
 */
package com.cyvotia.app290563.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app290563.config.ModuleInfo;
import com.cyvotia.app290563.sections.SectionClickListener;

public final class FinishOnAdFailureListener extends SectionClickListener {

    public FinishOnAdFailureListener(Activity activity, View adView) {
        super(activity, adView);
    }

    @Override
    protected final void openEntry(ModuleInfo clickedModule, int index) {
        // The index becomes the result code for the request code 100 started by ActionRouter.
        activity.setResult(index);
        activity.finish();
        // A transition of 0 and 0 closes the screen with no animation.
        activity.overridePendingTransition(0, 0);
    }
}
