/*
 * Runs the launch sequence. onCreate starts the log, config, action router, platform, image cache,
 * database and feed services in that order. With a splash URL configured, it shows the splash,
 * preloads the current feed through a SplashAdCallback and starts a daemon SplashTimerThread
 * bounded by splash.max.ms. Message 10001 holds the screen until splash.min.ms has passed since
 * startTime, then moves on. startNextActivity opens the login screen or the main screen and
 * finishes the splash. Any startup exception skips the splash and moves on at once.
 */
package com.cyvotia.app290563.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.config.AppConfig;
import com.cyvotia.app290563.config.AppProperties;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.history.HistoryEntry;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.login.LoginActivity;
import com.cyvotia.app290563.util.StringUtils;

public class SplashActivity extends BaseActivity {

    /**
     * Set when message 10001 arrives, and reset at each onCreate.
     */
    boolean minTimeElapsed = false;
    /**
     * Set only on the splash path. handleMessage measures the elapsed time from it.
     */
    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // reset the state
        minTimeElapsed = false;
        // If any start fails, the remaining ones are skipped, the error is reported and the app
        // moves on.
        try {
            // start (warm) the servicelocator
            ServiceRegistry.getInstance().getLogService()
                    .start(this);
            ServiceRegistry.getInstance().getAppConfig().start(this);
            ServiceRegistry.getInstance().getActionRouter().start(this);
            ServiceRegistry.getInstance().getPlatformModule().start(this);
            ServiceRegistry.getInstance().getImageCacheService().start(this);
            ServiceRegistry.getInstance().getDatabaseModule().start(this);
            ServiceRegistry.getInstance().getFeedService().start(this);

            LogService.getLogger().info("Splash Activity Starting");
            this.getWindow().setWindowAnimations(0);

            final AppConfig conf = ServiceRegistry.getInstance()
                    .getAppConfig().getConfig();
            // A null or empty splash URL skips the splash screen and the feed preload.
            if (!StringUtils.isNullOrEmpty(conf.getSplashUrl())) {
                setContentView(R.layout.splash_screen);
                startTime = System.currentTimeMillis();

                // get the properties to see how long we should display
                AppProperties appProperties = ServiceRegistry.getInstance().getAppConfig()
                        .getConfigProvider();
                // Upper bound for the splash, 5000 ms unless configured.
                final int maxSplashTime = appProperties.getIntProperty("splash.max.ms", 5000);

                // now make sure the feed service is good to go
                HistoryEntry he = ServiceRegistry.getInstance()
                        .getActionRouter().getLastAction();
                // Preloads the feed the main screen will open first: the last history URL, else
                // the main module's URL.
                String currentUrl = ((he != null) ? he.url : ServiceRegistry.getInstance().getAppConfig().getConfig().getMainModule().getUrl());

                SplashAdCallback callback = new SplashAdCallback(this);
                ServiceRegistry.getInstance().getFeedService().getFeedStore().loadFeed(currentUrl, callback);

                // The feed load and the timer thread share one callback. As a daemon, the timer
                // cannot keep the process alive.
                Thread splashThread = new SplashTimerThread(this, maxSplashTime, callback);
                splashThread.setDaemon(true);
                splashThread.start();
            } else {
                // no splash url, go straight on
                startNextActivity();
            }
        } catch (Exception ex) {
            ErrorReporter.report(ex);
            startNextActivity();
        }
    }

    /**
     * Reached from the no-splash path, from the startup catch and from the 10001 handler.
     */
    final void startNextActivity() {
        LogService.getLogger().info("Splash screen going to main...");

        if (ServiceRegistry.getInstance().getAppConfig().getConfig().getLoginEnabled()) {
            String fromSplashLoginPage = ServiceRegistry.getInstance()
                    .getAppConfig().getConfig().getLoginUrl();

            Intent newIntent = new Intent(SplashActivity.this, LoginActivity.class);
            // The login page URL travels to LoginActivity under this extra key.
            newIntent.putExtra("com.cyvotia.app290563.UiExtra.URL", fromSplashLoginPage);
            newIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION);

            startActivity(newIntent);

            finish();
            // Passing (0,0) after finish suppresses the exit animation, matching the NO_ANIMATION
            // flag on the intent.
            this.overridePendingTransition(0, 0);
        } else {
            // go on to the main
            Intent newIntent = new Intent(SplashActivity.this, MainActivity.class);
            newIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(newIntent);

            // no going back to the splash screen
            finish();
            this.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected final void handleMessage(Message msg) {
        if (msg.what == 10001) {
            try {
                // mark that min time has elapsed
                minTimeElapsed = true;

                AppProperties appProperties = ServiceRegistry.getInstance().getAppConfig().getConfigProvider();
                // Minimum time on screen, 3000 ms unless configured.
                final int minTime = appProperties.getIntProperty("splash.min.ms", 3000);

                // see if enough time has elapsed
                long endTime = System.currentTimeMillis();
                // If 1200 ms have passed with a 3000 ms minimum, the thread delivering the message
                // sleeps the remaining 1800 ms. An interrupt ends the wait early without error.
                if ((endTime - startTime) < minTime) {
                    // we're going to have to sit and spin
                    try {
                        Thread.sleep(minTime - (endTime - startTime));
                    } catch (InterruptedException ex) {
                    }
                }
            } catch (Exception ex) {
                ErrorReporter.report(ex);
            } finally {
                // In finally, so the next screen opens even if reading the properties or sleeping
                // fails.
                startNextActivity();
            }
        }
    }
}
