package com.wellaren.explore.auth;

import android.os.AsyncTask;

import com.allfreeapps.ProxyBrowser.R;
import com.google.android.gms.plus.Plus;

/**
 * Reads the connected Google account: one is signed in, or a toast says none is.
 */
final class GooglePeopleLoadTask extends AsyncTask<String, Void, String> {
	final AuthLoginFragment loginFragment;

	GooglePeopleLoadTask(AuthLoginFragment loginFragment) {
		super();
		this.loginFragment = loginFragment;
	}

	@Override
	protected String doInBackground(String... params) {
		return Plus.AccountApi.getAccountName(loginFragment.googleApiClient);
	}

	@Override
	protected void onPostExecute(String accountName) {
		if (accountName != null) {
			loginFragment.successListener.onLoginSuccess();
		} else {
			loginFragment.showToast(R.string.auth_not_signed_in_toast);
		}
	}
}
