/** Stand-in for the Mediav (360) ad SDK (not available here): a banner that shows no ad. */
package com.mediav.ads.sdk.interfaces;

import android.app.Activity;

public interface IMvBannerAd {
	void showAds(Activity activity);
}
