/**
 * Stand-in for the Mediav (360) ad SDK (not available here): shows no ad; it keeps the container
 * the banner was asked for.
 */
package com.mediav.ads.sdk.adcore;

import android.app.Activity;
import android.view.ViewGroup;

import com.mediav.ads.sdk.interfaces.IMvBannerAd;

public class Mvad {
	private static ViewGroup container;

	public static IMvBannerAd showBanner(ViewGroup adContainer, Activity activity, String adSlot, boolean isTest) {
		container = adContainer;
		return new IMvBannerAd() {
			@Override
			public void showAds(Activity activity) {
			}
		};
	}

	/** The container of the last banner asked for. */
	public static ViewGroup getContainer() {
		return container;
	}
}
