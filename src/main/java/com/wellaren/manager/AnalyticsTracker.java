/*
 * Each call writes one info-level line, "view " followed by the name, under the AnalyticsTracker
 * tag.
 */
package com.wellaren.manager;

import android.util.Log;

/**
 * Plain stand-in for the analytics service: logs each view, sends nothing.
 */
public final class AnalyticsTracker {
	public void trackView(String name) {
		Log.i("AnalyticsTracker", "view " + name);
	}
}
