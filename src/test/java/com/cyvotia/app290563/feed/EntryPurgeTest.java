package com.cyvotia.app290563.feed;

import static org.junit.Assert.assertEquals;

import com.cyvotia.app290563.Host;
import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.activity.MainActivity;
import com.cyvotia.app290563.feed.components.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Entries that left their feed (status 1) beyond max.entries (100 in app.conf) go on the next start. */
@RunWith(RobolectricTestRunner.class)
public class EntryPurgeTest extends FeedHost {
    @Test
    public void nextStartKeepsMaxEntriesOfTheEntriesThatLeftTheFeed() throws Exception {
        StringBuilder old = new StringBuilder();
        for (int i = 0; i < 103; i++) {
            old.append("<item><title>Old ").append(i).append("</title><link>http://127.0.0.1:8089/old/").append(i).append("</link></item>");
        }
        Host.edit("feeds/main.xml", x -> x.replace("</channel>", old + "</channel>"));
        ActivityController<MainActivity> first = startApp();
        Host.edit("feeds/main.xml", x -> x.replace(old, ""));
        menu(first.get(), R.id.mnu_refresh);
        Host.waitFor(() -> rows(first.get()).size() == 4);
        assertEquals(103, leftTheFeed());
        first.pause().stop().destroy();

        startApp();
        Host.waitFor(() -> leftTheFeed() < 103);
        assertEquals(100, leftTheFeed());
    }

    private static int leftTheFeed() {
        try {
            return ServiceRegistry.getInstance().getLocation().getDatabaseHelper().getDao(Entity.class).queryForEq("status", 1).size();
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }
}
