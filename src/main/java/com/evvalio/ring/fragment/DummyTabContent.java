package com.evvalio.ring.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Tab content of MainActivity's tabs: an empty view, the fragments are shown in realtabcontent.
 */
public class DummyTabContent implements TabHost.TabContentFactory {
	private Context mContext;

	public DummyTabContent(Context context) {
		mContext = context;
	}

	@Override
	public View createTabContent(String tag) {
		return new View(mContext);
	}
}
