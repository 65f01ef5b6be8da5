package com.cyvotia.app290563.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app290563.Host;
import com.cyvotia.app290563.R;
import com.cyvotia.app290563.activity.MainActivity;
import com.cyvotia.app290563.activity.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import stubserver.StubServer;

/** Host part of the feed tests: a test-owned copy of stubs/www on port 8089, the app's start, menus, list rows. */
abstract class FeedHost {
    static Path www;
    private static HttpServer server;

    @BeforeClass
    public static void serveCopy() throws Exception {
        www = Files.createTempDirectory("www");
        Path src = Paths.get("stubs/www");
        try (Stream<Path> files = Files.walk(src)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, www.resolve(src.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        server = StubServer.start(Host.PORT, www.toFile(), Files.createTempDirectory("records").toFile());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    static void editFeed(String name, UnaryOperator<String> edit) throws Exception {
        Path feed = www.resolve("feeds/" + name);
        Files.writeString(feed, edit.apply(Files.readString(feed)));
    }

    /** Launches the launcher activity, starts the MainActivity it asks for and waits for the main feed's rows. */
    static ActivityController<MainActivity> startApp() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        Host.waitFor(() -> rows(main.get()).contains("Harbour festival opens this weekend|Anna Berg|12 Dec 2024 9:30 AM"));
        return main;
    }

    static void menu(Activity activity, int item) {
        activity.openOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).getOptionsMenu().performIdentifierAction(item, 0);
    }

    /** What each row of the feed list shows: "title|author|date". */
    static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.feedview);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(text(row, R.id.entryTitle) + "|" + text(row, R.id.authorName) + "|" + text(row, R.id.pubDate));
        }
        return rows;
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }
}
