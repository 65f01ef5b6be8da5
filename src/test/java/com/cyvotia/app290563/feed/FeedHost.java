/*
 * Base class that the feed tests extend for their shared server and helpers. Its class rule runs
 * the local server for each subclass. startApp opens the app and waits until the main feed's first
 * entry is listed. menu picks an options item, touch taps a view through the activity's window,
 * and rows reads the feed list back as text.
 */
package com.cyvotia.app290563.feed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Host part of the feed tests: the server, the app's start, menus, list rows. */
public abstract class FeedHost {
    @ClassRule
    public static final TestRule SERVER = Host.server();

    /** Launches the launcher activity, starts the MainActivity it asks for and waits for the main feed's rows. */
    static ActivityController<MainActivity> startApp() {
        ActivityController<MainActivity> main = Host.startMain();
        // Waits for the full row text, formatted date included, so returning means the feed was
        // parsed and rendered, not just that the adapter exists.
        Host.waitFor(() -> rows(main.get()).contains("Harbour festival opens this weekend|Anna Berg|12 Dec 2024 9:30 AM"));
        return main;
    }

    static void menu(Activity activity, int item) {
        activity.openOptionsMenu();
        // Idling lets the menu be built and prepared before the item is picked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).getOptionsMenu().performIdentifierAction(item, 0);
    }

    /** A finger's tap on the middle of the view, sent through the activity's window. */
    static void touch(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The tap lands on the view's centre in window coordinates: a 480 by 60 view at 0,100 is
        // tapped at 240,130.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down. The looper then runs 2 seconds of posted work,
        // so tap handlers and delayed callbacks finish.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** What each row of the feed list shows: "title|author|date". */
    static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.feedview);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // A null adapter, before the list is filled, gives an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built fresh with no convert view, so it shows the adapter's current
            // data.
            View row = adapter.getView(i, null, list);
            rows.add(text(row, R.id.entryTitle) + "|" + text(row, R.id.authorName) + "|" + text(row, R.id.pubDate));
        }
        return rows;
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Hidden fields read as empty, so a row without an author reads 'title||date'.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }
}
