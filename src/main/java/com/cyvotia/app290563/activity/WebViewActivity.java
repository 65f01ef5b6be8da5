/*
 * Shows one feed entry, found from the "url" (feed) and "entry_url" extras, either by handing it
 * to another activity or by rendering it as HTML in a WebView. onCreate picks the path in order. A
 * YouTube watch link goes to an external intent, and an entry with a latitude but no content goes
 * to MapViewActivity. Everything else becomes a page built from theme styles, header fields, media
 * buttons, linkified content, main.css and the module's CSS and JS snippets. Entries with playable
 * audio also get an audio bar run by AudioClient and the listener classes, with progress arriving
 * through handleMessage. Any exception while building the page leads back to MainActivity.
 */
package com.cyvotia.app290563.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.config.ModuleInfo;
import com.cyvotia.app290563.error.ErrorReporter;
import com.cyvotia.app290563.feed.FeedHelper;
import com.cyvotia.app290563.feed.components.Entity;
import com.cyvotia.app290563.feed.components.Feed;
import com.cyvotia.app290563.lifecycle.LogService;
import com.cyvotia.app290563.links.IntentLauncher;
import com.cyvotia.app290563.links.LinkInterceptingClient;
import com.cyvotia.app290563.media.audio.AudioClient;
import com.cyvotia.app290563.socialize.SocializeHelper;
import com.cyvotia.app290563.util.DateParser;
import com.cyvotia.app290563.util.ErrorDialog;
import com.cyvotia.app290563.util.StreamUtils;
import com.cyvotia.app290563.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Provides a web view for displaying a selected entry.
 *
 * <p>
 * This handles some of the content types in the feed, particularly YouTube videos, map locations and
 * audio. YouTube videos and map locations are opened as external Activities,
 * and audio gets displayed as a small player bar.
 * </p>
 *
 */
public class WebViewActivity extends BaseActivity {

	/**
	 * Destroyed and nulled in onDestroy.
	 */
	private WebView webView;

	private final FeedHelper feedHelper = new FeedHelper();

	/**
	 * Feed URL from the "url" extra. It finds the feed and the module config and is also passed to
	 * the audio player.
	 */
	private String url;

	/**
	 * Key of the entry within the feed, from the "entry_url" extra; it is also handed to
	 * startAudio as the web URL.
	 */
	private String entryUrl;

    /**
     * The entry on display. It stays null if the lookup fails, which the options menu checks for.
     */
    Entity entry;

    IntentLauncher linkHelper;

	/**
	 * Created only by startAudio, so it is null for entries without playable audio. The audio
	 * listeners and runnables reach it through this field.
	 */
	AudioClient audioPlayer;

	/**
	 * True while the audio bar is shown; the play click and seek-bar listeners ignore input while
	 * it is false.
	 */
	boolean audioVisible = false;

	/**
	 * Set by AudioSeekBarListener during a drag so that AudioPlayerCallbacks skips position
	 * updates.
	 */
	boolean seeking = false;

	/**
	 * Created only when ads are enabled; it is detached and, if it is a WebView, destroyed in
	 * onDestroy.
	 */
	View adView;

	/**
	 * Assigned in startAudio; handleMessage null-checks it before applying progress.
	 */
	SeekBar audioSeekBar = null;


