package com.evvalio.ring;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowStatFs;

import com.aldaza.content.content;
import com.braletec.imusic.cache.DataCache;
import com.evvalio.ring.activity.FirstActivity;
import com.evvalio.ring.activity.MainActivity;

import contentserver.ContentServer;

/**
 * The host's part, shared by the tests and the start: the content-server stand-in up on this
 * machine, and a device with a media player, a media store and a default ringtone, notification and alarm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHost.class, RealTabHost.RealTabSpec.class })
public abstract class HostSetup {

	@BeforeClass
	public static void serverUp() {
		// Runs once per class, so a test that stops the server must start it again.
		ContentServer.start();
	}

	@Before
	public void device() {
		// The phone's VM policy for the app's target, as the platform applies it at app start.
		StrictMode.initVmDefaults(RuntimeEnvironment.getApplication().getApplicationInfo());
		// A phone's storage is mounted, with 1 GB free; the app's statics are reset as at a fresh start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// At ShadowStatFs's 4096-byte blocks, 524288 blocks are 2 GiB in total and 262144 are 1
		// GiB free.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 524288, 262144, 262144);
		// Ends with "/" because callers append file names directly.
		content.SAVEDIR = Environment.getExternalStorageDirectory() + "/.XuanLing/";
		DataCache.datas.clear();
		// The device's media player knows every source as a one-second sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		// Registered again before each test, so rows from an earlier test are gone.
		Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
		Context context = RuntimeEnvironment.getApplication();
		// Tests assert these paths, such as "/system/media/audio/Cesium.ogg".
		setDefault(context, RingtoneManager.TYPE_RINGTONE, "Classic Bell", MediaStore.Audio.Media.IS_RINGTONE);
		setDefault(context, RingtoneManager.TYPE_NOTIFICATION, "Pixie Dust", MediaStore.Audio.Media.IS_NOTIFICATION);
		setDefault(context, RingtoneManager.TYPE_ALARM, "Cesium", MediaStore.Audio.Media.IS_ALARM);
	}

	private static void setDefault(Context context, int type, String title, String flag) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, "/system/media/audio/" + title + ".ogg");
		values.put(MediaStore.MediaColumns.TITLE, title);
		values.put(flag, true);
		Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values);
		RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
	}

	/** Launches the splash as a launcher does and follows it into the screen it opens. */
	public static Activity startApp() {
		Activity splash = Robolectric.buildActivity(FirstActivity.class).setup().get();
		until(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		until(() -> main.findViewById(R.id.flip_view) != null);
		return main;
	}

	/** Runs the main looper while background work goes on, until the condition holds (15 s at most). */
	public static void until(BooleanSupplier condition) {
		// Uses the wall clock, since background threads run in real time and not on the looper's
		// clock.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs what the main looper has due, including results that background threads have
			// posted.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// Sleeping lets background threads progress between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
