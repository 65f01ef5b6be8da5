package com.cyvotia.app290563.login;

import android.view.View;

import com.cyvotia.app290563.util.NetworkUtils;

// onClick-method of this class is run when the user clicks the login button.
final class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {

		// First create a callback and progress dialog to represent the login progress and result.
		LoginCallback callback = new LoginCallback(this);
		// The progress dialog shows before the task starts and stays until LoginCallback removes
		// it.
		this.activity.showDialog(0);

		// Create and run the task. If this login needs to be secure then ask for a secure HttpClient from NetworkUtils.
		String username = this.activity.usernameField.getText().toString();
		String password = this.activity.passwordField.getText().toString();
		// The enabled button ensures both fields are non-blank. Otherwise this constructor throws.
		LoginTask loginTask = new LoginTask(this.activity.url, username, password, callback);
		if (this.activity.secureConnection) {
			// The client must be replaced before execute, because attemptLogin reads it on the
			// worker thread.
			loginTask.setHttpClient(NetworkUtils.createSecureHttpClient());
		}
		loginTask.execute();
	}

}
