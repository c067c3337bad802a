/*
 * Opens the 关于我 tab of MainActivity and drives each control of AboutmeFragment: the three
 * default-sound titles, the buttons that switch to the ring library, and the list entries that
 * open RingSetActivity, LocalActivity and the editor's picker or clear the caches. main is kept
 * per test instance, so open() starts the app once and later calls only tap tab 2 again;
 * buttonsSwitchToRingLibrary relies on this to come back after each switch. opens() clicks a view
 * and returns the started intent, and a caller can pass that intent to Robolectric.buildActivity
 * to run the screen it names.
 */
package com.evvalio.ring.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import com.aldaza.content.content;
import com.braletec.imusic.cache.DataCache;
import com.evvalio.ring.HostSetup;
import com.evvalio.ring.R;
import com.evvalio.ring.activity.LocalActivity;
import com.iring.entity.Music;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ringdroid.RingdroidSelectActivity;

public class AboutmeFragmentTest extends HostSetup {
	FragmentActivity main;

	private void open() {
		// JUnit makes a new instance for each test, so main is null when each test starts and is
		// shared only across the open() calls inside one test.
		if (main == null) main = (FragmentActivity) startApp();
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
		// abouttv1 exists only after the fragment's view is inflated, so finding it marks the tab
		// as ready.
		until(() -> main.findViewById(R.id.abouttv1) != null);
	}

	private String text(int id) { return ((TextView) main.findViewById(id)).getText().toString(); }

	private Intent opens(int id, Class<?> screen) {
		main.findViewById(id).performClick();
		// The empty wait gives queued main-thread work a turn, so that the click's started
		// activity is recorded before it is read.
		until(() -> true);
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test // default sound titles, read again on resume; a silent default shows no title
	public void showsDefaultSoundTitles() {
		open();
		// abouttv1 carries the ringtone title, as the TYPE_RINGTONE changes below show.
		assertEquals("Classic Bell|Pixie Dust|Cesium", text(R.id.abouttv1) + "|" + text(R.id.abouttv2) + "|" + text(R.id.abouttv3));
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.TITLE, "新铃声");
		// Inserts a media row titled 新铃声 and makes its uri the default ringtone. The pause and
		// resume pair makes the fragment read the titles again, and the new text is awaited rather
		// than checked at once.
		RingtoneManager.setActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE,
				main.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values));
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		until(() -> "新铃声".equals(text(R.id.abouttv1)));
		// A null default uri means silent, and the fragment is expected to show an empty title for
		// it.
		RingtoneManager.setActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE, null);
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		until(() -> "".equals(text(R.id.abouttv1)));
	}

	@Test // aboutb1-3 switch to 铃声库
	public void buttonsSwitchToRingLibrary() {
		// open() runs in every round because each button leaves the 关于我 tab.
		for (int id : new int[] { R.id.aboutb1, R.id.aboutb2, R.id.aboutb3 }) {
			open();
			main.findViewById(id).performClick();
			// The tab tag and the ring library's pull_refresh_list are both awaited, so a switch
			// counts only once the new tab's content is inflated.
			until(() -> "home".equals(((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag())
					&& main.findViewById(R.id.pull_refresh_list) != null);
		}
	}

	@Test // aboutl1: RingSetActivity's seven rows with icons and names; a tap animates the row
	public void ringSettings() {
		open();
		Activity set = Robolectric.buildActivity(RingSetActivity.class, opens(R.id.aboutl1, RingSetActivity.class)).setup().get();
		// RingSetActivity's content view is expected to be a ListView placed directly under
		// android.R.id.content.
		ListView list = (ListView) ((ViewGroup) set.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(7, list.getAdapter().getCount());
		// Icon resources in row order, compared with getCreatedFromResId of the drawable in each
		// row's bf image.
		int[] icons = { R.drawable.set6, R.drawable.set5, R.drawable.set4, R.drawable.set8, R.drawable.set1, R.drawable.set3, R.drawable.set7 };
		for (int i = 0; i < 7; i++) {
			ImageView icon = (ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.bf);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertEquals("设置手机铃声", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView1)).getText().toString());
		assertEquals("清理缓存", ((TextView) list.getAdapter().getView(5, null, list).findViewById(R.id.textView1)).getText().toString());
		View row = list.getAdapter().getView(3, null, list);
		// Clicking row 3 is expected to start a 300 ms animation on that row's view.
		list.performItemClick(row, 3, 0);
		assertEquals(300, row.getAnimation().getDuration());
	}

	@Test // aboutl2: LocalActivity makes the missing folder with a toast, lists mp3/acc files, back finishes
	public void localMusic() throws Exception {
		open();
		Intent i = opens(R.id.aboutl2, LocalActivity.class);
		Robolectric.buildActivity(LocalActivity.class, i).setup();
		// The first setup runs before any SAVEDIR folder exists, and the activity must create it
		// and toast. The second setup lists the three files added after it; only the .mp3 and .acc
		// names show, and they are sorted here because file listing order is not fixed.
		assertEquals("您还没有下载铃声到本地呢", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(content.SAVEDIR).isDirectory());
		for (String n : new String[] { "a.mp3", "b.acc", "c.txt" }) new File(content.SAVEDIR, n).createNewFile();
		Activity local = Robolectric.buildActivity(LocalActivity.class, i).setup().get();
		ListView list = (ListView) local.findViewById(R.id.loacllsit);
		List<String> names = new ArrayList<String>();
		for (int k = 0; k < list.getAdapter().getCount(); k++) names.add(((Music) list.getAdapter().getItem(k)).getName());
		names.sort(null);
		assertEquals("[a.mp3, b.acc]", names.toString());
		local.findViewById(R.id.localmusicback).performClick();
		assertTrue(local.isFinishing());
	}

	@Test // aboutl3 opens the editor's picker
	public void editorPicker() {
		open();
		opens(R.id.aboutl3, RingdroidSelectActivity.class);
	}

	@Test // aboutl4: ClearCacheTask empties DataCache, image-loader caches and the cache folder, then toasts
	public void clearsCaches() throws Exception {
		open();
		// Puts one entry into each cache the task must empty: a DataCache list, a 1×1 bitmap in
		// the image loader's memory cache, a saved file in its disk cache, and a nested file in
		// the app cache dir. The nested file checks that subfolders are removed too.
		DataCache.datas.put("k", new ArrayList<Music>());
		ImageLoader.getInstance().getMemoryCache().put("m", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		ImageLoader.getInstance().getDiskCache().save("http://x/p.png", new ByteArrayInputStream(new byte[] { 1 }), null);
		File sub = new File(main.getCacheDir(), "d");
		sub.mkdirs();
		new File(sub, "f").createNewFile();
		main.findViewById(R.id.aboutl4).performClick();
		// The toast marks the end of clearing, so every cache check comes after waiting for it.
		until(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(DataCache.datas.isEmpty());
		assertTrue(ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
		assertFalse(ImageLoader.getInstance().getDiskCache().get("http://x/p.png").exists());
		assertEquals(0, main.getCacheDir().listFiles().length);
	}
}
