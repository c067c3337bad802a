/*
 * Covers LocalMusicPlayer, reached by clicking a LocMusicAdapter row over files in SAVEDIR, and
 * MusicPlayer, reached by an ACTION_VIEW audio Intent. The static helpers mp, started and dflt
 * come from AsyncMusicPlayerTest. Both tests check sharing, editing and setting defaults. They
 * also check that destroying the activity leaves its media player in END.
 */
package com.braletec.imusic.activity;

import static com.braletec.imusic.activity.AsyncMusicPlayerTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.aldaza.adapter.LocMusicAdapter;
import com.aldaza.content.content;
import com.evvalio.ring.HostSetup;
import com.evvalio.ring.R;
import com.ringdroid.RingdroidEditActivity;

public class LocalPlayersTest extends HostSetup {

	/**
	 * Creates an empty file under SAVEDIR. HostSetup's media info makes it play as one second,
	 * which shows as "0:01".
	 */
	static File saved(String name) throws Exception {
		File f = new File(content.SAVEDIR + name);
		f.getParentFile().mkdirs();
		f.createNewFile();
		return f;
	}

	static void sharesAndEdits(Activity p, File f) {
		assertEquals(Uri.parse("file://" + f), started(p, R.id.share).getParcelableExtra(Intent.EXTRA_STREAM));
		Intent edit = started(p, R.id.workspace);
		assertEquals(RingdroidEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(f.getPath(), edit.getData().getPath());
	}

	@Test // steps through rows, sharing and editing the current one; destroy releases
	public void localPlayerStepsThroughRowsAndSetsCheckedKinds() throws Exception {
		File a = saved("a.mp3"), b = saved("b.mp3");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LocMusicAdapter rows = new LocMusicAdapter(host);
		// The adapter's own click handler starts the player, so the test takes the Intent it
		// started on host instead of building one.
		rows.onItemClick(null, rows.getView(0, null, null), 0, 0);
		ActivityController<LocalMusicPlayer> c = Robolectric.buildActivity(LocalMusicPlayer.class, shadowOf(host).getNextStartedActivity()).setup();
		LocalMusicPlayer p = c.get();
		TextView title = p.findViewById(R.id.titleTextView);
		assertEquals("a.mp3", title.getText().toString());
		assertEquals(DataSource.toDataSource(a.getPath()), shadowOf(mp(p)).getDataSource());
		assertEquals("0:01", ((TextView) p.findViewById(R.id.totaltime)).getText().toString());
		sharesAndEdits(p, a);
		// prev on the first row and next on the last row keep the current track and only toast.
		p.findViewById(R.id.prev).performClick();
		assertEquals("已到第一首铃声", ShadowToast.getTextOfLatestToast());
		p.findViewById(R.id.next).performClick();
		assertEquals("b.mp3", title.getText().toString());
		assertEquals(DataSource.toDataSource(b.getPath()), shadowOf(mp(p)).getDataSource());
		sharesAndEdits(p, b);
		p.findViewById(R.id.next).performClick();
		assertEquals("已到最后一首铃声", ShadowToast.getTextOfLatestToast());
		// Ringtone starts checked, so this click unchecks it. Only the alarm is set, and the
		// ringtone default stays Classic Bell.
		p.findViewById(R.id.ringtonesButton).performClick();
		p.findViewById(R.id.alarmsButton).performClick();
		p.findViewById(R.id.summitButton).performClick();
		assertEquals("闹钟铃声 设置成功~", ShadowToast.getTextOfLatestToast());
		assertEquals(b.getPath(), dflt(RingtoneManager.TYPE_ALARM));
		assertEquals("/system/media/audio/Classic Bell.ogg", dflt(RingtoneManager.TYPE_RINGTONE));
		MediaPlayer mp = mp(p);
		// Going through pause, stop and destroy must release the player, which the shadow reports
		// as END.
		c.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}

	@Test
	public void musicPlayerPlaysSetsSharesAndEditsItsDataFile() throws Exception {
		File c = saved("c.mp3");
		ActivityController<MusicPlayer> ctl = Robolectric.buildActivity(MusicPlayer.class,
				new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(c), "audio/*")).setup();
		MusicPlayer p = ctl.get();
		// MusicPlayer titles the screen with the data file's full path, not just its name.
		assertEquals(c.getPath(), ((TextView) p.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals(DataSource.toDataSource(c.getPath()), shadowOf(mp(p)).getDataSource());
		// Submitting without changing any kind sets the file as the default ringtone.
		p.findViewById(R.id.summitButton).performClick();
		assertEquals(c.getPath(), dflt(RingtoneManager.TYPE_RINGTONE));
		sharesAndEdits(p, c);
		MediaPlayer mp = mp(p);
		ctl.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}
}
