/*
 * Runs one long scenario on the main screen's feed list. With the news feed moved off its served
 * path, it checks the main feed's four rows in order. Opening News from the section drawer must
 * end on the error page twice, and back must return to the main list each time. The test then
 * checks that a recycled cached icon is not shown again. Finally it serves the news feed through a
 * handler whose first answer is cut in half and checks that News loads its three rows within eight
 * seconds.
 */
package com.cyvotia.app290563.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app290563.Host;
import com.cyvotia.app290563.R;
import com.cyvotia.app290563.activity.MainActivity;
import com.cyvotia.app290563.ui.SafeBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/** The feed list: main feed newest first, a second feed from the section drawer, a 404 feed, back. */
@RunWith(RobolectricTestRunner.class)
public class FeedListTest extends FeedHost {
    @Test
    public void listsFeedsFromTheSectionDrawerAndGoesBack() throws Exception {
        Path www = Host.www.toPath();
        // With the file moved, the server answers 404 for the news feed until it is moved back
        // below.
        Files.move(www.resolve("feeds/news.xml"), www.resolve("news.xml"));
        MainActivity main = startApp().get();
        // Rows come newest first. The third row shows the author field as given, and the fourth
        // has no author, so its middle field is empty.
        assertEquals(Arrays.asList("Harbour festival opens this weekend|Anna Berg|12 Dec 2024 9:30 AM",
                "Podcast: council meeting summary|Bo Lind|11 Dec 2024 6:15 PM",
                "Video: the new tram line|news@example.org (Carl Ode)|09 Dec 2024 2:00 PM",
                "Where to find the new market hall||08 Dec 2024 8:00 AM"), rows(main));

        menu(main, R.id.mnu_sections);
        // Lets the drawer open and its adapter fill before the sections list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView sections = main.findViewById(R.id.section_list);
        // Row 1 is the News section.
        View news = sections.getAdapter().getView(1, null, sections);
        assertEquals("News", ((TextView) news.findViewById(R.id.sectionName)).getText().toString());
        assertNotNull(((ImageView) news.findViewById(R.id.sectionIcon)).getDrawable());
        sections.performItemClick(news, 1, 1);
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        // The 404 ends on the error page with its not-found message.
        Host.waitFor(() -> flipper.getCurrentView().getId() == R.id.errorview);
        assertEquals("The content could not be found.", ((TextView) main.findViewById(R.id.error_text)).getText().toString());

        main.onBackPressed();
        // Back restores the main list, the Main section title and its four rows.
        Host.waitFor(() -> flipper.getCurrentView().getId() == R.id.feedview);
        assertEquals("Main", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
        assertEquals(4, rows(main).size());

        // a second 404: neither holds on to a connection, so the next load is not kept waiting
        sections.performItemClick(news, 1, 1);
        Host.waitFor(() -> flipper.getCurrentView().getId() == R.id.errorview);
        main.onBackPressed();
        Host.waitFor(() -> flipper.getCurrentView().getId() == R.id.feedview);

        // a row whose cached picture was recycled does not show it
        ListView list = main.findViewById(R.id.feedview);
        // Waits until the first row's icon has loaded.
        Host.waitFor(() -> icon(list).getDrawable() != null);
        SafeBitmapDrawable shown = (SafeBitmapDrawable) icon(list).getDrawable();
        shown.getBitmap().recycle();
        // Rebuilding the row after the recycle must give a different drawable, so the row no
        // longer draws the recycled bitmap.
        assertNotSame(shown, icon(list).getDrawable());

        Files.move(www.resolve("news.xml"), www.resolve("feeds/news.xml"));
        // the first answer breaks off halfway: the second try's copy alone is read
        byte[] feed = Files.readAllBytes(www.resolve("feeds/news.xml"));
        AtomicBoolean broken = new AtomicBoolean();
        // Overrides the static file at this path. The header always promises the full length. The
        // first answer writes half the bytes and closes, and getAndSet marks it so that later
        // answers write everything.
        Host.server.createContext("/feeds/news.xml", ex -> {
            ex.sendResponseHeaders(200, feed.length);
            ex.getResponseBody().write(feed, 0, broken.getAndSet(true) ? feed.length : feed.length / 2);
            ex.close();
        });
        long start = System.currentTimeMillis();
        sections.performItemClick(news, 1, 1);
        Host.waitFor(() -> rows(main).size() == 3);
        long took = System.currentTimeMillis() - start;
        // The cut-off first answer must be noticed and retried in under 8000 ms.
        assertTrue("took " + took + " ms", took < 8000);
        // The rows must match the full feed, so nothing from the half-written first answer was
        // kept.
        assertEquals(Arrays.asList("Library extends opening hours|Dana Holm|06 Dec 2024 4:45 PM",
                "Winter market dates announced|Dana Holm|05 Dec 2024 12:00 PM",
                "Road works on the main street|Erik Sand|04 Dec 2024 7:20 AM"), rows(main));
    }

    private static ImageView icon(ListView list) {
        // Builds row 0 fresh on every call, so drawables from successive calls can be compared.
        return list.getAdapter().getView(0, null, list).findViewById(R.id.entryIcon);
    }
}
