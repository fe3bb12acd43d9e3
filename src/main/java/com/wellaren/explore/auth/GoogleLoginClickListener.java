package com.wellaren.explore.auth;

import android.view.View;

/**
 * Connects the Google client; the fragment's connection callbacks take it from there.
 */
final class GoogleLoginClickListener implements View.OnClickListener {
	final AuthLoginFragment loginFragment;

	GoogleLoginClickListener(AuthLoginFragment loginFragment) {
		this.loginFragment = loginFragment;
	}

	@Override
	public void onClick(View v) {
		AuthLoginFragment.markAuthFlowActive(loginFragment);
		loginFragment.googleApiClient.connect();
	}
}
