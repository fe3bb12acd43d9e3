/*
 * Reads app settings from the private "settings" preferences file. The Wi-Fi-only download flag
 * stays false until true is stored under its public key.
 */
package com.wellaren.manager;

import android.content.Context;
import android.content.SharedPreferences;

public final class Preferences {
	public static final String DOWNLOAD_ON_WIFI_ONLY = "download_on_wifi_only";

	private final SharedPreferences prefs;

	public Preferences(Context context) {
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public boolean isDownloadOnWifiOnly() {
		return prefs.getBoolean(DOWNLOAD_ON_WIFI_ONLY, false);
	}
}
