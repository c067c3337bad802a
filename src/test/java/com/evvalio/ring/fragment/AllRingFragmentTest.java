/*
 * Drives AllRingFragment, the 铃声库 tab, against the content server the tests run with. It covers
 * paging the hot list, the category and ranking panels, search with its history and voice input,
 * and the per-row play, download, trim and set-as actions. open() starts MainActivity once per
 * test instance, taps tab 1, and waits until the fragment has a view and its static adapter holds
 * rows; count() and name() read that adapter directly. row() finds the on-screen MusiceItem bound
 * to a given adapter item, so the actions click real row views. Cases that stop ContentServer
 * restart it in a finally block.
 */
package com.evvalio.ring.fragment;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.aldaza.content.content;
import com.aldaza.widget.MusiceItem;
import com.braletec.imusic.cache.DataCache;
import com.evvalio.ring.HostSetup;
import com.evvalio.ring.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iring.entity.Music;
import com.lannedor.dao.WordDao;
import com.ringdroid.RingdroidEditActivity;
import com.ringdroid.RingdroidSelectActivity;

import contentserver.ContentServer;

public class AllRingFragmentTest extends HostSetup {
	FragmentActivity main;

	private void open() {
		if (main == null) main = (FragmentActivity) startApp();
		tab(1);
		until(() -> { Fragment f = main.getSupportFragmentManager().findFragmentByTag("home");
			// Because the adapter is static, a count above zero is what marks a loaded list;
			// frames() then lets layout run so that rows exist.
			return f != null && f.getView() != null && AllRingFragment.adapter.getCount() > 0; });
		frames();
	}

	private void tab(int i) {
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(i).performClick();
		until(() -> true);
	}

	/**
	 * Advances main-looper time by 100 ms so that delayed posts such as layout and frame work run.
	 */
	private void frames() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private View v(int id) { return main.findViewById(id); }

	private void click(int id) { v(id).performClick(); until(() -> true); }

	private static int count() { return AllRingFragment.adapter.getCount(); }

	private static String name(int i) { return ((Music) AllRingFragment.adapter.getItem(i)).getName(); }

	private static int color(View v) { return ((TextView) v).getCurrentTextColor(); }

	/**
	 * Depth-first search for any TextView showing exactly text. It finds the pull-to-refresh label
	 * without looking it up by id.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	/**
	 * Matches a row by the identity of getWorkItem() with adapter.getItem(i), not by child index,
	 * because a ListView recycles and shifts its children. Throws if item i is not on screen.
	 */
	private View row(int i, int id) {
		frames();
		ListView l = (ListView) v(android.R.id.list);
		for (int c = 0; c < l.getChildCount(); c++)
			if (l.getChildAt(c) instanceof MusiceItem && ((MusiceItem) l.getChildAt(c)).getWorkItem() == AllRingFragment.adapter.getItem(i))
				return l.getChildAt(c).findViewById(id);
		throw new AssertionError("row " + i + " not shown");
	}

	private static int icon(View v) { return shadowOf(v.getBackground()).getCreatedFromResId(); }

	/**
	 * Scrolls in up to 50 steps of 200 px until the last item is visible. It then feeds a down,
	 * moves from y 300 to -400, and an up within about 10 ms of event time: a 700 px upward drag
	 * at the list's end, which the pull-to-refresh view must take as a pull-up.
	 */
	private void pullUp(PullToRefreshListView p) {
		ListView l = p.getRefreshableView();
		for (int i = 0; i < 50 && l.getLastVisiblePosition() < l.getCount() - 1; i++) l.scrollListBy(200);
		frames();
		long t = SystemClock.uptimeMillis();
		float[] ys = { 300, 280, 200, 100, 0, -200, -400 };
		for (int i = 0; i < ys.length; i++)
			p.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		p.dispatchTouchEvent(MotionEvent.obtain(t, t + 9, MotionEvent.ACTION_UP, 100, 0, 0));
	}

