/*
 * Plays the podcast entry's audio from the article screen and checks the player bar and the
 * service together. A real AudioService is bound in process, so the activity's bind returns this
 * service's binder. Fake media is registered for the audio url, so Robolectric's media player can
 * prepare and buffer it. The test starts playback through the WebView's playaudio link, toggles
 * pause and play, seeks, closes the bar, follows the service's notification back into the entry,
 * and finally calls release through the remote interface. Every step shares the one service
 * instance, whose player field the assertions read directly.
 */
package com.cyvotia.app290563.media.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.cyvotia.app290563.Host;
import com.cyvotia.app290563.R;
import com.cyvotia.app290563.activity.FeedLaunchActivity;
import com.cyvotia.app290563.activity.WebViewActivity;
import com.cyvotia.remote.AudioServiceStub;
import com.cyvotia.remote.IAudioService;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The audio entry's player bar through WebViewActivity, AudioClient, AudioBinder and AudioService. */
@RunWith(RobolectricTestRunner.class)
public class EntryAudioTest {
    /**
     * This must match the audio url the entry page offers, since the fake media below is
     * registered under exactly this data source.
     */
    static final String AUDIO = "http://127.0.0.1:8089/media/audio.mp3";

    @ClassRule
    public static final TestRule SERVER = Host.server();

    /**
     * Advances the main looper's clock by ms, so callbacks and delayed UI updates posted within
     * that time run.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playPauseSeekCloseAndNotificationReopensEntry() throws Exception {
        // host part: the service bound in process, the device player's media (10 s, fully buffered)
        Application app = RuntimeEnvironment.getApplication();
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        Intent bind = new Intent(app, AudioService.class);
        // Every bindService to AudioService now receives this service's binder, so the activity
        // and the test act on the same player.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(bind));
        // A 10000 ms clip with a 300 ms preparation delay; the event 100 ms into it tells the
        // service that 100 percent is buffered.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(10000, 300);
        media.scheduleEventAtOffset(100, (mp, smp) -> service.onBufferingUpdate(mp, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), media);

        Activity entry = Host.openEntry(Host.startMain().get(), "Podcast");
        idle(100);

        WebView web = entry.findViewById(R.id.feed_entry_webview);
        View bar = entry.findViewById(R.id.audio_player);
        View play = entry.findViewById(R.id.audiobar_play);
        View pause = entry.findViewById(R.id.audiobar_pause);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playaudio://this-does-not-matter");
        // A second of idling covers the 300 ms preparation, so the player is playing and the bar
        // has been updated before the checks.
        idle(1000);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(AUDIO, shadowOf(service.player).getSourceUri().toString());
        assertTrue(service.player.isPlaying());
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(View.GONE, play.getVisibility());
        SeekBar seek = entry.findViewById(R.id.audiobar_progress);
        // Progress must have moved, and the secondary progress must reach max, which depends on
        // the buffering event scheduled above.
        Host.waitFor(() -> seek.getProgress() > 0 && seek.getSecondaryProgress() == seek.getMax());

        pause.performClick();
        idle(100);
        assertFalse(service.player.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        idle(100);
        assertTrue(service.player.isPlaying());
        assertEquals(View.VISIBLE, pause.getVisibility());

        SeekBar.OnSeekBarChangeListener seeker = shadowOf(seek).getOnSeekBarChangeListener();
        seeker.onStartTrackingTouch(seek);
        // Half of max on a 10000 ms clip should put the player near 5000 ms; the upper bound of
        // 6000 leaves room for playback after the seek.
        seek.setProgress(seek.getMax() / 2);
        seeker.onStopTrackingTouch(seek);
        idle(100);
        int pos = service.player.getCurrentPosition();
        assertTrue("position " + pos, pos >= 5000 && pos < 6000);

        entry.findViewById(R.id.audiobar_close).performClick();
        idle(2000);
        assertEquals(View.GONE, bar.getVisibility());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification's content intent is replayed into FeedLaunchActivity,
        // which must forward to the same entry url with the player bar showing.
        Notification note = shadowOf(nm).getAllNotifications().get(0);
        Intent tap = shadowOf(note.contentIntent).getSavedIntent();
        Activity launch = Robolectric.buildActivity(FeedLaunchActivity.class, tap).setup().get();
        Activity reopened = Host.follow(launch);
        assertTrue(reopened instanceof WebViewActivity);
        assertEquals("http://127.0.0.1:8089/articles/council-podcast.html", reopened.getIntent().getStringExtra("entry_url"));
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.audio_player).getVisibility());

        // a client releases the player, then polls it as a UI does: no player is built again
        IAudioService remote = AudioServiceStub.asInterface(service.onBind(bind));
        remote.release();
        assertFalse(remote.isPlaying());
        assertEquals(0, remote.getDuration());
        assertNull(service.player);
    }
}
