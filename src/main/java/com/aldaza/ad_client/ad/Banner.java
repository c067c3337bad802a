/*
 * Puts an Mvad banner into the activity's ad360 RelativeLayout and starts showing it, printing any
 * exception instead of passing it to the caller.
 */
package com.aldaza.ad_client.ad;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evvalio.ring.R;
import com.mediav.ads.sdk.adcore.Mvad;
import com.mediav.ads.sdk.interfaces.IMvBannerAd;

public class Banner {
	public static void banner_AD(Activity activity, String ad_id_1,
			String ad_id_2) {
		try{
		 // If the view with id ad360 is not a RelativeLayout, the cast throws ClassCastException,
		 // which the catch below prints.
		 RelativeLayout mAdContainer = (RelativeLayout) activity.findViewById(R.id.ad360);
		 IMvBannerAd bannerad=Mvad.showBanner(mAdContainer, activity,"BANNER_AD_SLOT_ID_PLACEHOLDER", false);
	     bannerad.showAds(activity);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
