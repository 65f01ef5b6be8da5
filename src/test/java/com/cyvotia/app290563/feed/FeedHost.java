package com.cyvotia.app290563.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app290563.Host;
import com.cyvotia.app290563.R;
import com.cyvotia.app290563.activity.MainActivity;

import org.junit.ClassRule;
import org.junit.rules.TestRule;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Host part of the feed tests: the server, the app's start, menus, list rows. */
public abstract class FeedHost {
    @ClassRule
    public static final TestRule SERVER = Host.server();

    /** Launches the launcher activity, starts the MainActivity it asks for and waits for the main feed's rows. */
    static ActivityController<MainActivity> startApp() {
        ActivityController<MainActivity> main = Host.startMain();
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
