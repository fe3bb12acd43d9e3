package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/**
 * Plain stand-in for Google+ sign-in: the signed-in account is GoogleApiClient's.
 */
public final class Plus {
	public static final Object API = "plus";
	public static final String SCOPE_PLUS_PROFILE = "profile";
	public static final String SCOPE_PLUS_LOGIN = "login";
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	public static final class People {
		/**
		 * Loads no people: the result carries no data, unlike Google's, which lists visible
		 * people.
		 */
		public PendingResult loadVisible(GoogleApiClient client, String pageToken) {
			return new PendingResult();
		}
	}

	public static final class Account {
		/** The connected client's account name, else null. */
		public String getAccountName(GoogleApiClient client) {
			return client.isConnected() ? GoogleApiClient.signedInAccount : null;
		}
	}
}
