/*
 * Drives AsyncMusicPlayer the way a user reaches it. A search for a word lists music from the
 * content server, and a click on row 1 yields the player's Intent. The player is then opened and
 * waited on until it has prepared. Static helpers cover that path, reach the private media player
 * by reflection, and follow button clicks to the activities they start. They also read default
 * sounds back from the media store, and LocalPlayersTest imports them statically. Each test then
 * covers one feature of the player.
 */
package com.braletec.imusic.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.aldaza.content.content;
import com.aldaza.widget.WordWidget;
import com.braletec.imusic.service.DownloadService;
import com.braletec.imusic.service.Mp3DownloaderService;
import com.evvalio.ring.HostSetup;
import com.evvalio.ring.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iring.utils.RpcUtils2;
import com.lannedor.dao.WordDao;
import com.ringdroid.RingdroidEditActivity;
import com.ringdroid.RingdroidSelectActivity;

public class AsyncMusicPlayerTest extends HostSetup {
	/**
	 * NAME is the word searched for and also the name of the music the tests expect at row 1. URL
	 * is the file URL that row's Intent must carry, and its music id is asserted to be 4.
	 */
	static final String NAME = "晨曦闹钟", URL = "http://media.example:8999/files/ring4.mp3";

	/** The Intent a row of the search list for the word sends. */
	static Intent rowIntent(String word) {
		// The word arrives as the "name" extra, the way SearchListUI receives a search.
		SearchListUI list = Robolectric.buildActivity(SearchListUI.class, new Intent().putExtra("name", word)).setup().get();
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.searchlist)).getRefreshableView();
		// Keeps running the main looper until the results have loaded as far as position 1, the
		// row clicked next.
		until(() -> lv.getItemAtPosition(1) != null);
		lv.performItemClick(lv, 1, 1);
		// Robolectric records the Intent the row click starts instead of launching the player.
		return shadowOf(list).getNextStartedActivity();
	}

	static AsyncMusicPlayer open(Intent intent) {
		AsyncMusicPlayer p = Robolectric.buildActivity(AsyncMusicPlayer.class, intent).setup().get();
		// totaltime leaves "0:00" only once the player has prepared and shown its duration, so
		// returning earlier would race the callers' asserts. For example, 95000 ms shows as
		// "1:35".
		until(() -> !"0:00".equals(((TextView) p.findViewById(R.id.totaltime)).getText().toString()));
		return p;
	}

	static MediaPlayer mp(Activity a) throws Exception {
		// getDeclaredField looks only at the activity's own class, so myMediaPlayer must be
		// declared there and not inherited. setAccessible is needed because the field is private.
		java.lang.reflect.Field f = a.getClass().getDeclaredField("myMediaPlayer");
		f.setAccessible(true);
		return (MediaPlayer) f.get(a);
	}

	static Intent started(Activity a, int button) {
		a.findViewById(button).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		// Share goes through a chooser, so its wrapped EXTRA_INTENT is returned and callers can
		// assert on the share Intent itself. Intents from other buttons pass through unchanged.
		return Intent.ACTION_CHOOSER.equals(i.getAction()) ? (Intent) i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
	}

	/** The file path of the default sound of the type. */
	static String dflt(int type) {
		Context c = RuntimeEnvironment.getApplication();
		// Looks up the type's default uri in DeviceMediaStore and reads its _data column.
		// HostSetup points each untouched default at "/system/media/audio/<title>.ogg".
		Cursor cur = c.getContentResolver().query(RingtoneManager.getActualDefaultRingtoneUri(c, type), new String[] { "_data" }, null, null, null);
		cur.moveToFirst();
		String path = cur.getString(0);
		cur.close();
		return path;
	}

	static void toast(String text) {
		// Unlike a direct assert on the latest toast, this keeps running the main looper until the
		// text appears, up to the 15 s limit of until.
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void streamsShowsTimesPausesSeeksSharesUrlAndPicksToEdit() throws Exception {
		// Replaces HostSetup's one-second sound with 95000 ms, which the asserts below expect as
		// "1:35".
		ShadowMediaPlayer.setMediaInfoProvider(s -> new MediaInfo(95000, 0));
		Intent row = rowIntent(NAME);
		assertEquals(NAME, row.getStringExtra("name"));
		assertEquals(URL, row.getStringExtra("fileurl"));
		assertEquals(4, row.getIntExtra("musicid", 0));
		AsyncMusicPlayer p = open(row);
		MediaPlayer mp = mp(p);
		assertEquals(DataSource.toDataSource(URL), shadowOf(mp).getDataSource());
		assertEquals("1:35", ((TextView) p.findViewById(R.id.totaltime)).getText().toString());
		// Advancing the main looper clock by 2 s moves the shadow player's position to 2000 ms,
		// which the screen shows as "0:02".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("0:02", ((TextView) p.findViewById(R.id.currenttime)).getText().toString());
		SeekBar bar = p.findViewById(R.id.progress);
		p.findViewById(R.id.pause).performClick();
		assertFalse(mp.isPlaying());
		// A seek while paused is ignored and the position stays at 2000. After the second pause
		// click resumes playback, the same seek to 50000 moves the player there.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50000, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2000, mp.getCurrentPosition());
		p.findViewById(R.id.pause).performClick();
		assertTrue(mp.isPlaying());
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 50000, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(50000, mp.getCurrentPosition());
		// With no saved copy, share sends text that contains URL.
		Intent share = started(p, R.id.share);
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(URL));
		// With no saved copy, workspace opens the ringdroid picker and not the editor.
		assertEquals(RingdroidSelectActivity.class.getName(), started(p, R.id.workspace).getComponent().getClassName());
	}

	@Test
	public void localCopyPlaysSharesAsStreamAndEdits() throws Exception {
		File f = new File(content.SAVEDIR + NAME + ".mp3");
		f.getParentFile().mkdirs();
		f.createNewFile();
		AsyncMusicPlayer p = open(rowIntent(NAME));
		assertEquals(DataSource.toDataSource("file://" + f), shadowOf(mp(p)).getDataSource());
		assertEquals(Uri.parse("file://" + f), started(p, R.id.share).getParcelableExtra(Intent.EXTRA_STREAM));
		Intent edit = started(p, R.id.workspace);
		assertEquals(RingdroidEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(f.getPath(), edit.getData().getPath());
	}

	@Test // after a load error: share does nothing, edit picks, download fetches the source
	public void loadErrorLeavesEditAndDownload() throws Exception {
		AsyncMusicPlayer p = open(rowIntent(NAME));
		// Fires the error listener with what 1, the platform's MEDIA_ERROR_UNKNOWN, and extra 0.
		shadowOf(mp(p)).invokeErrorListener(1, 0);
		assertEquals("不好意思，加载铃声失败", ((TextView) p.findViewById(R.id.titleTextView)).getText().toString());
		p.findViewById(R.id.share).performClick();
		// Share starts nothing after the error, so no activity is recorded.
		assertNull(shadowOf(p).getNextStartedActivity());
		assertEquals(RingdroidSelectActivity.class.getName(), started(p, R.id.workspace).getComponent().getClassName());
		p.findViewById(R.id.downbutton).performClick();
		// The download button still works and starts a service with the original url extra.
		assertEquals(URL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("url"));
	}

	@Test
	public void setAsTellsServerDownloadsAndSetsCheckedKinds() throws Exception {
		AsyncMusicPlayer p = open(rowIntent(NAME));
		// Reads the server's count for music 4 before set-as. The check below expects it to have
		// risen by 2 across the app's work and this test's second call.
		int downs = RpcUtils2.getMusicDao().addDownCount(4);
		String path = content.SAVEDIR + NAME + ".mp3";
		assertFalse(new File(path).exists());
		// Adds notifications to the kinds. The toast then names two kinds, so the ringtone kind is
		// already checked when the player opens, and the alarm default stays Cesium.
		p.findViewById(R.id.notificationsButton).performClick();
		p.findViewById(R.id.summitButton).performClick();
		toast("来电铃声 短信铃声 设置成功~");
		assertTrue(new File(path).length() > 0);
		assertEquals(downs + 2, (int) RpcUtils2.getMusicDao().addDownCount(4));
		assertEquals(path, dflt(RingtoneManager.TYPE_RINGTONE));
		assertEquals(path, dflt(RingtoneManager.TYPE_NOTIFICATION));
		assertEquals("/system/media/audio/Cesium.ogg", dflt(RingtoneManager.TYPE_ALARM));
		// With storage unmounted, set-as shows the SD-card toast synchronously, without any looper
		// run.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		p.findViewById(R.id.summitButton).performClick();
		assertEquals("sd卡不可用,请检查你的sd卡", ShadowToast.getTextOfLatestToast());
	}

	@Test // a saved copy is asked about, and fetched again from the source
	public void downloadSavesWithNotificationThenAsksAgain() throws Exception {
		AsyncMusicPlayer p = open(rowIntent(NAME));
		// The download is handed to Mp3DownloaderService, with the target path in "filename" plus
		// "url" and "title".
		p.findViewById(R.id.downbutton).performClick();
		Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(Mp3DownloaderService.class.getName(), svc.getComponent().getClassName());
		File f = new File(content.SAVEDIR + NAME + ".mp3");
		assertEquals(f.getPath(), svc.getStringExtra("filename"));
		assertEquals(URL, svc.getStringExtra("url"));
		assertEquals(NAME, svc.getStringExtra("title"));
		// Robolectric does not run started services, so the test builds this one from the captured
		// Intent and calls startCommand itself.
		Robolectric.buildService(Mp3DownloaderService.class, svc).create().startCommand(0, 1);
		NotificationManager nm = p.getSystemService(NotificationManager.class);
		// Waits for the file to exist and for at least one notification that no longer carries
		// FLAG_ONGOING_EVENT.
		until(() -> f.exists() && shadowOf(nm).getAllNotifications().stream().anyMatch(n -> (n.flags & Notification.FLAG_ONGOING_EVENT) == 0));
		assertTrue(f.length() > 0);
		assertEquals(com.aldaza.download.R.layout.download_notification, shadowOf(nm).getAllNotifications().get(0).contentView.getLayoutId());
		// A second player for the same row finds the saved file, so download asks for confirmation
		// first. Confirming starts the download service again with the same url.
		AsyncMusicPlayer q = open(rowIntent(NAME));
		q.findViewById(R.id.downbutton).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定重新下载" + NAME + "吗？", shadowOf(d).getTitle().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(URL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("url"));
	}

	@Test
	public void cachedPreferenceCachesAfterPrepare() throws Exception {
		// Setting "iscached" in AnalyticsUI.PREFS makes the player start DownloadService once it
		// is open. That service then writes the file into SAVEDIR.
		RuntimeEnvironment.getApplication().getSharedPreferences(AnalyticsUI.PREFS, Context.MODE_PRIVATE).edit().putBoolean("iscached", true).commit();
		open(rowIntent(NAME));
		// The service can be started after open returns, hence the wait before taking it.
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), svc.getComponent().getClassName());
		Robolectric.buildService(DownloadService.class, svc).create().startCommand(0, 1);
		until(() -> new File(content.SAVEDIR + NAME + ".mp3").exists());
	}

	@Test
	public void favouriteNeedsSignInAndIdThenAddsOnce() throws Exception {
		Intent row = rowIntent(NAME);
		AsyncMusicPlayer p = open(row);
		// With no userid stored, favourite opens LoginActivity and toasts.
		assertEquals(LoginActivity.class.getName(), started(p, R.id.fav).getComponent().getClassName());
		assertEquals("你没有不登陆，请登陆", ShadowToast.getTextOfLatestToast());
		// With a userid stored, the first favourite succeeds. A second one for the same music gets
		// a different toast.
		p.getSharedPreferences(AnalyticsUI.PREFS, Context.MODE_PRIVATE).edit().putInt("userid", 8081).commit();
		p.findViewById(R.id.fav).performClick();
		toast("收藏成功");
		p.findViewById(R.id.fav).performClick();
		toast("你已收藏该铃声");
		// putExtra changes row in place. Music id 0 cannot be favourited, and its toast appears
		// without any looper run.
		p = open(row.putExtra("musicid", 0));
		p.findViewById(R.id.fav).performClick();
		assertEquals("改首铃声不能被收藏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchMoreStoresWordAndListsMusic() throws Exception {
		AsyncMusicPlayer p = open(rowIntent(NAME));
		// searchmore saves NAME to WordDao before returning and starts SearchListUI. Built from
		// that Intent, SearchListUI shows the word first in its grid and lists music whose row 1
		// is NAME again.
		Intent search = started(p, R.id.searchmore);
		assertEquals(NAME, new WordDao(p).all().get(0).getName());
		SearchListUI s = Robolectric.buildActivity(SearchListUI.class, search).setup().get();
		GridView words = s.findViewById(R.id.words);
		assertEquals(NAME, ((WordWidget) words.getAdapter().getView(0, null, words)).getName());
		ListView lv = ((PullToRefreshListView) s.findViewById(R.id.searchlist)).getRefreshableView();
		until(() -> lv.getItemAtPosition(1) != null);
		assertEquals(NAME, ((com.iring.entity.Music) lv.getItemAtPosition(1)).getName());
	}
}
