package com.google.android.gms.common.api;

/** Plain stand-in for Google Play services' pending result: it holds no data and answers at once. */
public final class PendingResult {
	public void setResultCallback(ResultCallback callback) {
		// Runs the callback at once on the calling thread.
		callback.onResult(new Result() {
		});
	}
}
