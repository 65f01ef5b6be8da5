/*
 * Opens the album once so its three images are fetched and cached, then tears that activity down.
 * It deletes the image files from the served directory and opens the album again. The three
 * thumbnails must still show, so they can only come from the cache.
 */
package com.cyvotia.app290563.album;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.cyvotia.app290563.Host;
import com.cyvotia.app290563.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Images cached before the services stop show after they start again, with the files gone from the server. */
@RunWith(RobolectricTestRunner.class)
public class AlbumCacheRestartTest {
    @ClassRule
    public static final TestRule SERVER = Host.server();

    @Test
    public void cachedThumbnailsShowAfterRestartWithoutDownloading() throws Exception {
        AlbumTest.openAlbum().pause().stop().destroy();
        for (int i = 1; i <= 3; i++) {
            Files.delete(new File(Host.www, "images/" + i + ".png").toPath());
        }
        GridView grid = AlbumTest.openAlbum().get().findViewById(R.id.albumview);
        assertEquals(3, AlbumTest.thumbnails(grid));
    }
}