	@Test // hot list from page 1, pull-up appends page 2, label counts; a failed pull-up ends refreshing
	public void hotListPagesOnPullUp() {
		open();
		// Page 1 of the hot list holds 20 tracks, and the label counts the tracks loaded so far.
		assertEquals(20, count());
		assertEquals("春天来电", name(0));
		PullToRefreshListView p = (PullToRefreshListView) v(R.id.pull_refresh_list);
		assertTrue(shows(p, "已经加载了20首铃声"));
		// Page 2 appends 20 more, so the count becomes 40 and item 20 is the first track of page
		// 2.
		pullUp(p);
		until(() -> count() == 40);
		assertEquals("花开短信音", name(20));
		assertTrue(shows(p, "已经加载了40首铃声"));
		ContentServer.stop();
		try {
			pullUp(p);
			// With the server stopped the pull-up still enters refreshing. The check is that it
			// leaves that state and keeps the 40 rows.
			assertTrue(p.isRefreshing());
			until(() -> !p.isRefreshing());
			assertEquals(40, count());
		} finally {
			ContentServer.start();
		}
	}

	@Test // panels toggle each other off; categories load pageByType(type,80,0) in #ed694f, cached per type+page; 新歌/热歌 reload page 0
	public void categoriesAndRanking() {
		open();
		// ringtype and ringorder are the two panels. ringfenlei and ringpaihang each toggle their
		// own panel and hide the other one.
		View type = v(R.id.ringtype), order = v(R.id.ringorder);
		click(R.id.ringfenlei);
		assertEquals(VISIBLE, type.getVisibility());
		click(R.id.ringpaihang);
		assertEquals(Arrays.asList(GONE, VISIBLE), Arrays.asList(type.getVisibility(), order.getVisibility()));
		click(R.id.ringfenlei);
		assertEquals(Arrays.asList(VISIBLE, GONE), Arrays.asList(type.getVisibility(), order.getVisibility()));
		// Picking a category closes the panel and loads its list. The DataCache key is the type
		// number, then the call name, then the page, so the key for ringtypekt shows that it is
		// type 4, page 0.
		click(R.id.ringtypekt);
		assertEquals(GONE, type.getVisibility());
		until(() -> count() == 25);
		assertEquals("远方DJ版", name(0));
		assertEquals(25, DataCache.datas.get("4RpcUtils2.getMusicDao().pageByType0").size());
		assertEquals(Color.parseColor("#ed694f"), color(v(R.id.ringtypekt)));
		assertEquals(Color.parseColor("#6e6e6e"), color(v(R.id.ringtypelx)));
		Music m = AllRingFragment.adapter.getData(3);
		// Puts a one-item list under type 1's key before picking ringtypelx, to show that the list
		// comes from the cache: the adapter then holds exactly that Music object.
		DataCache.datas.put("1RpcUtils2.getMusicDao().pageByType0", Arrays.asList(m));
		click(R.id.ringtypelx);
		until(() -> count() == 1);
		assertSame(m, AllRingFragment.adapter.getItem(0));
		assertEquals(Color.parseColor("#ed694f"), color(v(R.id.ringtypelx)));
		// Both ranking entries reload page 0 and show the same first track; each chosen entry
		// turns #ed694f.
		for (int id : new int[] { R.id.ringtypenew, R.id.ringtypenhot }) {
			click(id);
			until(() -> count() > 0);
			assertEquals("冬雪短信音", name(0));
			assertEquals(Color.parseColor("#ed694f"), color(v(id)));
		}
	}