	@Override
	protected void onNewIntent(Intent intent) {
		// Only defers to the base class; the entry is read from getIntent() in onCreate alone.
		super.onNewIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Declared outside the try so that the inner finally can close it.
        InputStream in = null;
		try {
			// When there are no extras, b is null and the resulting exception is caught below,
			// which sends the user to main.
			Bundle b = getIntent().getExtras();
			url= b.getString("url");
			entryUrl= b.getString("entry_url");
			String caption = b.getString("caption");

			ServiceRegistry reg = ServiceRegistry.getInstance();

			// The registry and its database module are started with this activity before any feed
			// lookup.
			reg.start(this);
			reg.getDatabaseModule().start(this);

            SocializeHelper socialHelper = new SocializeHelper();

		    // The helper inflates feed_web_view and returns the view to use as content, so the
		    // webview and the ad marker are found inside it.
		    View layout = socialHelper.showActionBar(this, R.layout.feed_web_view, url, entryUrl, caption);

			setContentView(layout);

			webView = (WebView)findViewById(R.id.feed_entry_webview);
            linkHelper = new IntentLauncher();

			WebSettings settings = webView.getSettings();
			// JavaScript is enabled so that module JS snippets added to the page can run.
			settings.setJavaScriptEnabled(true);
			settings.setGeolocationEnabled(true);

			LogService.getLogger().debug("Loading entry for URL " + entryUrl);
			if (url != null) {
				// A null feed makes f.getUrl() throw, and the outer catch turns that into
				// goToMain.
				Feed f = reg.getFeedService().getFeedStore().findFeed(url);
				entry = reg.getFeedService().getFeedStore().getEntity(f.getUrl(), entryUrl);
				if (entry != null) {

					// Each check below may clear this flag; once it is false, later checks are
					// skipped and no page is built.
					boolean loadWebview = true;

					Entity e = entry;

					//Check YouTube
					if (!StringUtils.isNullOrEmpty(e.getLink()) && e.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
						// The match is a case-insensitive substring test on the link. The page is
						// skipped even when no intent resolves for it.
						loadWebview = false;
                        Intent youtubeIntent = IntentLauncher.resolveIntent(this, entry.getLink());
                        if (youtubeIntent != null) {
                            // Request code 9000 makes onActivityResult finish this activity when
                            // the launched one returns, since no page was loaded behind it.
                            startActivityForResult(youtubeIntent, 9000);
                        }
					}

					//Check Geo coordinates
					if (loadWebview && !StringUtils.isNullOrEmpty(e.getGeoPointLat()) && StringUtils.isNullOrEmpty(e.getContent())) {
						// The map activity is used only when there is a latitude and no content;
						// entries with both get a map button in the page instead.
						Intent i = new Intent(this, MapViewActivity.class);
						i.putExtra("lat", e.getGeoPointLat());
						i.putExtra("long", e.getGeoPointLong());
						i.putExtra("caption", e.getTitle());
						startActivityForResult(i, 9000);
						loadWebview = false;
					}

					//Check audio and build the page
					if (loadWebview) {
						// Audio is started while the page is still being built; startAudio reports
						// its own failures.
						if (!StringUtils.isNullOrEmpty(entry.getPlayableAudioUrl())) startAudio(entryUrl);

                        StringBuilder contents = new StringBuilder();
                        contents.append("<style>");
                        // The title, author and date styles all take their colour from the theme's
                        // row title CSS value.
                        contents.append("#cyvotia-header-title {font-size:16pt;color:").append(reg.getAppConfig().getConfig().getTheme().getRowTitleCss()).append("}");
                        contents.append("#cyvotia-header-author {font-size:12pt;color:").append(reg.getAppConfig().getConfig().getTheme().getRowTitleCss()).append("}");
                        contents.append("#cyvotia-header-date {font-size:10pt;color:").append(reg.getAppConfig().getConfig().getTheme().getRowTitleCss()).append("}");
                        contents.append("</style>");

					    if (!StringUtils.isNullOrEmpty(entry.getTitle())) {
                            // Title and author are HTML-escaped before they are inserted.
                            contents.append("<p id='cyvotia-header-title'>").append(TextUtils.htmlEncode(e.getTitle())).append("</p>");
                        }

					    if (!StringUtils.isNullOrEmpty(entry.getAuthorName())) {
					        contents.append("<p id='cyvotia-header-author'>").append(TextUtils.htmlEncode(e.getAuthorName())).append("</p>");
                        }

					    if (entry.getPubdate() != null) {
					        // Formatted with the shared DateParser.dateTimeFormat.
					        contents.append("<p id='cyvotia-header-date'>").append(DateParser.dateTimeFormat.format(e.getPubdate())).append("</p>");
					    }

					    if (!StringUtils.isNullOrEmpty(entry.getPlayableAudioUrl())) {
					        // The media buttons are links with custom schemes (playaudio,
					        // playvideo, showmap). The client set up below is built with the
					        // audio, video and map callbacks alongside them.
					        contents.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>").append(getString(R.string.button_audio)).append("</span></a>");
					    }
					    if (!StringUtils.isNullOrEmpty(entry.getPlayableVideoUrl())) {
					        contents.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>").append(getString(R.string.button_video)).append("</span></a>");
					    }
					    if (!StringUtils.isNullOrEmpty(entry.getGeoPointLat())) {
					        contents.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>").append(getString(R.string.button_map)).append("</span></a>");
					    }

                        // handle content
                        String content = entry.getContent() == null ? "" : entry.getContent().replaceAll("\n", " ");
                        // Newlines in the content were turned into spaces. The content is then
                        // parsed into spans, and Linkify looks for web URLs and email addresses in
                        // its plain text.
                        Spanned html = Html.fromHtml(content);
                        SpannableString spannable = new SpannableString(html.toString());
                        boolean hasLinks = Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
                        // Only when links are found is the content replaced by HTML regenerated
                        // from the plain text plus link spans, so the original markup is not kept.
                        // Otherwise the raw content is used unchanged.
                        if (hasLinks) {
                            content = Html.toHtml(spannable);
                        }

                        contents.append(content);

						// Header and content are set aside so that a fresh builder can put styles
						// and scripts before them.
						String htmlContent = contents.toString();

						contents = new StringBuilder();

						//read in the main css file and set up the web client
                        try {
                            in = getAssets().open("main.css");
                            // main.css is inlined in a style tag. If it cannot be read, the error
                            // is reported and the WebViewClient is not set either, because both
                            // sit in the same try.
                            String css = StreamUtils.readText(in, "UTF-8");
                            contents.append("<style>").append(css).append("</style>");

                            //set up audio callbacks
                            WebAudioStateCallback audioHandler = new WebAudioStateCallback(this);

                            //set up video callback..
                            VideoLaunchCallback videoHandler = new VideoLaunchCallback(this, this, entry);

                            //set up map callback
                            MapLaunchCallback mapHandler = new MapLaunchCallback(this, this, entry);

                            //Url callback..
                            UrlOpenCallback openCallback = new UrlOpenCallback(this);

                            //The actual Web Client
                            WebViewClient viewClient = new LinkInterceptingClient(audioHandler, videoHandler, mapHandler, openCallback);
                            webView.setWebViewClient(viewClient);
                        } catch (IOException ioex) {
                            ErrorReporter.report(ioex);
                        } finally {
                            // A failure to close is reported rather than thrown, so page building
                            // continues.
                            if (in != null) try {in.close();} catch (IOException ioex) {ErrorReporter.report(ioex);}
                        }


						// load module info
						ModuleInfo mi = (ModuleInfo) ServiceRegistry.getInstance().getAppConfig().getConfig().getModules().get(url);
						// Module config is keyed by feed url; its CSS and JS snippets go after
						// main.css and before the entry HTML.
						if (mi != null) {
							if (!StringUtils.isBlank(mi.getCssSnippet())) contents.append(mi.getCssSnippet());
							if (!StringUtils.isBlank(mi.getJsSnippet())) contents.append(mi.getJsSnippet());
						}

						// Final order: main.css, module snippets, then header styles, header
						// fields, media buttons and content.
						contents.append(htmlContent);

						LinearLayout ad = (LinearLayout)findViewById(R.id.web_ad_marker);

						// The ad view is created inside the web_ad_marker layout, and the load
						// callback is given the same layout.
						if (reg.getAdManager().isAdsEnabled()) {
							adView = reg.getAdManager().createAdView(this, ad);
							WebAdLoadCallback callback = new WebAdLoadCallback(this, ad);

							reg.getAdManager().loadAd(adView, callback);
						}

						// The feed's base URL serves as the base, so relative links and images in
						// the content resolve against it.
						webView.loadDataWithBaseURL(f.getBaseUrl(), contents.toString(), "text/html", "utf-8", null);
					}

				} else {
					// An entry that cannot be found sends the user back to main.
					goToMain();
				}

			} else {
				goToMain();
			}
		} catch (Exception ex) {
			ErrorReporter.report(ex);
			goToMain();
		}
	}

