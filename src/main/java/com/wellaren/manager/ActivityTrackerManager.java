/*
 * Keeps two static references for the whole process: the context given to initialize, and
 * whichever activity last reported being resumed. Each call replaces the earlier value.
 */
package com.wellaren.manager;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps the application and the activity that was resumed last.
 */
public final class ActivityTrackerManager {
	private static Context appContext;
	private static Activity resumedActivity;

	public static void initialize(Context context) {
		appContext = context;
	}

	public static void activityResumed(Activity activity) {
		resumedActivity = activity;
	}
}
