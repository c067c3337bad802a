/** Stand-in for the Refeng pop-up ad SDK (not available here): shows no ad. */
package com.refeng.android.sdk;

import android.app.Activity;

public class Sjm {
	private static Sjm instance;

	public static Sjm getInstance(Activity activity, String appId) {
		if (instance == null) {
			instance = new Sjm();
		}
		return instance;
	}

	public void s(boolean a, boolean b, boolean c) {
	}
}
