package com.wellaren.explore.auth;

import android.view.View;

final class LoginHelpClickListener implements View.OnClickListener {
	final AuthLoginFragment loginFragment;

	LoginHelpClickListener(AuthLoginFragment loginFragment) {
		this.loginFragment = loginFragment;
	}

	@Override
	public void onClick(View v) {
		loginFragment.listener.onLoginHelpClicked();
	}
}
