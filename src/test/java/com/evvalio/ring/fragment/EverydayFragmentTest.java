/*
 * Checks the 每日推 tab, EverydayFragment, whose FlipView shows tracks from content.MusicList four to
 * a page under a day label, together with the PlayerService it drives. open() runs before every
 * test: it resets the static paging fields of content and the static state of PlayerService, which
 * outlive a test, and then starts MainActivity. list keeps the loaded tracks so that rows can be
 * compared by index. page() takes the FlipView's first child as the page on show, and tap() clicks
 * a view on it and then idles the main looper.
 */
package com.evvalio.ring.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.aldaza.content.content;
import com.evvalio.ring.HostSetup;
import com.evvalio.ring.R;
import com.iring.entity.Music;

import se.emilsjolander.flipview.FlipView;

public class EverydayFragmentTest extends HostSetup {
	private final Application app = RuntimeEnvironment.getApplication();
	private FragmentActivity main;
	private List<Music> list;

	@Before
	public void open() {
		// The chained assignment sets all three to 0: the shown page, the playing page and the
		// playing slot.
		content.page = content.playpage = content.playslot = 0;
		PlayerService.path = "";
		PlayerService.perpareing = PlayerService.state = false;
		PlayerService.mediaPlayer = null;
		main = (FragmentActivity) startApp();
		list = content.MusicList;
	}

	private View page() {
		return ((FlipView) main.findViewById(R.id.flip_view)).getChildAt(0);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private void tap(int id) {
		page().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Expected label for page n: 今天 for 0, 昨天 for 1, and otherwise the date n days back as MM-dd,
	 * so page 5 shows the date of five days ago.
	 */
	private static String label(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -n);
		return n == 0 ? "今天" : n == 1 ? "昨天" : new SimpleDateFormat("MM-dd").format(c.getTime());
	}

	/** 20 pages of four rows (name, hits, artist) under 今天/昨天/MM-dd; 85 tracks → the empty view. */
	@Test
	public void pages() {
		FlipAdapter adapter = EverydayFragment.mAdapter;
		// 20 pages of 4 take the first 80 of the loaded tracks.
		assertEquals(20, adapter.getCount());
		assertEquals(list.get(0).getName(), text(page(), R.id.tv1t1));
		int[] rows = { R.id.tv1t1, R.id.tv1t2, R.id.tv1t3, R.id.tv2t1, R.id.tv2t2, R.id.tv2t3, R.id.tv3t1,
				R.id.tv3t2, R.id.tv3t3, R.id.tv4t1, R.id.tv4t2, R.id.tv4t3 };
		for (int n = 0; n < 20; n++) {
			View p = adapter.getView(n, null, null);
			assertEquals(label(n), text(p, R.id.date));
			for (int r = 0; r < 4; r++) {
				// Page n holds tracks 4n to 4n+3, so page 2, row 1 is list.get(9). rows holds
				// three ids per row, at 3r, 3r+1 and 3r+2.
				Music m = list.get(4 * n + r);
				assertEquals(m.getName(), text(p, rows[3 * r]));
				assertEquals("试听：" + m.getHit(), text(p, rows[3 * r + 1]));
				assertEquals(m.getArtist(), text(p, rows[3 * r + 2]));
			}
		}
		TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
		// Switching away and back rebuilds the fragment's view from content.MusicList, which is
		// now cut to 85 tracks, and then the empty view shows and no page is present.
		tabs.getChildTabViewAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		content.MusicList = new ArrayList<Music>(list.subList(0, 85));
		tabs.getChildTabViewAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());
		assertNull(page());
	}

	/** An upward swipe and a page request through the Callback flip, set content.page and redraw. */
	@Test
	public void flipping() {
		View flip = main.findViewById(R.id.flip_view);
		long t = SystemClock.uptimeMillis();
		// A swipe from y 400 up to 100 within 100 ms flips forward one page, to index 1.
		flip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		flip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
		flip.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(1, content.page);
		assertEquals("昨天", text(page(), R.id.date));
		((FlipAdapter.Callback) main.getSupportFragmentManager().findFragmentByTag("message")).onPageRequested(5);
		assertEquals(5, content.page);
		assertEquals(label(5), text(page(), R.id.date));
		assertEquals(list.get(20).getName(), text(page(), R.id.tv1t1));
	}

