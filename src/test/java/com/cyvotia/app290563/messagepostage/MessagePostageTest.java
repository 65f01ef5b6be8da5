/*
 * Exercises the message screen end to end against the stub host with three messages: text only,
 * text with a gallery picture, and text with a camera picture that survives the screen being
 * recreated. Each one is checked by reading the files the host recorded under messages/1, 2 and 3.
 * Gallery is a content provider registered under the MediaStore authority, so picking and scanning
 * both resolve to a known PNG file. A second server on port 8090 answers every message post with
 * 500, so the second test can check the server error text. send submits text and waits for a
 * dialog, shownMessage reads the dialog currently showing, and sent reads one recorded field.
 */
package com.cyvotia.app290563.messagepostage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.cyvotia.app290563.Host;
import com.cyvotia.app290563.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class MessagePostageTest {
    /**
     * Every fake gallery or camera result points at this file, and its bytes are compared with
     * what the host stored.
     */
    static final File PICTURE = new File("stubs/www/images/1.png").getAbsoluteFile();
    /**
     * This server fails message posts; it is started once for the class and stopped in tearDown.
     */
    static HttpServer failing;

    /** The device's gallery: MediaStore answers the picked picture's path. */
    public static class Gallery extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Every query, whatever its uri, answers one row whose DATA column holds the picture path;
         * that is how a picked image uri resolves to a file.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{PICTURE.getPath()});
            return c;
        }
        public String getType(Uri u) { return null; }
        /** The media scan of the camera's output file: a new row stands for that file. */
        static File scanned;
        /**
         * Whatever the method, arg is taken as a file path and kept in scanned, so the test can
         * write the picture there afterwards; the returned bundle carries a new image uri under
         * EXTRA_STREAM.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = new File(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"));
            return out;
        }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @ClassRule
    public static final TestRule SERVER = Host.server();

    @BeforeClass
    public static void setUp() throws Exception {
        // Port 8090 differs from the stub host's, so both servers can run at once; the handler
        // sends 500 with -1 as the length, meaning no body, then closes the exchange.
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 8090), 0);
        failing.createContext("/message", ex -> { ex.sendResponseHeaders(500, -1); ex.close(); });
        failing.start();
    }

    @AfterClass
    public static void tearDown() {
        failing.stop(0);
    }

    static String shownMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Answers null when no dialog has been shown or the latest one is dismissed, so waiting
        // for null means waiting for the dialog to close.
        return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getMessage()) : null;
    }

    static String sent(int n, String field) throws Exception {
        // Reads one recorded field of the n-th message as text in the platform's default charset.
        return new String(Files.readAllBytes(new File(Host.records, "messages/" + n + "/" + field).toPath()));
    }

    static void send(MessagePostageActivity a, String text, String expected) {
        ((EditText) a.findViewById(R.id.message_postage_activity_text_editor)).setText(text);
        a.findViewById(R.id.message_postage_activity_submission_button).performClick();
        // Success and failure both surface as a dialog, so waiting for its exact message is what
        // tells the outcome.
        Host.waitFor(() -> expected.equals(shownMessage()));
    }

    @Test
    public void messageModuleSendsTextThenGalleryPicture() throws Exception {
        Activity main = Host.startMain().get();
        Host.tapSection(main, "Message");
        ActivityController<? extends Activity> screen = Host.followController(main);
        MessagePostageActivity a = (MessagePostageActivity) screen.get();
        EditText text = a.findViewById(R.id.message_postage_activity_text_editor);
        View submit = a.findViewById(R.id.message_postage_activity_submission_button);
        View indicator = a.findViewById(R.id.message_postage_activity_attachment_indicator);

        // Text made only of spaces does not count, so submit must stay disabled.
        text.setText("  ");
        assertFalse(submit.isEnabled());
        send(a, "Hello", a.getString(R.string.message_postage_activity_success_notification));
        assertEquals("Hello", sent(1, "message.txt"));
        assertEquals("290563", sent(1, "application_id.txt"));
        assertEquals("CyvoTia Live", sent(1, "application_name.txt"));
        assertEquals("356938035643809", sent(1, "device_id.txt"));
        // The checks after this dismissal expect the editor to be empty and submit to be disabled
        // again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.waitFor(() -> shownMessage() == null);
        assertEquals("", text.getText().toString());
        assertFalse(submit.isEnabled());

        a.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        // Item 0 of the attachment chooser must start an ACTION_PICK for result; the provider is
        // registered before the result is delivered, because the picked uri is resolved through
        // it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        assertEquals(View.VISIBLE, indicator.getVisibility());
        send(a, "With a picture", a.getString(R.string.message_postage_activity_success_notification));
        // The host must hold the picked file's bytes unchanged as the second message's photo.
        assertArrayEquals(Files.readAllBytes(PICTURE.toPath()), Files.readAllBytes(new File(Host.records, "messages/2/photo").toPath()));
        assertEquals("With a picture", sent(2, "message.txt"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.waitFor(() -> indicator.getVisibility() == View.GONE);

        // a camera picture (the camera app writes it) is still sent after the screen is recreated
        a.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        // Item 1 starts the capture; the copy below needs Gallery.scanned to be set, so the output
        // path must have reached the provider's call by the time the result comes back.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        Files.copy(PICTURE.toPath(), Gallery.scanned.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The capture result carries no data intent, so the app has to find the picture through
        // the output file it chose itself.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        // After recreate, the attachment must survive into the new instance, which then sends it
        // as the third message.
        MessagePostageActivity again = (MessagePostageActivity) screen.recreate().get();
        send(again, "From the camera", a.getString(R.string.message_postage_activity_success_notification));
        assertArrayEquals(Files.readAllBytes(PICTURE.toPath()), Files.readAllBytes(new File(Host.records, "messages/3/photo").toPath()));
    }

    /** The module url as ActionRouter passes it, pointing at a server that answers 500. */
    @Test
    public void serverErrorShowsServerErrorText() {
        // The extra is used as the module url, and pointing it at the failing server makes the
        // post come back with 500.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagePostageActivity.class)
                .putExtra("com.cyvotia.app290563.UiExtra.URL", "http://127.0.0.1:8090/message");
        MessagePostageActivity a = Robolectric.buildActivity(MessagePostageActivity.class, intent).setup().get();
        send(a, "Hello", a.getString(R.string.message_postage_activity_server_error_notification));
    }
}
