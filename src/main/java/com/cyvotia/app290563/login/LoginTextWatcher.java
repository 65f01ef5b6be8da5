package com.cyvotia.app290563.login;

import android.text.Editable;
import android.text.TextWatcher;

// TextWatcher attached to the EditTexts for Password and Username.
// The behavior on all the callback methods are irrelevant. The only method
// that is of interest is afterTextChanged. This callback receives information
// about the text that the Editable holds, which in turn is used to determine
// whether the login button should be enabled or not.
final class LoginTextWatcher implements TextWatcher {

	final LoginActivity activity;

	LoginTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String username = this.activity.usernameField.getText().toString();
		String password = this.activity.passwordField.getText().toString();
		// Whitespace-only input counts as empty. This matches the LoginTask constructor, which
		// throws on blank username or password.
		if (username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
			this.activity.submitButton.setEnabled(false);
		} else {
			this.activity.submitButton.setEnabled(true);
		}
	}

}
