/*
 * Holds two database tests. The first adds 103 extra items to the served main feed, starts the
 * app, then removes the items and refreshes, so all 103 are stored as having left the feed. A
 * second start must trim those to 100. The second test parses a small statement script with
 * StatementParser and runs it with SqliteScriptExecutor on an in-memory database. It checks what
 * happens to statements whose dependency check has a misspelled type or mode.
 */
package com.cyvotia.app290563.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app290563.Host;
import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.activity.MainActivity;
import com.cyvotia.app290563.feed.components.Entity;
import com.cyvotia.app290563.statement.SqliteScriptExecutor;
import com.cyvotia.app290563.statement.StatementParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/** Entries that left their feed (status 1) beyond max.entries (100 in app.conf) go on the next start. */
@RunWith(RobolectricTestRunner.class)
public class EntryPurgeTest extends FeedHost {
    @Test
    public void nextStartKeepsMaxEntriesOfTheEntriesThatLeftTheFeed() throws Exception {
        StringBuilder old = new StringBuilder();
        // 103 is three more than max.entries, so exactly three must go.
        for (int i = 0; i < 103; i++) {
            old.append("<item><title>Old ").append(i).append("</title><link>http://127.0.0.1:8089/old/").append(i).append("</link></item>");
        }
        Host.edit("feeds/main.xml", x -> x.replace("</channel>", old + "</channel>"));
        ActivityController<MainActivity> first = startApp();
        // String.replace takes a CharSequence, so the exact block added above is removed.
        Host.edit("feeds/main.xml", x -> x.replace(old, ""));
        menu(first.get(), R.id.mnu_refresh);
        // The four rows left are the feed's own entries. The 103 old ones are no longer listed but
        // are still stored.
        Host.waitFor(() -> rows(first.get()).size() == 4);
        assertEquals(103, leftTheFeed());
        first.pause().stop().destroy();

        startApp();
        // The count is polled until it drops instead of being read once after startApp returns.
        Host.waitFor(() -> leftTheFeed() < 103);
        assertEquals(100, leftTheFeed());
    }

    /** A database script whose dependencies name an unknown type or mode still runs its other statements. */
    @Test
    public void scriptWithMisspelledDependenciesRunsTheRest() throws Exception {
        // t creates the table. The check 'typo' names type integr and the check 'mode' names mode
        // selct. The inserts a and b each depend on one of these checks.
        String xml = "<statements><statement id='t' mode='update'>CREATE TABLE t (x INTEGER)</statement>"
                + "<statement id='typo' dependent='true' type='integr' condition='equal' result='0' mode='select'>SELECT 'rows', COUNT(*) FROM t</statement>"
                + "<statement id='a' depends='typo' mode='insert'>INSERT INTO t VALUES (1)</statement>"
                + "<statement id='mode' dependent='true' type='integer' condition='equal' result='0' mode='selct'>SELECT 'rows', COUNT(*) FROM t</statement>"
                + "<statement id='b' depends='mode' mode='insert'>INSERT INTO t VALUES (2)</statement></statements>";
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        StatementParser parsed = new StatementParser();
        factory.newSAXParser().parse(new InputSource(new StringReader(xml)), parsed);
        // SQLiteDatabase.create(null) gives an in-memory database, so the app's own database is
        // untouched.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The executor reports 2, and the table holds one row with value 2: insert a did not run,
        // while insert b did.
        assertEquals(2, new SqliteScriptExecutor(db, null).executeScripts(parsed.getStatements()));
        try (Cursor rows = db.rawQuery("SELECT x FROM t", null)) {
            assertTrue(rows.moveToFirst());
            assertEquals(2, rows.getInt(0));
            assertEquals(1, rows.getCount());
        }
    }

    private static int leftTheFeed() {
        try {
            // Counts stored entries with status 1 through the app's DAO. The SQLException becomes
            // an AssertionError, so callers, waitFor lambdas included, need no checked-exception
            // handling.
            return ServiceRegistry.getInstance().getDatabaseModule().getDatabaseHelper().getDao(Entity.class).queryForEq("status", 1).size();
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }
}
