/*
 * Checks the analytics pings sent on app start and on later sessions, by reading sessions.log
 * among the host's records. The first start logs a new-user ping and a session ping. The stub host
 * is then swapped for a server that answers 500, and a session started more than 10 s later sends
 * an open ping that is refused and kept as a session_open file. After the stub host is back, a
 * quick return sends the stored ping and deletes the file. The shared server field lets tearDown
 * stop whichever replacement server is still running.
 */
package com.cyvotia.app290563.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvotia.app290563.Host;
import com.cyvotia.app290563.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** Download and open pings reach the analytics urls; a refused open is kept and sent later. */
@RunWith(RobolectricTestRunner.class)
public class SessionPingTest {
    private static HttpServer server;

    @ClassRule
    public static final TestRule SERVER = Host.server();

    @AfterClass
    public static void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * A missing log means no pings yet, so the count starts at zero; read errors fail the test.
     */
    private static List<String> pings() {
        try {
            File log = new File(Host.records, "sessions.log");
            return log.exists() ? Files.readAllLines(log.toPath()) : Collections.emptyList();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The user leaves the app and comes back. */
    private static void newSession(ActivityController<MainActivity> main) {
        // Idling between stop and restart lets work posted while the app was being left run first.
        main.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        main.restart().resume();   // restart() runs onStart too
    }

    @Test
    public void firstStartAndLaterSessionPingTheHostAndARefusedOpenIsSentLater() throws Exception {
        ActivityController<MainActivity> main = Host.startMain();
        Host.waitFor(() -> pings().size() == 2);
        // Only the prefix up to k is compared, so the value of k is never checked.
        String query = "?udid=356938035643809&app=290563&build=290563&k=";
        assertTrue(pings().get(0), pings().get(0).startsWith("/analytics/log_application_new_user" + query));
        assertTrue(pings().get(1), pings().get(1).startsWith("/analytics/log_application_session" + query));

        // The server refuses the next session's open ping. SessionModule reads System.currentTimeMillis,
        // the real clock here (app classes are not instrumented), so the 10 s gap is real time.
        Host.stopServer();
        AtomicInteger refused = new AtomicInteger();
        // Takes over the stub host's port, so the app's pings reach this server and are counted
        // here.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Host.PORT), 0);
        server.createContext("/", ex -> {
            refused.incrementAndGet();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        server.start();
        // Waits just over the 10 s gap, so the next return counts as a new session.
        Thread.sleep(10_100);
        newSession(main);
        Host.waitFor(() -> refused.get() == 1);
        server.stop(0);
        File files = main.get().getFilesDir();
        // The refused open ping must be kept as exactly one session_open file in the app's files
        // directory.
        assertEquals(1, files.list((d, n) -> n.startsWith("session_open")).length);

        // Back within 10 s: no new open, but the stored one is sent and its record deleted.
        server = StubServer.start(Host.PORT, Host.www, Host.records);
        newSession(main);
        Host.waitFor(() -> files.list((d, n) -> n.startsWith("session_open")).length == 0);
        // Exactly one more ping, the stored open one: no new open is sent because the return came
        // within 10 s.
        assertEquals(3, pings().size());
        assertTrue(pings().get(2), pings().get(2).startsWith("/analytics/log_application_session" + query));
        main.pause().stop().destroy();
    }
}
