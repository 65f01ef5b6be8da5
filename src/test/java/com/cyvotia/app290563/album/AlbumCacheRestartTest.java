package com.cyvotia.app290563.album;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.cyvotia.app290563.Host;
import com.cyvotia.app290563.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/** Images cached before the services stop show after they start again, with the files gone from the server. */
@RunWith(RobolectricTestRunner.class)
public class AlbumCacheRestartTest {
    @BeforeClass
    public static void setUp() throws Exception {
        Path www = Files.createTempDirectory("www");
        try (Stream<Path> files = Files.walk(Host.www.toPath())) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, www.resolve(Host.www.toPath().relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Host.www = www.toFile();
        Host.startServer();
    }

    @AfterClass
    public static void tearDown() {
        Host.stopServer();
    }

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
