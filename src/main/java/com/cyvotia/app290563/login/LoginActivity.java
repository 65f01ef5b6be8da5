package com.cyvotia.app290563.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app290563.R;
import com.cyvotia.app290563.ServiceRegistry;
import com.cyvotia.app290563.activity.BaseActivity;

import java.security.InvalidParameterException;

/**
 * The Activity that is responsible for letting a user log in by entering correct credentials.
 */
public class LoginActivity extends BaseActivity {

	String url;
	boolean secureConnection;
	int errorCode;
	EditText usernameField;
	EditText passwordField;
	Button submitButton;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// On first creation, retrieve the url to log in to from the Intent, otherwise from the Bundle.
		if (bundle == null) {
			Intent intent = getIntent();
			if (!intent.hasExtra("com.cyvotia.app290563.UiExtra.URL")) {
				// The URL extra is required. Without it the activity cannot start.
				throw new InvalidParameterException();
			} else {
				this.url = intent.getStringExtra("com.cyvotia.app290563.UiExtra.URL");
			}
		} else {
			this.url = bundle.getString("com.cyvotia.app290563.UiExtra.URL");
		}

		// If a valid URL hasn't been set at this point then something is off so throw an error.
		if (this.url == null || this.url.trim().length() == 0) {
			// A blank URL fails here, before the layout is built.
			throw new InvalidParameterException();
		}

		// Determine early on whether we need to set up a secure HttpClient (according to the AppConfig).
		this.secureConnection = ServiceRegistry.getInstance().getAppConfig().getConfig().isSecureLogin();

		// The fields below must be assigned before the listeners use them, since the watcher and
		// click listener read them through the activity.
		setContentView(R.layout.login_activity);
		this.usernameField = (EditText) findViewById(R.id.login_activity_username_field);
		this.passwordField = (EditText) findViewById(R.id.login_activity_password_field);
		this.submitButton = (Button) findViewById(R.id.login_activity_submission_button);

		LoginTextWatcher textWatcher = new LoginTextWatcher(this);
		this.usernameField.addTextChangedListener(textWatcher);
		this.passwordField.addTextChangedListener(textWatcher);
		this.submitButton.setOnClickListener(new LoginClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Put the login URL on to the bundle for the lifetime of the activity.
		outState.putString("com.cyvotia.app290563.UiExtra.URL", this.url);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Dialog 0: Progress dialog displayed while login attempt is in process.
			case 0:
				ProgressDialog progressDialog = new ProgressDialog(this);
				dialog = progressDialog;
				progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
				// Not cancelable, so the user cannot dismiss it and submit again while a login is
				// running.
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
				break;
			// Dialog 1: Error dialog displayed if there's some problem while logging in.
			case 1:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				String msg;
				// These codes match the failureReason values LoginTask sets: 1 not authenticated,
				// 2 bad response or status, 3 SSLException, 4 other network failure.
				switch (this.errorCode) {
					case 1:
						msg = getString(R.string.login_activity_invalid_credentials_error_notification);
						break;
					case 2:
						msg = getString(R.string.login_activity_server_error_notification);
						break;
					case 3:
						msg = getString(R.string.login_activity_secure_connection_error_notification);
						break;
					case 4:
						msg = getString(R.string.login_activity_network_error_notification);
						break;
					default:
						msg = getString(R.string.login_activity_general_error_notification);
						break;
				}
				builder.setMessage(msg).setNeutralButton(getString(R.string.outcome_dialog_single_button_caption),
						new DismissListener(this));
				dialog = builder.create();
				break;
		}

		return dialog;
	}

}
