package com.wellaren.explore.auth;

import android.view.View;

import com.allfreeapps.ProxyBrowser.R;

import lib.auth.SignInService;

/**
 * Logs in with the provider's signed-in user; without one, says so. Twitter's listener uses it too.
 */
class FacebookLoginClickListener implements View.OnClickListener {
	final AuthLoginFragment loginFragment;
	private final String provider;

	FacebookLoginClickListener(AuthLoginFragment loginFragment) {
		this(loginFragment, SignInService.FACEBOOK);
	}

	FacebookLoginClickListener(AuthLoginFragment loginFragment, String provider) {
		this.loginFragment = loginFragment;
		this.provider = provider;
	}

	@Override
	public void onClick(View v) {
		loginFragment.loadingStart(true);
		if (SignInService.logIn(provider) != null) {
			loginFragment.successListener.onLoginSuccess();
		} else {
			loginFragment.loadingFinish();
			loginFragment.showToast(R.string.auth_not_signed_in_toast);
		}
	}
}