	@Test // search bar and tab bar; a query is stored once, kept as lastkey, replaces the list; empty does nothing; no match or a failed search toasts, and not once the screen is gone
	public void searchReplacesList() throws Exception {
		open();
		// bar is the search input row, head is the header it replaces, and tabs is MainActivity's
		// tab bar, which hides while the search box has focus.
		View bar = v(R.id.search_input_auto_layoutaaa), head = v(R.id.input_auto_layout), tabs = v(android.R.id.tabs);
		click(R.id.ringsearchaaa);
		assertEquals(Arrays.asList(VISIBLE, GONE), Arrays.asList(bar.getVisibility(), head.getVisibility()));
		EditText in = (EditText) v(R.id.input);
		assertTrue(in.requestFocus());
		until(() -> tabs.getVisibility() == GONE);
		// The focus-loss callback is called directly, and it must bring the tab bar back.
		in.getOnFocusChangeListener().onFocusChange(in, false);
		until(() -> tabs.getVisibility() == VISIBLE);
		// A search with an empty box leaves the hot list as it was.
		click(R.id.ringsearch);
		assertEquals("春天来电", name(0));
		// The same word is searched twice, so the history check below shows that a repeated query
		// is stored only once.
		for (int i = 0; i < 2; i++) {
			in.setText("钢琴");
			click(R.id.ringsearch);
			until(() -> count() == 10 && "山谷钢琴版".equals(name(0)));
		}
		assertEquals(1, new WordDao(main).all().size());
		assertEquals("钢琴", main.getSharedPreferences("defalutdata", Context.MODE_PRIVATE).getString("lastkey", null));
		// A query with no match and, further down, a search with the server stopped both give the
		// same toast and keep the previous 10 rows.
		in.setText("无此铃声");
		click(R.id.ringsearch);
		until(() -> "没有搜到相关铃声，请更换关键词搜索！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, count());
		ShadowToast.reset();
		ContentServer.stop();
		try {
			click(R.id.ringsearch);
			until(() -> "没有搜到相关铃声，请更换关键词搜索！".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			ContentServer.start();
		}
		assertEquals(10, count());
		click(R.id.ringchacha);
		assertEquals(Arrays.asList(GONE, VISIBLE), Arrays.asList(bar.getVisibility(), head.getVisibility()));
		ShadowToast.reset();
		// Starts a search and removes the fragment before it ends. After a second of real time and
		// the queued work, no toast may have appeared: a result that arrives once the fragment is
		// gone must not toast.
		v(R.id.ringsearch).performClick();
		main.getSupportFragmentManager().beginTransaction().remove(main.getSupportFragmentManager().findFragmentByTag("home")).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		Thread.sleep(1000);
		until(() -> true);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test // no recognizer: stand-in dialog, text without 。，,. into the box
	public void voiceInput() {
		// With no speech recognizer resolvable, img_clear_input opens an AlertDialog holding an
		// EditText, and 。，,. are stripped from its text before it reaches the box.
		open();
		click(R.id.ringsearchaaa);
		click(R.id.img_clear_input);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText("夏夜。钢琴，版,.");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> "夏夜钢琴版".equals(((EditText) v(R.id.input)).getText().toString()));
	}

	@Test // the phone's recognizer: its first text, without punctuation, replaces the box's text through MainActivity; a cancel leaves it
	public void voiceRecognizerResult() {
		// Registers a ResolveInfo for ACTION_RECOGNIZE_SPEECH so that the fragment finds a
		// recognizer and starts it for a result.
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = "com.google.android.voice";
		ri.activityInfo.name = "Recognizer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), ri);
		open();
		click(R.id.ringsearchaaa);
		((EditText) v(R.id.input)).setText("笛声");
		click(R.id.img_clear_input);
		Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("山谷。钢琴,", "山谷")));
		// The result arrives at MainActivity. A cancel with results attached keeps the typed text;
		// RESULT_OK takes only the first result, "山谷。钢琴,", and drops 。 and , to give "山谷钢琴".
		shadowOf(main).receiveResult(asked, Activity.RESULT_CANCELED, answer);
		assertEquals("笛声", ((EditText) v(R.id.input)).getText().toString());
		shadowOf(main).receiveResult(asked, Activity.RESULT_OK, answer);
		assertEquals("山谷钢琴", ((EditText) v(R.id.input)).getText().toString());
	}

