/*
 * Tests the album section through the main screen. openAlbum and thumbnails are shared with
 * AlbumCacheRestartTest. openAlbum opens the album from a fresh main screen and waits for three
 * images, and thumbnails counts the grid cells holding a bitmap after a fixed layout. The test
 * checks the thumbnail size, then opens one cell's full image and a missing image, and reads which
 * flipper page each image screen ends on.
 */
package com.cyvotia.app290563.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app290563.Host;
import com.cyvotia.app290563.R;
import com.cyvotia.app290563.activity.AlbumImageActivity;
import com.cyvotia.app290563.activity.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The album module: a grid of thumbnails from the image cache; a tap opens the full image. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    @ClassRule
    public static final TestRule SERVER = Host.server();

    /** Splash, main screen, the album from the section drawer; returns once all three cells show a thumbnail. */
    static ActivityController<MainActivity> openAlbum() {
        ActivityController<MainActivity> main = Host.startMain();
        Host.tapSection(main.get(), "Album");
        GridView grid = main.get().findViewById(R.id.albumview);
        // Returning only after all three thumbnails show lets callers read the cells at once.
        Host.waitFor(() -> thumbnails(grid) == 3);
        return main;
    }

    /** Lays the grid out as the screen would and counts the cells showing a bitmap. */
    static int thumbnails(GridView grid) {
        // A GridView creates its child views only when laid out, so without this pass
        // getChildCount stays 0. The cells must fit in 480 by 800 for all three to exist.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            Drawable d = ((ImageView) grid.getChildAt(i)).getDrawable();
            // A cell counts only if it holds a BitmapDrawable with a bitmap. Any other drawable,
            // or none, counts as not yet loaded.
            shown += d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void gridShowsThumbnailsAtConfiguredSizeAndTapOpensFullImageOrError() {
        MainActivity main = openAlbum().get();
        GridView grid = main.findViewById(R.id.albumview);
        // image.thumbnail.width/height in app.conf: 100 x 100 (dp, density 1 here); the images are 64 x 64
        Bitmap thumb = ((BitmapDrawable) ((ImageView) grid.getChildAt(0)).getDrawable()).getBitmap();
        // The 64-pixel source images are scaled to the configured 100 pixels, so a width of 100
        // shows that the thumbnail setting was applied.
        assertEquals(100, thumb.getWidth());
        assertEquals(100, thumb.getHeight());

        // Taps the second cell, at position 1 with id 1. The intent this starts is used to build
        // the image screen.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        AlbumImageActivity image = Robolectric.buildActivity(AlbumImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewFlipper flipper = image.findViewById(R.id.album_content_flipper);
        // Child 0 is the flipper's first page, and the wait ends when loading switches away from
        // it. Child 1 shows the image and child 2 the error, as the two checks show.
        Host.waitFor(() -> flipper.getDisplayedChild() != 0);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("Green", ((TextView) image.findViewById(R.id.album_caption)).getText().toString());
        // The full image keeps its 64-pixel width, unlike the scaled thumbnail.
        assertEquals(64, ((BitmapDrawable) ((ImageView) image.findViewById(R.id.album_image)).getDrawable()).getBitmap().getWidth());

        // An image screen can be started directly with a url extra. This one names a file the
        // server does not have.
        Intent missing = new Intent(main, AlbumImageActivity.class).putExtra("url", "http://127.0.0.1:8089/images/missing.png");
        ViewFlipper error = Robolectric.buildActivity(AlbumImageActivity.class, missing).setup().get().findViewById(R.id.album_content_flipper);
        Host.waitFor(() -> error.getDisplayedChild() != 0);
        assertEquals(2, error.getDisplayedChild());
    }
}