	/** ringbtn1 → playfirst; prepared → plays, row lit and spinning; a bare start changes nothing; tap again pauses; call pauses/resumes; end broadcasts; stop releases; a call or an empty playfirst with no player is ignored; destroy stops listening. */
	@Test
	public void play() {
		ShadowChoreographer.setPaused(true);
		Music m = list.get(0);
		tap(R.id.ringbtn1);
		Intent first = shadowOf(app).getNextStartedService();
		assertEquals(PlayerService.class.getName(), first.getComponent().getClassName());
		assertEquals("playfirst", first.getStringExtra("flag"));
		assertEquals(content.mp3server + m.getUrl(), first.getStringExtra("path"));
		assertEquals(m.getName(), first.getStringExtra("actor"));
		// The service is started by hand with the captured intent, and each later command passes a
		// higher startId.
		ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, first).create()
				.startCommand(0, 1);
		MediaPlayer mp = PlayerService.mediaPlayer;
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mp.isPlaying());
		assertEquals(Color.parseColor("#ed694f"), ((ColorDrawable) page().findViewById(R.id.l1).getBackground()).getColor());
		assertNotNull(page().findViewById(R.id.ringbtn1).getAnimation());
		// A command with no flag leaves playback as it is.
		service.withIntent(new Intent(app, PlayerService.class)).startCommand(0, 2);
		assertTrue(mp.isPlaying());
		tap(R.id.ringbtn1);
		Intent again = shadowOf(app).getNextStartedService();
		assertEquals("play", again.getStringExtra("flag"));
		service.withIntent(again).startCommand(0, 2);
		assertFalse(mp.isPlaying());
		assertNull(page().findViewById(R.id.ringbtn1).getAnimation());
		// A second play command resumes playback, so the call-state checks start from playing.
		service.withIntent(again).startCommand(0, 3);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		assertFalse(mp.isPlaying());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertTrue(mp.isPlaying());
		// Two seconds of looper time let playback complete, after which PlayerService sets
		// playcompleted and sends the com.evvalio.ring.change broadcast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(PlayerService.playcompleted);
		assertEquals("com.evvalio.ring.change", shadowOf(app).getBroadcastIntents().get(0).getAction());
		service.withIntent(new Intent(app, PlayerService.class).putExtra("flag", "stop")).startCommand(0, 4);
		assertNull(PlayerService.mediaPlayer);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		// After stop, neither a ringing call nor a playfirst with an empty path creates a player,
		// so mediaPlayer stays null.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		service.withIntent(new Intent(app, PlayerService.class).putExtra("flag", "playfirst").putExtra("path", ""))
				.startCommand(0, 5);
		assertNull(PlayerService.mediaPlayer);
		service.destroy();
		// Destroying the service must unregister its phone-state listener, leaving LISTEN_NONE.
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(tm).getEventFlags());
	}

	/** everydaydown: unplayed → 请先试听铃声; played → DownloadManager request; file there → toast; complete → told. */
	@Test
	public void download() throws Exception {
		Music m = list.get(0);
		// Before any track is played, download only toasts; after ringbtn1 it queues one request
		// for mp3server plus the url, saved to SAVEDIR plus the name plus .mp3.
		tap(R.id.everydaydown);
		assertEquals("请先试听铃声", ShadowToast.getTextOfLatestToast());
		tap(R.id.ringbtn1);
		tap(R.id.everydaydown);
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		DownloadManager.Request r = shadowOf(dm).getRequest(0);
		assertEquals(content.mp3server + m.getUrl(), shadowOf(r).getUri().toString());
		File file = new File(content.SAVEDIR + m.getName() + ".mp3");
		assertEquals(file.getAbsolutePath(), shadowOf(r).getDestination().getPath());
		file.getParentFile().mkdirs();
		assertTrue(file.createNewFile());
		// With the file present, a further tap toasts and queues nothing, so the count stays 1.
		tap(R.id.everydaydown);
		assertEquals("铃声已经存在，不需要重复下载", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(dm).getRequestCount());
		// ACTION_DOWNLOAD_COMPLETE is sent by hand, and the receiver's toast names the track's
		// artist.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(m.getArtist() + " 的铃声下载完成", ShadowToast.getTextOfLatestToast());
	}

	/** everydayring/msg/clock: no local copy → download only; then a media-store row for SAVEDIR/<name>.mp3 flagged for that kind becomes its default. */
	@Test
	public void setAs() throws Exception {
		tap(R.id.ringbtn1);
		String path = new File(content.SAVEDIR + list.get(0).getName() + ".mp3").getAbsolutePath();
		int[] buttons = { R.id.everydayring, R.id.everydaymsg, R.id.everydayclock };
		int[] types = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM };
		String[] flags = { MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION,
				MediaStore.Audio.Media.IS_ALARM };
		String[] toasts = { "来电铃声设置成功~", "短信铃声设置成功~", "闹钟铃声设置成功~" };
		// With no local copy yet, each set-as button downloads instead, which makes three requests
		// while the default ringtone keeps its host title.
		for (int id : buttons) {
			tap(id);
			assertEquals("正在下载《" + list.get(0).getName() + "》请稍后", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(3, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
		assertEquals("Classic Bell", RingtoneManager.getRingtone(app, RingtoneManager.getActualDefaultRingtoneUri(app, types[0])).getTitle(app));
		new File(path).createNewFile();
		for (int i = 0; i < 3; i++) {
			tap(buttons[i]);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			// Each kind's default uri must lead to a media row whose DATA is the local file path
			// and whose only set flag among IS_RINGTONE, IS_NOTIFICATION and IS_ALARM is the one
			// for that kind.
			Cursor c = app.getContentResolver().query(RingtoneManager.getActualDefaultRingtoneUri(app, types[i]), null,
					null, null, null);
			assertTrue(c.moveToFirst());
			assertEquals(path, c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA)));
			for (int j = 0; j < 3; j++) {
				assertEquals(i == j ? 1 : 0, c.getInt(c.getColumnIndex(flags[j])));
			}
			c.close();
		}
	}
}
