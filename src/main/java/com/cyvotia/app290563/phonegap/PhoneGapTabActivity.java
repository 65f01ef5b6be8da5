/*
 * Screen for a PhoneGap section. It shows the section title, hosts PhoneGapActivityGroup in a
 * single tab, optionally loads a banner ad and binds the section list. The list is bound so that
 * picking a section finishes this screen with that index. The ad view is kept in a field for
 * AdBannerListener and torn down in onDestroy.
 */
package com.cyvotia.app290563.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.sections.SectionListBinder;

public class PhoneGapTabActivity extends TabActivity {
    View adView;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.phonegap_view);

        getWindow().setWindowAnimations(0);

        // Assumes launch extras are present, as ActionRouter always supplies a bundle. A null
        // section simply leaves the title text unchanged.
        String sectionName = getIntent().getExtras().getString("section");

        if (sectionName != null) {
            TextView textView = ((TextView) findViewById(R.id.slider_text));
            textView.setText(sectionName);
        }

        TabHost tabHost = getTabHost();

        // The single tab hosts the activity group and passes on the same extras.
        Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        intent.putExtras(getIntent().getExtras());
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("PhoneGapActivityGroup")
                .setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon))
                .setContent(intent);
        tabHost.addTab(tabSpec);

        tabHost.setCurrentTab(0);

        LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);

        // With ads disabled, adView stays null, and the listener below receives null.
        if (ServiceRegistry.getInstance().getAdManager().isAdsEnabled()) {
            // The ad view is assigned before loadAd, because AdBannerListener reads this field
            // when the ad arrives.
            adView = ServiceRegistry.getInstance().getAdManager().createAdView(this, adMarker);
            AdBannerListener bannerListener = new AdBannerListener(this, adMarker);
            ServiceRegistry.getInstance().getAdManager().loadAd(adView, bannerListener);
        }

        SectionListBinder.bindSectionList(this, new FinishOnAdFailureListener(this, adView));
    }

    @Override
    protected void onDestroy() {
        // The view is detached, if an ad was shown, before a WebView is destroyed, and the field is
        // cleared so cleanup runs once.
        if (adView != null) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) parent.removeView(adView);
            if (adView instanceof WebView) {
                ((WebView) adView).destroy();
            }
            adView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller gets the default canceled result, and
        // closes with no animation.
        finish();
        overridePendingTransition(0, 0);
    }
}
