/*
 * Starts the app into MainActivity and checks its three-tab host: the tab indicators, the fragment
 * each tab attaches under its tag, the two broadcasts it reacts to, the back-key prompt and the
 * container handed to Mvad. tap() idles the main looper after the click so that the fragment
 * transaction has run before shown() inspects the FragmentManager.
 */
package com.evvalio.ring.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.evvalio.ring.HostSetup;
import com.evvalio.ring.R;
import com.evvalio.ring.fragment.AboutmeFragment;
import com.evvalio.ring.fragment.AllRingFragment;
import com.evvalio.ring.fragment.EverydayFragment;
import com.mediav.ads.sdk.adcore.Mvad;

public class MainActivityTest extends HostSetup {

	/**
	 * Checks that, among "message", "home" and "wall", only the fragment tagged tag is attached
	 * and the others are absent or detached. It then checks that its view sits directly in
	 * realtabcontent, and it returns the fragment so a caller can compare identities.
	 */
	private static Fragment shown(MainActivity main, String tag) {
		FragmentManager fm = main.getSupportFragmentManager();
		for (String t : new String[] { "message", "home", "wall" }) {
			Fragment f = fm.findFragmentByTag(t);
			// The tag is passed as the assert message, so a failure names the tab that was in the
			// wrong state.
			assertEquals(t, t.equals(tag), f != null && !f.isDetached());
		}
		Fragment f = fm.findFragmentByTag(tag);
		assertSame(main.findViewById(R.id.realtabcontent), f.getView().getParent());
		return f;
	}

	private static void tap(TabWidget tabs, int i) {
		tabs.getChildTabViewAt(i).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens on 每日推; 铃声库 and 关于我 show their fragment alone; back to 每日推 re-attaches the same one. */
	@Test
	public void tabs() {
		MainActivity main = (MainActivity) startApp();
		TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
		String[] labels = { "每日推", "铃声库", "关于我" };
		for (int i = 0; i < 3; i++) {
			ViewGroup tab = (ViewGroup) tabs.getChildTabViewAt(i);
			// Each indicator is expected to be a ViewGroup with the icon as child 0, using a
			// state-list background, and the label as child 1.
			assertTrue(((ImageView) tab.getChildAt(0)).getBackground() instanceof StateListDrawable);
			assertEquals(labels[i], ((TextView) tab.getChildAt(1)).getText().toString());
		}
		Fragment every = shown(main, "message");
		assertTrue(every instanceof EverydayFragment);
		tap(tabs, 1);
		assertTrue(shown(main, "home") instanceof AllRingFragment);
		tap(tabs, 2);
		assertTrue(shown(main, "wall") instanceof AboutmeFragment);
		tap(tabs, 0);
		// assertSame shows that going back re-attaches the fragment kept under its tag rather than
		// building a new one.
		assertSame(every, shown(main, "message"));
	}

	/** com.evvalio.tab.change switches to 铃声库; com.evvalio.tab.edit hides and shows the tab bar. */
	@Test
	public void broadcasts() {
		MainActivity main = (MainActivity) startApp();
		// Broadcasts reach the receiver through the main looper, so the looper is idled before
		// each check.
		main.sendBroadcast(new Intent("com.evvalio.tab.change"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("home", ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
		shown(main, "home");
		View bar = main.findViewById(android.R.id.tabs);
		main.sendBroadcast(new Intent("com.evvalio.tab.edit").putExtra("shifou", true));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, bar.getVisibility());
		main.sendBroadcast(new Intent("com.evvalio.tab.edit").putExtra("shifou", false));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	/** Back once prompts; 2 s later the prompt starts over (the second press within 2 s is never driven). */
	@Test
	public void backPrompt() {
		MainActivity main = (MainActivity) startApp();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is marked by dispatchKeyEvent returning false and isExit turning true.
		// After 2 s of looper time isExit is false again, so the next press counts as a first
		// press once more: it shows the same prompt and does not finish the activity.
		assertFalse(main.dispatchKeyEvent(back));
		assertEquals("再次点击返回按钮退出软件", ShadowToast.getTextOfLatestToast());
		assertTrue(main.isExit);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(main.isExit);
		ShadowToast.reset();
		main.dispatchKeyEvent(back);
		assertEquals("再次点击返回按钮退出软件", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	/** The banner stand-in gets the ad360 container. */
	@Test
	public void ads() {
		MainActivity main = (MainActivity) startApp();
		assertSame(main.findViewById(R.id.ad360), Mvad.getContainer());
	}
}
