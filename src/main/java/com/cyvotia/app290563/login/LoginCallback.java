package com.cyvotia.app290563.login;

import android.content.Intent;

import com.cyvotia.app290563.AppListener;
import com.cyvotia.app290563.activity.MainActivity;

// AppListener for receiving the result of a login attempt.
final class LoginCallback implements AppListener {

	final LoginClickListener clickListener;

	LoginCallback(LoginClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Called from LoginTask.onPostExecute, so it runs on the UI thread.
	 */
	@Override
	public final void onReady() {
		// If the login succeeded, launch the next activity (MainActivity) and finish this activity.
		Intent intent = new Intent(this.clickListener.activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		this.clickListener.activity.startActivity(intent);
		this.clickListener.activity.finish();
		// Called after finish with zero animations so the switch to MainActivity has no
		// transition.
		this.clickListener.activity.overridePendingTransition(0, 0);
	}

	@Override
	public final void onError(int outcomeCode) {
		// If the login failed because of invalid credentials then clear the password input field.
		if (outcomeCode == 1) {
			this.clickListener.activity.passwordField.setText("");
		}

		// Remove the progress dialog and show an error message dialog instead.
		this.clickListener.activity.errorCode = outcomeCode;
		this.clickListener.activity.removeDialog(0);
		// Dialog 1 is built anew each time, so its text follows this outcome.
		this.clickListener.activity.removeDialog(1);
		this.clickListener.activity.showDialog(1);
	}

}
