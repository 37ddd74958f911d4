/*
 * Keeps one refresh-time string in the app's private preferences file, under a single key. The
 * getter returns the default when nothing has been saved.
 */
package com.quanolix.ibv.android.viewmodule.pullswipelist.util;

import android.content.Context;

/**
 * Keeps the time of the last refresh in the app's preferences.
 */
public class RefreshTime {

	private static final String PREFERENCES = "pull_refresh";
	private static final String KEY_TIME = "refresh_time";

	public static String getRefreshTime(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_TIME, "");
	}

	public static void setRefreshTime(Context context, String time) {
		// apply updates the in-memory preferences at once and writes to disk in the background.
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY_TIME, time).apply();
	}
}
