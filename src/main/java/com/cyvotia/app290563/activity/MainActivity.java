/*
 * Hosts the feed list, the album grid and the sliding section drawer. onCreate starts the registry
 * and database module, applies the theme and wires the drawer listeners, which share one Rect for
 * the refresh icon's hit area. It then adds an optional ad view and the click listeners, and
 * routes to the last history action or to the configured main module. Message 10099 updates the
 * slider text, and every other message goes to the feed message dispatcher. Lifecycle callbacks
 * forward to the registry first and then the database module, and they report exceptions without
 * rethrowing them.
 */
package com.cyvotia.app290563.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.config.AppConfig;
import com.cyvotia.app290563.config.ModuleInfo;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.history.HistoryEntry;
import com.cyvotia.app290563.feed.FeedManager;
import com.cyvotia.app290563.feed.view.FeedItemClickListener;
import com.cyvotia.app290563.feed.loader.FeedLoader;
import com.cyvotia.app290563.gallery.clicks.AlbumItemClickListener;
import com.cyvotia.app290563.lifecycle.ActionRouter;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.lifecycle.ViewSwitcher;
import com.cyvotia.app290563.util.DensityUtils;
import com.cyvotia.app290563.util.ErrorDialog;
import com.cyvotia.app290563.util.NetworkUtils;
import com.cyvotia.app290563.util.StringUtils;
import com.cyvotia.app290563.sections.SectionClickListener;
import com.cyvotia.app290563.sections.SectionListBinder;
import com.cyvotia.app290563.ui.CustomImageView;

/**
 * Main activity showing the feeds and the section slider.
 */
public class MainActivity extends BaseActivity {

    /**
     * Height of the closed slider in dp. The field below holds this raw dp value until onCreate
     * converts it to pixels.
     */
    private static final int SLIDER_CLOSED_HEIGHT_DP = 50;
    int sliderClosedHeight = SLIDER_CLOSED_HEIGHT_DP;
    private TextView sliderText;
    /**
     * Stays null when ads are disabled. It is shared with SectionClickListener, and refreshFeed
     * and onDestroy check it before use.
     */
    View adView;

    /**
     * Sets the rect to the visible area of the refresh icon, grown by 4 pixels on each side.
     */
    static void updateRefreshRect(CustomImageView view, Rect rect) {
        view.getGlobalVisibleRect(rect);
        // Negative insets grow the rect, so (100,200)-(120,220) becomes (96,196)-(124,224).
        rect.inset(-4, -4);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup shares one try, so any failure is reported and every step after it is skipped.
        try {
            setContentView(R.layout.main);

            // start (warm) the servicelocator
            ServiceRegistry.getInstance().start(this);

            // start the database module
            ServiceRegistry.getInstance().getDatabaseModule().start(this);

            sliderClosedHeight = DensityUtils.dpToPx(SLIDER_CLOSED_HEIGHT_DP);

            // set branding and theme
            AppConfig ac = ServiceRegistry.getInstance().getAppConfig().getConfig();
            ac.getTheme().applyToActivity(this, ac.getDisplayName());

            // grab views
            LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_marker);

            final View slider_text = findViewById(R.id.slider_text);
            final CustomImageView refresh_icon = (CustomImageView) findViewById(R.id.slider_refresh);
            // One Rect object is handed to the layout, touch, open and close listeners so they all
            // read and write the same hit area.
            final Rect r = new Rect();

            refresh_icon.setOnLayoutListener(new MainLayoutListener(this, refresh_icon,
                    r));

            final SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
            drawer.setOnTouchListener(new SliderTouchListener(this, r));
            drawer.setOnDrawerOpenListener(new DrawerOpenListener(this, refresh_icon, r));
            drawer.setOnDrawerCloseListener(new DrawerCloseListener(this, refresh_icon, r));

            sliderText = (TextView) slider_text;

            // With ads disabled, the debug message is written only when the logger is loggable.
            if (ServiceRegistry.getInstance().getAdManager().isAdsEnabled()) {
                adView = ServiceRegistry.getInstance().getAdManager().createAdView(this,
                        adLayout);
                AdLoadCallback adcb = new AdLoadCallback(this, adLayout);
                ServiceRegistry.getInstance().getAdManager().loadAd(adView, adcb);
            } else if (LogService.getLogger().isLoggable()) {
                LogService.getLogger().debug(
                        "Ads disabled.  See previous log messages for reason.");
            }

            // album view
            GridView albumView = (GridView) findViewById(R.id.albumview);
            albumView.setOnItemClickListener(new AlbumItemClickListener(this));

            ListView listView = (ListView) findViewById(R.id.feedview);
            listView.setOnItemClickListener(new FeedItemClickListener(this));

            // list all the sections
            SectionListBinder.bindSectionList(this, new SectionClickListener(
                    this, adView));

            // The spinner replaces the refresh icon before routing starts the first feed load.
            showRefreshProgress();
            // route to the last action or to the main module
            if (ServiceRegistry.getInstance().getActionRouter().getLastAction() != null) {
                ActionRouter historyNavigator = ServiceRegistry.getInstance()
                        .getActionRouter();

                HistoryEntry he = ServiceRegistry.getInstance()
                        .getActionRouter().getLastAction();
                historyNavigator.routeAction(this, he.url, he.title,
                        he.position);
            } else {
                ModuleInfo mi = ServiceRegistry.getInstance()
                        .getAppConfig().getConfig().getMainModule();
                ServiceRegistry.getInstance().getViewSwitcher();

                int pos = ViewSwitcher.idForName(mi.getType());
                ServiceRegistry.getInstance().getActionRouter().routeAction(this,
                        mi.getUrl(), mi.getName(), pos);
            }
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }

    @Override
    protected final void handleMessage(Message msg) {
        // 10099 carries new slider text under the "text" key, and blank text leaves the slider
        // unchanged. Every other code goes to the feed message dispatcher.
        if (msg.what == 10099) {
            // update the slider text
            String changedText = msg.getData().getString("text");
            // Null or blank text leaves the current slider label in place.
            if (!StringUtils.isBlank(changedText)) {
                sliderText.setText(changedText);
            }
        } else {
            // pass other messages to the feed message dispatcher
            ServiceRegistry.getInstance().getFeedMessageDispatcher().dispatch(this,
                    msg);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // The database module stops before the registry, the reverse of the start order in
            // onCreate.
            ServiceRegistry.getInstance().getDatabaseModule().stop(this);

            // stop the services
            ServiceRegistry.getInstance().stop(this);

            // remove and destroy the ad view
            if (adView != null) {
                // The view is destroyed only when it is still attached and is a WebView. adView is
                // cleared in every case.
                ViewGroup vParent = (ViewGroup) adView.getParent();
                if (vParent != null) {
                    vParent.removeView(adView);

                    if (adView instanceof WebView) {
                        ((WebView) adView).destroy();
                    }
                }
                adView = null;
            }
        } catch (Exception ex) {
            // Failures are reported and super.onDestroy still runs.
            ErrorReporter.report(ex);
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            // Services pause before super.onPause, and resume before super.onResume.
            ServiceRegistry.getInstance().onPause(this);
            ServiceRegistry.getInstance().getDatabaseModule().onPause(this);
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            ServiceRegistry.getInstance().onResume(this);
            ServiceRegistry.getInstance().getDatabaseModule().onResume(this);
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        try {
            ServiceRegistry.getInstance().onSessionStart(this);
            ServiceRegistry.getInstance().getDatabaseModule().onSessionStart(this);
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            ServiceRegistry.getInstance().onSessionEnd(this);
            ServiceRegistry.getInstance().getDatabaseModule().onSessionEnd(this);
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        SlidingDrawer sd = (SlidingDrawer) findViewById(R.id.slider);
        // Closing an open drawer does not consume back: the action router is still consulted on
        // the same press.
        if (sd != null && sd.isOpened()) {
            sd.animateClose();
        }

        // handlePendingAction returns true when it handled back itself, which keeps the activity
        // open.
        if (!ServiceRegistry.getInstance().getActionRouter()
                .handlePendingAction(this)) {
            // no pending action, so allow to close
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The HTML screen returns the index of the section tapped in its drawer. Back returns 0
        // (RESULT_CANCELED) and the current module stays.
        if (resultCode > 0) {
            ((ListView) findViewById(R.id.section_list)).performItemClick(null, resultCode, resultCode);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
        return true;
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Every requested transition is replaced by (0,0), so this activity never animates.
        super.overridePendingTransition(0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;

        // Items other than sections and refresh return false, which leaves them to other handlers.
        switch (item.getItemId()) {
            case R.id.mnu_sections:
                final SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
                if (drawer != null) {
                    drawer.animateOpen();
                }
                retValue = true;
                break;
            case R.id.mnu_refresh:
                refreshFeed();
                retValue = true;
                break;
        }

        return retValue;
    }

    /**
     * Reloads the current feed and the ad.
     */
    final void refreshFeed() {
        // Without a network only the error dialog is shown, and neither the feed nor the ad is
        // reloaded.
        if (NetworkUtils.isNetworkAvailable(this)) {
            showRefreshProgress();

            String currentUrl = null;
            String currentTitle = null;

            // The URL and title come from the same source as in onCreate: the last history action,
            // else the main module.
            if (ServiceRegistry.getInstance()
                    .getActionRouter().getLastAction() != null) {
                currentUrl = ServiceRegistry.getInstance()
                        .getActionRouter().getLastAction().url;
                currentTitle = ServiceRegistry.getInstance()
                        .getActionRouter().getLastAction().title;
            } else {
                ModuleInfo mi = ServiceRegistry.getInstance()
                        .getAppConfig().getConfig().getMainModule();
                currentUrl = mi.getUrl();
                currentTitle = mi.getName();
            }

            // The module is looked up by URL in the config's modules map, which returns a raw
            // value and needs the cast.
            ModuleInfo mi = (ModuleInfo) ServiceRegistry.getInstance()
                    .getAppConfig().getConfig().getModules().get(currentUrl);

            FeedLoader fl = null;
            // Album modules load into the grid with message 10003, and all other types load into
            // the list with 10001. Both use 10007 and false.
            if (mi.getType().equals("album")) {
                fl = new FeedLoader(this, currentUrl, currentTitle, R.id.albumview,
                        10003,
                        10007, false);
            } else {
                fl = new FeedLoader(this, currentUrl, currentTitle, R.id.feedview,
                        10001,
                        10007, false);
            }

            FeedManager.getInstance().refreshFeed(this, currentUrl, fl);

            // The ad reload passes no callback.
            if (adView != null) {
                ServiceRegistry.getInstance().getAdManager().loadAd(adView,
                        null);
            }
        } else {
            ErrorDialog.showError(this,
                    "No Internet Connection");
        }
    }

    /**
     * Shows the progress spinner and removes the refresh icon from layout.
     */
    private final void showRefreshProgress() {
        final View slider_icon = findViewById(R.id.slider_refresh);
        final View progress_icon = findViewById(R.id.slider_progress);
        progress_icon.setVisibility(View.VISIBLE);
        slider_icon.setVisibility(View.GONE);
    }
}
