/*
 * Drives the splash screen FirstActivity through its start-up cases and checks what it leaves
 * behind: the wallpaper path in the "path" preferences, the static track list in
 * content.MusicList, the DataCache entry under KEY, and whether MainActivity is started. Each case
 * builds the splash through splash(), which clears content.MusicList first so that a list left by
 * an earlier case cannot make a check pass. offline and serverDown change shared host state, the
 * network info and ContentServer, and serverDown restarts the server in a finally block so that
 * later tests find it running.
 */
package com.evvalio.ring.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.aldaza.content.content;
import com.braletec.imusic.cache.DataCache;
import com.evvalio.ring.HostSetup;
import com.iring.entity.Music;
import com.iring.utils.RpcUtils2;

import contentserver.ContentServer;

public class FirstActivityTest extends HostSetup {
	/**
	 * Cache key the newest-tracks list is expected under in DataCache.datas; firstRun checks that
	 * the loaded list is the very object stored there, and the failing cases check that the key is
	 * absent.
	 */
	static final String KEY = "RpcUtils2.getMusicDao().pageByNew0";
	static final String WALL = "http://wallpaper.example:8999/piwigo/upload/2014/wall1.png";

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("path", Context.MODE_PRIVATE);
	}

	private Activity splash() {
		content.MusicList = null;
		return Robolectric.buildActivity(FirstActivity.class).setup().get();
	}

	/**
	 * The wait uses peekNextStartedActivity because it only looks at the intent, while
	 * getNextStartedActivity removes the intent it returns, so the intent must still be there for
	 * the check that follows.
	 */
	private static void assertMainOpened(Activity splash) {
		until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test // first run: wallpaper of category 516 saved, newest 90 tracks loaded and cached, MainActivity
	public void firstRun() {
		assertEquals("", prefs().getString("path", ""));
		Activity splash = splash();
		assertMainOpened(splash);
		assertEquals(WALL, prefs().getString("path", ""));
		List<Music> list = content.MusicList;
		assertEquals(90, list.size());
		assertEquals(3, list.get(0).getId());
		assertEquals(27, list.get(89).getId());
		assertSame(list, DataCache.datas.get(KEY));
	}

	@Test // later run: saved path, newest tracks load, MainActivity
	public void laterRun() {
		prefs().edit().putString("path", WALL).commit();
		Activity splash = splash();
		assertMainOpened(splash);
		assertEquals(90, content.MusicList.size());
		assertEquals(3, content.MusicList.get(0).getId());
	}

	@Test // offline on both paths: toast, splash finishes, no MainActivity; first run still saves the wallpaper
	public void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Two passes: the first starts with empty preferences, and the second finds the path the
		// first one saved, so both start branches are covered while offline.
		for (int run = 0; run < 2; run++) {
			ShadowToast.reset();
			Activity splash = splash();
			until(splash::isFinishing);
			assertEquals("您的手机未连接忘了，请先连接网络再使用本软件。", ShadowToast.getTextOfLatestToast());
			assertEquals(WALL, prefs().getString("path", ""));
			assertNull(shadowOf(splash).getNextStartedActivity());
			assertNull(content.MusicList);
		}
		assertTrue(DataCache.datas.isEmpty());
	}

	@Test // servers down: a first run saves no wallpaper; the music call throws, nothing cached, MainActivity still opens
	public void serverDown() throws Exception {
		ContentServer.stop();
		try {
			assertMainOpened(splash());
			assertEquals("", prefs().getString("path", ""));
			prefs().edit().putString("path", WALL).commit();
			// Calls the music DAO directly to show that it throws while the server is stopped,
			// which is the failure the second splash run must survive without caching anything.
			assertThrows(RuntimeException.class, () -> RpcUtils2.getMusicDao().pageByNew(90, 0));
			Activity splash = splash();
			assertMainOpened(splash);
			assertNull(content.MusicList);
			assertFalse(DataCache.datas.containsKey(KEY));
		} finally {
			ContentServer.start();
		}
	}
}
