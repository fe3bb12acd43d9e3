package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Plain stand-in for Google sign-in's API client. It connects only once a test's own call has set
 * signedInAccount; otherwise the connection fails with a resolution that asks for an account.
 */
public final class GoogleApiClient {
	/** The signed-in Google account: none until a test sets one. */
	public static String signedInAccount;

	private final Builder builder;
	private boolean connected;

	private GoogleApiClient(Builder builder) {
		this.builder = builder;
	}

	/**
	 * Calls the callbacks synchronously inside connect(), whereas Play services connects
	 * asynchronously and reports later.
	 */
	public void connect() {
		connected = signedInAccount != null;
		if (connected) {
			builder.callbacks.onConnected(null);
		} else {
			Intent chooser = new Intent("com.google.android.gms.common.account.CHOOSE_ACCOUNT");
			builder.failedListener.onConnectionFailed(new ConnectionResult(
					PendingIntent.getActivity(builder.context, 0, chooser, PendingIntent.FLAG_IMMUTABLE)));
		}
	}

	public void reconnect() {
		connect();
	}

	public boolean isConnected() {
		return connected;
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle bundle);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private ConnectionCallbacks callbacks;
		private OnConnectionFailedListener failedListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListener = listener;
			return this;
		}

		/**
		 * Both ignore their argument, which the real builder records.
		 */
		public Builder addApi(Object api) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
