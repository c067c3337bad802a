/*
 * Exercises the app's list screens on data from the content server. These are the category list
 * leading into the paged newest-music list, the signed-in user's uploads, failures while the
 * server is stopped, the downloads screen and the SelectRing picker. Helpers create files in
 * SAVEDIR, fake a pull-up drag on a PullToRefreshListView, open row context menus and confirm
 * dialogs. RingPlayer replaces the system ringtone player with a proxy that records play and stop
 * calls in a shared set, so Ringtone.isPlaying can be checked.
 */
package com.braletec.imusic.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.IRingtonePlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.aldaza.content.content;
import com.evvalio.ring.HostSetup;
import com.evvalio.ring.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iring.entity.Music;

import contentserver.ContentServer;

/**
 * Installs RingPlayer for every test in this class, in addition to HostSetup's shadows.
 */
@Config(shadows = ListScreensTest.RingPlayer.class)
public class ListScreensTest extends HostSetup {

	/** The system's ringtone player, which a Ringtone plays through once stopped. */
	@Implements(AudioManager.class)
	public static class RingPlayer extends ShadowAudioManager {
		/**
		 * Static, so it is shared by every proxy and every test in the class. Its keys are the
		 * first argument of each play, stop or isPlaying call.
		 */
		static final Set<Object> playing = new HashSet<>();

		@Implementation
		protected IRingtonePlayer getRingtonePlayer() {
			// Each call returns a new proxy, and proxies share state only through playing. A
			// method name starting with "play" adds its first argument, "stop" removes it,
			// "isPlaying" answers membership, and any other method returns null.
			return (IRingtonePlayer) Proxy.newProxyInstance(IRingtonePlayer.class.getClassLoader(), new Class<?>[] { IRingtonePlayer.class }, (p, m, a) -> {
				if (m.getName().startsWith("play")) {
					playing.add(a[0]);
				} else if (m.getName().equals("stop")) {
					playing.remove(a[0]);
				}
				return m.getName().equals("isPlaying") ? playing.contains(a[0]) : null;
			});
		}
	}

	private static File[] files(String... names) throws Exception {
		// Makes SAVEDIR first, then creates each named empty file in it, returning them in
		// argument order.
		File[] fs = new File[names.length];
		new File(content.SAVEDIR).mkdirs();
		for (int i = 0; i < names.length; i++) {
			(fs[i] = new File(content.SAVEDIR, names[i])).createNewFile();
		}
		return fs;
	}

	private static Intent next(Activity a, Class<?> cls) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	private static void tap(ListView lv, int pos) {
		// Builds a fresh row view to pass to the click listener, with both position and id set to
		// pos.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// until idles the main looper once before the true condition returns, so work posted by
		// the confirm button runs here.
		until(() -> true);
	}

