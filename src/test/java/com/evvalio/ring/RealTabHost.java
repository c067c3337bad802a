package com.evvalio.ring;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the framework's own TabHost run, so that its tab bar is built and drawn as on a phone. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** Lets the framework's own TabSpec run, so that its indicator views reach the TabWidget. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