	@Test // row play/pause through PlayerService with its icon; download as <name>.mp3 with / and \ as _, existing → toast
	public void rowPlaysAndDownloads() throws Exception {
		open();
		// PlayerService keeps its state in static fields that outlive a test, so they are reset
		// for the row to start as not playing.
		PlayerService.path = "";
		PlayerService.state = PlayerService.perpareing = false;
		View bf = row(0, R.id.bf);
		// The first tap asks PlayerService for playfirst, with mp3server plus the track url and
		// the track name, and switches the icon to pause before the service runs.
		bf.performClick();
		assertEquals(R.drawable.ringpausemusic, icon(bf));
		Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(Arrays.asList("playfirst", content.mp3server + "/files/ring20.mp3", "春天来电"),
				Arrays.asList(s.getStringExtra("flag"), s.getStringExtra("path"), s.getStringExtra("actor")));
		// The service is built by hand from the captured intent, because starting a service here
		// only records the intent.
		Robolectric.buildService(PlayerService.class, s).create().startCommand(0, 1);
		until(() -> PlayerService.mediaPlayer.isPlaying());
		(bf = row(0, R.id.bf)).performClick();
		assertEquals(R.drawable.ringplaymusic, icon(bf));
		assertEquals("play", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("flag"));
		// A name of A/B\C checks the file-name mapping: each / and \ becomes _, giving A_B_C.mp3
		// under SAVEDIR.
		AllRingFragment.adapter.getData(0).setName("A/B\\C");
		DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
		row(0, R.id.setdown).performClick();
		DownloadManager.Request r = shadowOf(dm).getRequest(0);
		assertEquals("http://media.example:8999/files/ring20.mp3", shadowOf(r).getUri().toString());
		File f = new File(content.SAVEDIR, "A_B_C.mp3");
		assertEquals(f.getPath(), shadowOf(r).getDestination().getPath());
		// Once the target file exists, a second tap only toasts and queues nothing, so the request
		// count stays 1.
		assertTrue(f.createNewFile());
		row(0, R.id.setdown).performClick();
		assertEquals("铃声已经存在，不需要重复下载", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(dm).getRequestCount());
	}

	@Test // trim: local copy → editor, none → picker, .aac → toast; set as: none → download only, local copy → ringtone, SMS sound, alarm
	public void rowTrimsAndSets() throws Exception {
		open();
		// Row 1 gets an .aac url to reach the trim refusal. Row 0's local copy is made at SAVEDIR
		// plus the name plus .mp3, and this is the path the editor intent must carry.
		AllRingFragment.adapter.getData(1).setUrl("/files/ring50.aac");
		File f = new File(content.SAVEDIR + name(0) + ".mp3");
		f.getParentFile().mkdirs();
		f.createNewFile();
		row(0, R.id.setcat).performClick();
		Intent e = shadowOf(main).getNextStartedActivity();
		assertEquals(RingdroidEditActivity.class.getName(), e.getComponent().getClassName());
		assertEquals(f.getPath(), e.getData().getPath());
		f.delete();
		row(0, R.id.setcat).performClick();
		assertEquals(RingdroidSelectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		row(1, R.id.setcat).performClick();
		assertEquals("暂不支持 aac 格式铃声的剪裁", ShadowToast.getTextOfLatestToast());
		int[] ids = { R.id.setring, R.id.setmsg, R.id.setclock };
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		String[] toasts = { "来电铃声设置成功~", "短信铃声设置成功~", "闹钟铃声设置成功~" };
		// Without a local copy each set-as tap only starts a download and toasts, so three
		// requests are made and the default ringtone keeps its host title.
		for (int id : ids) {
			row(0, id).performClick();
			assertEquals("正在下载《春天来电》请稍后", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(3, shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
		assertEquals("Classic Bell", RingtoneManager.getRingtone(main, RingtoneManager.getActualDefaultRingtoneUri(main, types[0])).getTitle(main));
		// With the file in place, each button makes that file the default of its kind and toasts;
		// the title read back is the file name.
		f.createNewFile();
		for (int i = 0; i < 3; i++) {
			row(0, ids[i]).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertEquals("春天来电.mp3", RingtoneManager.getRingtone(main, RingtoneManager.getActualDefaultRingtoneUri(main, types[i])).getTitle(main));
		}
	}
}