	@Override
	public void onBackPressed() {
		// When this activity is the root of its task, for example when opened directly, back goes
		// to MainActivity instead of closing the task.
		if (isTaskRoot()) {
			goToMain();
		} else {
			super.onBackPressed();
		}
	}

	private final void goToMain() {
		Intent pIntent = new Intent(WebViewActivity.this, MainActivity.class);
		pIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// The intent flag and overridePendingTransition(0,0) suppress the transition, and finish
		// removes this activity from the back stack.
		overridePendingTransition(0,0);
		startActivity(pIntent);
		finish();
	}

	final void hideAudioBar() {
		// Guarded by audioVisible, so repeated calls, such as the one from onDestroy, do nothing
		// when the bar is already hidden. audioVisible only becomes true in showAudioBar, after
		// audioPlayer exists.
		if (audioVisible) {
			View aplayer = findViewById(R.id.audio_player);
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			// Slides the bar up, and FadeOutListener is given the bar for the animation's events.
			anim.setAnimationListener(new FadeOutListener(this, aplayer));
			anim.setFillAfter(true);
			aplayer.startAnimation(anim);
			audioVisible = false;
			// Tracking stops here and starts in showAudioBar, so it follows audioVisible.
			audioPlayer.stopTracking();
		}
	}

	final void showAudioBar() {
		if (!audioVisible) {
			View aplayer = findViewById(R.id.audio_player);
			// The bar is brought to the front and made visible before it slides down over the
			// page.
			aplayer.getParent().bringChildToFront(aplayer);
			aplayer.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
			anim.setFillAfter(true);
			aplayer.startAnimation(anim);
			audioVisible = true;
			audioPlayer.startTracking();
		}
	}