	private static void pullUp(PullToRefreshListView v) {
		ListView lv = v.getRefreshableView();
		// The list is scrolled until it cannot scroll down, because the pull-up drag below has to
		// start with the list at its bottom.
		while (lv.canScrollList(1)) {
			lv.scrollListBy(100);
		}
		// Event 0 is DOWN 2 px above the bottom, events 1 to 3 are MOVEs up 30 px, 31 px and then
		// to y 0, and event 4 is UP at y 0. The tests rely on this drag to start a refresh.
		int h = v.getHeight() - 2;
		long t = SystemClock.uptimeMillis();
		int[] ys = { h, h - 30, h - 31, 0, 0 };
		for (int i = 0; i < 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 10, ys[i], 0));
		}
	}

	@Test // TypeUI: categories from Messages, a tap opens NewMusicListUI: its title, newest music paged by pull-up, a row opens AsyncMusicPlayer
	public void typeToNewMusicList() {
		TypeUI t = Robolectric.buildActivity(TypeUI.class).setup().get();
		ListView types = t.findViewById(R.id.types);
		String[] names = { "卡通", "流行", "通知", "搞笑" };
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], ((TextView) types.getAdapter().getView(i, null, types)).getText().toString());
		}
		tap(types, 2);
		Intent open = next(t, NewMusicListUI.class);
		// The category at position 2 carries type 10, and NewMusicListUI shows that category's
		// name as its title.
		assertEquals(10, open.getIntExtra("type", 0));
		NewMusicListUI a = Robolectric.buildActivity(NewMusicListUI.class, open).setup().get();
		assertEquals("通知", ((TextView) a.findViewById(R.id.typetitle)).getText().toString());
		// The first page holds 20 items, and the pull-up appends a second page to make 40.
		until(() -> a.adapter.getCount() == 20);
		pullUp(a.findViewById(R.id.pull_refresh_list));
		until(() -> a.adapter.getCount() == 40);
		ListView lv = a.findViewById(android.R.id.list);
		// getItemAtPosition counts header views, so the offset makes p the fourth data row.
		int p = lv.getHeaderViewsCount() + 3;
		Music m = (Music) lv.getItemAtPosition(p);
		lv.performItemClick(null, p, 0);
		Intent i = next(a, AsyncMusicPlayer.class);
		assertEquals(m.getName(), i.getStringExtra("name"));
		assertEquals(m.getId(), i.getIntExtra("musicid", 0));
	}

	@Test // signed out: toast and finish; signed in: the user's uploads, paged
	public void uploads() {
		UploadMusicListUI out = Robolectric.buildActivity(UploadMusicListUI.class).setup().get();
		assertEquals("你没有不登陆，请登陆", ShadowToast.getTextOfLatestToast());
		// Without a stored userid, the screen toasts and finishes during setup.
		assertTrue(out.isFinishing());
		out.getSharedPreferences(AnalyticsUI.PREFS, Context.MODE_PRIVATE).edit().putInt("userid", 3).commit();
		UploadMusicListUI a = Robolectric.buildActivity(UploadMusicListUI.class).setup().get();
		// page counts loaded pages. After the pull-up it reaches 2 while the count stays at 20,
		// unlike NewMusicListUI, which appends.
		until(() -> a.page == 1);
		assertEquals(20, a.adapter.getCount());
		for (int i = 0; i < 20; i++) {
			// Checks that each row's id leaves remainder 2 when divided by 5, the pattern expected
			// for user 3's uploads.
			assertEquals(2, ((Music) a.adapter.getItem(i)).getId() % 5);
		}
		pullUp(a.findViewById(R.id.pull_refresh_list));
		until(() -> a.page == 2);
		assertEquals(20, a.adapter.getCount());
		assertFalse(a.isFinishing());
	}

	@Test // NewMusicListUI: a failed pull-up ends refreshing; a failed first page drops the loading view with a toast
	public void newMusicListFails() {
		NewMusicListUI a = Robolectric.buildActivity(NewMusicListUI.class, new Intent().putExtra("type", 10)).setup().get();
		until(() -> a.adapter.getCount() == 20);
		PullToRefreshListView v = a.findViewById(R.id.pull_refresh_list);
		// HostSetup starts the server only once per class, so finally restarts it and later tests
		// can still reach it.
		ContentServer.stop();
		try {
			pullUp(v);
			// The drag itself sets refreshing, and refreshing ends after the fetch fails.
			assertTrue(v.isRefreshing());
			until(() -> !v.isRefreshing());
			NewMusicListUI b = Robolectric.buildActivity(NewMusicListUI.class, new Intent().putExtra("type", 10)).setup().get();
			until(() -> "获取数据失败，请稍候再试。".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(((PullToRefreshListView) b.findViewById(R.id.pull_refresh_list)).getRefreshableView().getEmptyView());
		} finally {
			ContentServer.start();
		}
	}

	@Test // first page fails: toast
	public void uploadsFail() {
		ContentServer.stop();
		try {
			RuntimeEnvironment.getApplication().getSharedPreferences(AnalyticsUI.PREFS, Context.MODE_PRIVATE).edit().putInt("userid", 3).commit();
			Robolectric.buildActivity(UploadMusicListUI.class).setup();
			until(() -> "获取数据失败，请稍候再试。".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			ContentServer.start();
		}
	}

	private static void contextMenu(ListView lv, int row, int item) {
		// The context menu shows as an AlertDialog list. The tests click item 0 for edit, 1 for
		// delete and 2 for set as ring, and the row must already be laid out for getChildAt.
		lv.showContextMenuForChild(lv.getChildAt(row));
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
		until(() -> true);
	}

	@Test // tap plays and sets alarm; footer toggles and opens player; context menu edit, set ring, delete
	public void downs() throws Exception {
		File[] f = files("a.mp3", "b.mp3", "c.mp3");
		DownsUI d = Robolectric.buildActivity(DownsUI.class).setup().get();
		d.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 7, 0);
		ListView lv = d.findViewById(R.id.downs);
		assertEquals(3, lv.getCount());
		tap(lv, 0);
		// Tapping a row both makes that file the default alarm and plays it through d.ringtone,
		// with the footer showing the file name.
		assertEquals(Uri.fromFile(f[0]), RingtoneManager.getActualDefaultRingtoneUri(d, RingtoneManager.TYPE_ALARM));
		assertTrue(d.ringtone.isPlaying());
		assertEquals(View.VISIBLE, d.foot.getVisibility());
		TextView foot = d.foot.findViewById(R.id.textView1);
		assertEquals("a.mp3", foot.getText().toString());
		// playwork toggles playback: the first click stops and shows the play icon, the second
		// plays again.
		d.playwork.performClick();
		assertFalse(d.ringtone.isPlaying());
		assertEquals(R.drawable.play, shadowOf(d.playwork.getDrawable()).getCreatedFromResId());
		d.playwork.performClick();
		assertTrue(d.ringtone.isPlaying());
		foot.performClick();
		assertEquals("a.mp3", next(d, LocalMusicPlayer.class).getStringExtra("name"));
		contextMenu(lv, 1, 0);
		Intent e = next(d, com.ringdroid.RingdroidEditActivity.class);
		assertEquals(content.SAVEDIR + "b.mp3", e.getData().toString());
		contextMenu(lv, 1, 2);
		Uri ring = RingtoneManager.getActualDefaultRingtoneUri(d, RingtoneManager.TYPE_RINGTONE);
		// Set as ring stores a media-store uri whose _data column is the file's absolute path.
		try (Cursor c = d.getContentResolver().query(ring, new String[] { MediaStore.MediaColumns.DATA }, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals(f[1].getAbsolutePath(), c.getString(0));
		}
		contextMenu(lv, 1, 1);
		// Delete waits for confirmation. After it the file is gone and the list closes up, moving
		// c.mp3 to position 1.
		confirm();
		assertFalse(f[1].exists());
		assertEquals(2, lv.getCount());
		assertEquals("c.mp3", ((com.aldaza.widget.LocalMusicItem) lv.getAdapter().getItem(1)).getFileName());
	}

	@Test // picker, also after a long press deletes, returns the uri with the type's toast; plain opens the player; back asks first; btn_speak
	public void selectRing() throws Exception {
		File[] f = files("a.mp3", "b.mp3");
		// resolveActivity proves that the manifest offers SelectRing for ACTION_RINGTONE_PICKER.
		Intent pick = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER).putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
		assertEquals(SelectRing.class.getName(), pick.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
		SelectRing s = Robolectric.buildActivity(SelectRing.class, pick).setup().get();
		ListView pl = s.findViewById(R.id.downs);
		// A long press deletes after confirmation even in picker mode, which leaves b.mp3 at
		// position 0.
		pl.getOnItemLongClickListener().onItemLongClick(pl, pl.getAdapter().getView(0, null, pl), 0, 0);
		confirm();
		assertFalse(f[0].exists());
		tap(pl, 0);
		// A pick returns RESULT_OK with the file uri both as data and as
		// EXTRA_RINGTONE_PICKED_URI. It also shows a toast for the requested type and finishes.
		Intent r = shadowOf(s).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertEquals(Uri.fromFile(f[1]), r.getData());
		assertEquals(Uri.fromFile(f[1]), r.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI));
		assertEquals("选择短信铃声成功", ShadowToast.getTextOfLatestToast());
		assertTrue(s.isFinishing());
		// Without the picker action, a tap opens LocalMusicPlayer with the row's index and name.
		SelectRing p = Robolectric.buildActivity(SelectRing.class).setup().get();
		ListView lv = p.findViewById(R.id.downs);
		assertEquals(1, lv.getCount());
		tap(lv, 0);
		Intent i = next(p, LocalMusicPlayer.class);
		assertEquals(0, i.getIntExtra("index", -1));
		assertEquals("b.mp3", i.getStringExtra("name"));
		// Back (down then up) does not finish; it shows a dialog titled with the true_calce
		// string.
		p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(p.isFinishing());
		assertEquals(p.getString(R.string.true_calce), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
		p.findViewById(R.id.btn_speak).performClick();
		// btn_speak starts ringdroid's select activity with ACTION_GET_CONTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, next(p, com.ringdroid.RingdroidSelectActivity.class).getAction());
	}
}
