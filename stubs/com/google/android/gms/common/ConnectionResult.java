package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * Plain stand-in for Google sign-in's connection result: a failed connection and its resolution.
 */
public final class ConnectionResult {
	private final PendingIntent resolution;

	/**
	 * Takes no status code, unlike Play services' ConnectionResult(int, PendingIntent).
	 */
	public ConnectionResult(PendingIntent resolution) {
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	public PendingIntent getResolution() {
		return resolution;
	}
}
