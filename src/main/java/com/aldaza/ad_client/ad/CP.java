/*
 * Starts the Sjm SDK for the activity with the amad identifier from Ad, printing any exception
 * rather than throwing it.
 */
package com.aldaza.ad_client.ad;

import android.app.Activity;

import com.refeng.android.sdk.Sjm;

public class CP {
	public static void cp_AD(Activity activity, String ad_id_1, String ad_id_2,
			int isopen) {
		try {
			Sjm.getInstance(activity, Ad.amad)
					.s(true, true, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
