/*
 * Checks the login screen that appears between the splash screen and the main screen when the live
 * config turns login on. The class rule runs the stub host, and setUp edits the config file before
 * any test starts the app, so the splash screen routes to LoginActivity. The test then tries wrong
 * credentials, a stopped server, and a correct login during a rotation. submitAndReadError waits
 * for each error dialog, reads it and dismisses it in turn.
 */
package com.cyvotia.app290563.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app290563.Host;
import com.cyvotia.app290563.R;
import com.cyvotia.app290563.activity.MainActivity;
import com.cyvotia.app290563.activity.SplashActivity;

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

/** Start with configuration.login true in the live config: the login gate before the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {
    @ClassRule
    public static final TestRule SERVER = Host.server();

    @BeforeClass
    public static void setUp() throws Exception {
        // This must run before the splash screen reads the config; the replace only matches the
        // exact text, including the space after the colon.
        Host.edit("app_config/290563.json", x -> x.replace("\"login\": false", "\"login\": true"));
    }

    @Test
    public void loginGateRejectsWrongCredentialsAndAdmitsRightOnes() throws Exception {
        // followController yields a controller for the activity the splash screen started, so that
        // same screen can be rotated later through configurationChange.
        ActivityController<? extends Activity> gate = Host.followController(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Activity login = gate.get();
        assertTrue(login instanceof LoginActivity);
        EditText user = login.findViewById(R.id.login_activity_username_field);
        EditText password = login.findViewById(R.id.login_activity_password_field);
        Button submit = login.findViewById(R.id.login_activity_submission_button);
        user.setText("demo");
        // Submit stays disabled until both fields hold text.
        assertFalse(submit.isEnabled());
        password.setText("wrong");
        assertTrue(submit.isEnabled());

        assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), submitAndReadError(submit));
        // A rejected login clears the password field, and that in turn disables submit.
        assertFalse("password cleared, submit disabled", submit.isEnabled());

        // A failure of another kind shows its own text, not the first dialog's.
        Host.stopServer();
        // Filling the password again re-enables submit; with the server stopped, this attempt has
        // to fail with the network error text.
        password.setText("secret");
        assertEquals(login.getString(R.string.login_activity_network_error_notification), submitAndReadError(submit));

        // the device turns while the right login runs: the screen the user sees goes on
        Host.startServer();
        submit.performClick();
        // The +land qualifier together with configurationChange rebuilds the screen while the
        // correct login is still in flight; the first instance must still hand over to
        // MainActivity, and the rebuilt one must be finishing.
        RuntimeEnvironment.setQualifiers("+land");
        Activity turned = gate.configurationChange().get();
        assertTrue(Host.follow(login) instanceof MainActivity);
        assertTrue(turned.isFinishing());
    }

    private static String submitAndReadError(Button submit) {
        submit.performClick();
        AlertDialog[] shown = new AlertDialog[1];
        // The condition skips any ProgressDialog shown while the request runs and stops at the
        // first showing alert; the one-element array carries the found dialog out of the lambda.
        Host.waitFor(() -> (shown[0] = ShadowAlertDialog.getLatestAlertDialog()) != null
                && !(shown[0] instanceof ProgressDialog) && shown[0].isShowing());
        String message = shadowOf(shown[0]).getMessage().toString();
        // Dismissing through the neutral button means the next call's wait cannot accept this
        // dialog again, since it checks isShowing.
        shown[0].getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        return message;
    }
}
