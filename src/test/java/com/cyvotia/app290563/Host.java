/*
 * Test helpers shared by the Robolectric tests. They start and stop the stub HTTP server on a
 * fixed port, edit the files it serves, and drive the main looper until a condition holds. The
 * server rule copies stubs/www into a temporary folder and points www at the copy, so edits never
 * touch the checked-in files. startServer then serves www and gives StubServer a new temporary
 * records folder. The navigation helpers build on waitFor: next takes the next started intent,
 * follow and followController set that activity up, and tap, tapSection and openEntry click list
 * rows. All state is static, so only one server and one www exist at a time.
 */
package com.cyvotia.app290563;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.cyvotia.app290563.activity.MainActivity;
import com.cyvotia.app290563.activity.SplashActivity;
import com.cyvotia.app290563.config.ModuleInfo;
import com.cyvotia.app290563.feed.components.Entity;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

import stubserver.StubServer;

/** The host's part of a run: the local server, the device's permissions and looper time. */
public final class Host {
    public static final int PORT = 8089;
    /**
     * Starts at the checked-in folder; server() repoints it at a temporary copy before each test
     * class.
     */
    public static File www = new File("stubs/www");
    /**
     * A new temporary folder on every startServer.
     */
    public static File records;
    /** The running stand-in server, to which a test may add a context of its own. */
    public static HttpServer server;

    private Host() {
    }

    public static void startServer() throws Exception {
        records = Files.createTempDirectory("records").toFile();
        server = StubServer.start(PORT, www, records);
    }

    public static void stopServer() {
        // Repeat calls do nothing once server is null; stop(0) closes without waiting for open
        // exchanges.
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** A test class's @ClassRule: serves a fresh copy of stubs/www (www, which its tests may edit) around its tests. */
    public static TestRule server() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                // A new temporary folder each time, so edits made by an earlier class do not carry
                // over.
                Path from = new File("stubs/www").toPath(), to = Files.createTempDirectory("www");
                try (Stream<Path> files = Files.walk(from)) {
                    // Files.walk lists a directory before its contents, so folders exist before
                    // their files are copied. The root maps onto the empty temporary folder
                    // itself, which is why REPLACE_EXISTING is passed.
                    for (Path p : (Iterable<Path>) files::iterator) {
                        Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                // Repointed only after the copy is complete, then the server starts on it.
                www = to.toFile();
                startServer();
            }

            @Override
            protected void after() {
                stopServer();
            }
        };
    }

    /** Rewrites a file the server serves. */
    public static void edit(String file, UnaryOperator<String> change) throws IOException {
        // Works on the copy under www, so it must run after the class rule's before.
        // Files.readString and writeString use UTF-8.
        Path p = new File(www, file).toPath();
        Files.writeString(p, change.apply(Files.readString(p)));
    }

    /** Runs the main looper until the condition holds; background tasks run on real threads. */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is 15 seconds. Each pass advances the looper's clock by 50 ms and sleeps 20 ms
        // of real time so background threads can make progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever the last pass posted for now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity from) {
        // A one-slot array, because the lambda can only capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // returned once.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the activity to start another and starts that one as the system would. */
    public static Activity follow(Activity from) {
        return followController(from).get();
    }

    /** follow, returning the controller that recreates or turns the started activity. */
    public static ActivityController<? extends Activity> followController(Activity from) {
        Intent next = next(from);
        try {
            // The intent's component names the class; asSubclass throws ClassCastException if that
            // class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start, resume and visible, so it is on
            // screen when returned.
            return Robolectric.buildActivity(type, next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches the launcher activity and sets up the MainActivity it starts. */
    public static ActivityController<MainActivity> startMain() {
        // Unlike follow, the splash's intent goes to a MainActivity built directly, whatever
        // component the intent names.
        return Robolectric.buildActivity(MainActivity.class, next(Robolectric.buildActivity(SplashActivity.class).setup().get())).setup();
    }

    private static int tap(ListView list, Predicate<Object> item) {
        int i = 0;
        // A matching row must exist, since the loop stops only on a match.
        while (!item.test(list.getAdapter().getItem(i))) {
            i++;
        }
        // The position is passed as the id as well; no row view is needed for the list's item
        // listener to run.
        list.performItemClick(null, i, i);
        return i;
    }

    /** Taps the section drawer's entry of this name; returns its position. */
    public static int tapSection(Activity activity, String name) {
        // Section rows are ModuleInfo objects, matched by name.
        return tap(activity.findViewById(R.id.section_list), m -> name.equals(((ModuleInfo) m).getName()));
    }

    /** Once the main list has rows, taps the first whose title starts so and starts the entry page it asks for. */
    public static Activity openEntry(Activity main, String title) {
        ListView list = main.findViewById(R.id.feedview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Matches by title prefix; for example, Hello taps a row titled Hello world.
        tap(list, e -> ((Entity) e).getTitle().startsWith(title));
        return follow(main);
    }
}
