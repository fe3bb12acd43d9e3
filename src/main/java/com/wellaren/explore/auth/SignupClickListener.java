package com.wellaren.explore.auth;

import android.view.View;

/**
 * Opens sign-up with what was typed into the log-in form.
 */
final class SignupClickListener implements View.OnClickListener {
	final AuthLoginFragment loginFragment;

	SignupClickListener(AuthLoginFragment loginFragment) {
		this.loginFragment = loginFragment;
	}

	@Override
	public void onClick(View v) {
		loginFragment.listener.onSignUpClicked(loginFragment.usernameInput.getText().toString(),
				loginFragment.passwordInput.getText().toString());
	}
}