	/**
	 * Returns false if any step throws, after reporting the exception; nothing is rolled back.
	 */
	private final boolean startAudio(final String webUrl) {
		boolean success = true;
		try {

			// A new client is created on every call and replaces any earlier reference.
			audioPlayer = new AudioClient();

			View player = findViewById(R.id.audio_player);

    		final ImageView play = (ImageView)player.findViewById(R.id.audiobar_play);
    		final ImageView pause = (ImageView)player.findViewById(R.id.audiobar_pause);
    		ImageView close = (ImageView)player.findViewById(R.id.audiobar_close);
    		final ProgressBar spinner = (ProgressBar)player.findViewById(R.id.audiobar_spinner);
            audioSeekBar = (SeekBar)player.findViewById(R.id.audiobar_progress);

    		// The bar starts in a loading state with only the spinner showing, until the
    		// AudioPlayerCallbacks runnables swap in the play or pause image.
    		spinner.setVisibility(View.VISIBLE);
    		play.setVisibility(View.GONE);
    		pause.setVisibility(View.GONE);

            // The callbacks get the same spinner and images, so the UI-thread runnables toggle
            // exactly these views.
            audioPlayer.start(this, url, entry.getTitle(), webUrl, entry.getPlayableAudioUrl(), new AudioPlayerCallbacks(this, spinner, play, pause));


            audioSeekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));

    		// The play image resumes playback, the pause image gets WebAudioStopListener, and the
    		// close image gets WebAudioToggleListener.
    		play.setOnClickListener(new AudioPauseClickListener(this));

            pause.setOnClickListener(new WebAudioStopListener(this));

            close.setOnClickListener(new WebAudioToggleListener(this));


    	} catch (Exception ex) {
    		ErrorReporter.report(ex);
    		success = false;
    	}
    	return success;
	}

    @Override
    protected final void handleMessage(final Message message) {
        // Both message kinds carry a value already scaled to the seek bar's max under "progress".
        // A position message sets the main progress and a buffer message sets the secondary
        // progress; any other code is ignored.
        switch (message.what) {
            case AudioPlayerCallbacks.PROGRESS_MESSAGE:
                if (audioSeekBar != null) {
                    int currentProgress = message.getData().getInt("progress");
                    audioSeekBar.setProgress(currentProgress);
                }
                break;
            case AudioPlayerCallbacks.BUFFER_MESSAGE:
                LogService.getLogger().debug("Buffer update " + message.getData().getInt("progress"));
                if (audioSeekBar != null) {
                    int currentBuffer = message.getData().getInt("progress");
                    audioSeekBar.setSecondaryProgress(currentBuffer);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.entry_context_menu, menu);

        // With no entry or no link, the first two menu items are disabled; this depends on their
        // order in entry_context_menu.
        if (entry == null || StringUtils.isNullOrEmpty(entry.getLink())) {
        	menu.getItem(0).setEnabled(false);
        	menu.getItem(1).setEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

    	switch (item.getItemId()) {

	        case R.id.mnu_share:
	        	// The share text combines the entry title, the entry URL and the app URL from
	        	// config.
	        	String shareUrl = ServiceRegistry.getInstance().getAppConfig().getConfig().getAppUrl();

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
    			shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, getString(R.string.share_title));
    			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_content, entry.getTitle(), entry.getUrl(), shareUrl));

                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, entry.getTitle());
                startActivity(Intent.createChooser(shareIntent, "Share"));

	        	return true;
	        case R.id.mnu_link:

                boolean handled = linkHelper.launchUrl(this, entry.getUrl());
                // If the launcher cannot handle the URL, an error dialog shows and the method
                // falls through to return false.
                if (!handled) {
                    ErrorDialog.showError(this, getString(R.string.url_link_error_message) + ": " + entry.getUrl());
                    break;
                }

	        	return true;
	    }

	    return false;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 9000 is used for both the YouTube and the map launches; when either
        // returns, this activity finishes.
        switch (requestCode) {
            case 9000:
                finish();
                break;
        }
    }

	@Override
	protected void onDestroy() {
		// The bar is hidden first so that stopTracking runs while audioPlayer is still set; the
		// player is then shut down and dropped.
		hideAudioBar();
		if (audioPlayer != null) {
			audioPlayer.shutdown();
			audioPlayer = null;
		}

		if (webView != null) {
		    // The WebView is removed from its parent before destroy() is called, then the
		    // reference is cleared.
		    ViewGroup parent = (ViewGroup) webView.getParent();
		    if (parent != null) {
		        parent.removeView(webView);
		    }
		    webView.destroy();
		    webView = null;
		}

		if (adView != null) {
		    ViewGroup parent = (ViewGroup) adView.getParent();
		    if (parent != null) {
		        parent.removeView(adView);
		    }

		    // Only an ad view that is a WebView is destroyed; any other kind is just detached.
		    if (adView instanceof WebView) {
		        ((WebView)adView).destroy();
		    }
		    adView = null;
		}

		super.onDestroy();
	}
}
