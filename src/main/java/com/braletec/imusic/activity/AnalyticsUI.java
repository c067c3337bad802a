package com.braletec.imusic.activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the braletec screens: the signed-in user and a local usage counter.
 */
public class AnalyticsUI extends BugActivity {

	/** Preferences holding the signed-in user id under "userid". */
	public static final String PREFS = "com.braletec.imusic_preferences";
	/** Preferences holding one counter per event. */
	public static final String EVENTS = "analytics";

	/**
	 * The signed-in user's id, 0 when nobody is signed in.
	 */
	public int getUserid() {
		return getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("userid", 0);
	}

	/**
	 * Records a usage event: adds count to the event's counter.
	 */
	public void trackEvent(String event, int count) {
		SharedPreferences sp = getSharedPreferences(EVENTS, Context.MODE_PRIVATE);
		String key = "event:" + event;
		sp.edit().putInt(key, sp.getInt(key, 0) + count).apply();
	}
}
