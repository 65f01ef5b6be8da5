package com.cyvotia.app290563.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;

/** The list job: main feed newest first, a second feed from the section drawer, a 404 feed, back. */
@RunWith(RobolectricTestRunner.class)
public class FeedListTest extends FeedHost {
    @Test
    public void listsFeedsFromTheSectionDrawerAndGoesBack() throws Exception {
        Path www = Host.www.toPath();
        Files.move(www.resolve("feeds/news.xml"), www.resolve("news.xml"));
        MainActivity main = startApp().get();
        assertEquals(Arrays.asList("Harbour festival opens this weekend|Anna Berg|12 Dec 2024 9:30 AM",
                "Podcast: council meeting summary|Bo Lind|11 Dec 2024 6:15 PM",
                "Video: the new tram line|news@example.org (Carl Ode)|09 Dec 2024 2:00 PM",
                "Where to find the new market hall||08 Dec 2024 8:00 AM"), rows(main));

        menu(main, R.id.mnu_sections);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView sections = main.findViewById(R.id.section_list);
        View news = sections.getAdapter().getView(1, null, sections);
        assertEquals("News", ((TextView) news.findViewById(R.id.sectionName)).getText().toString());
        assertNotNull(((ImageView) news.findViewById(R.id.sectionIcon)).getDrawable());
        sections.performItemClick(news, 1, 1);
        ViewFlipper flipper = main.findViewById(R.id.main_content_flipper);
        Host.waitFor(() -> flipper.getCurrentView().getId() == R.id.errorview);
        assertEquals("The content could not be found.", ((TextView) main.findViewById(R.id.error_text)).getText().toString());

        main.onBackPressed();
        Host.waitFor(() -> flipper.getCurrentView().getId() == R.id.feedview);
        assertEquals("Main", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
        assertEquals(4, rows(main).size());

        Files.move(www.resolve("news.xml"), www.resolve("feeds/news.xml"));
        sections.performItemClick(news, 1, 1);
        Host.waitFor(() -> rows(main).size() == 3);
        assertEquals(Arrays.asList("Library extends opening hours|Dana Holm|06 Dec 2024 4:45 PM",
                "Winter market dates announced|Dana Holm|05 Dec 2024 12:00 PM",
                "Road works on the main street|Erik Sand|04 Dec 2024 7:20 AM"), rows(main));
    }
}
