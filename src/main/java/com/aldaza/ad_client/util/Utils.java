package com.aldaza.ad_client.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.aldaza.ad_client.ad.Ad;
import com.aldaza.ad_client.ad.Banner;
import com.aldaza.ad_client.ad.CP;

/**
 * Starts the ads of a screen: run with the activity, they show the ad on the main thread.
 */
public class Utils {

	/** 横幅广告 */
	public static class getBanner extends AsyncTask<Activity, Void, Activity> {
		@Override
		protected Activity doInBackground(Activity... params) {
			return params[0];
		}

		@Override
		protected void onPostExecute(Activity activity) {
			Banner.banner_AD(activity, Ad.anzhifeiwo, Ad.anzhuoyichu);
		}
	}

	/** 插屏广告 */
	public static class getCP extends AsyncTask<Activity, Void, Activity> {
		@Override
		protected Activity doInBackground(Activity... params) {
			return params[0];
		}

		@Override
		protected void onPostExecute(Activity activity) {
			CP.cp_AD(activity, Ad.jkad, Ad.amad, 1);
		}
	}
}
