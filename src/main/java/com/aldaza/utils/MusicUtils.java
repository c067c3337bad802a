package com.aldaza.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.aldaza.doamin.CheckWork;

import java.io.File;
import java.util.Locale;

public class MusicUtils {

	/**
	 * Seconds as m:ss, e.g. 95 gives 1:35.
	 */
	public static String makeTimeString(Context context, long secs) {
		return String.format(Locale.US, "%d:%02d", secs / 60, secs % 60);
	}

	/**
	 * Puts the file in the media store flagged for the checked kinds (the existing entry for the
	 * path is updated) and makes it the default sound of each checked kind.
	 */
	public static void setMyRingtone1(Context context, File file, CheckWork checked) {
		String path = file.getAbsolutePath();
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, path);
		values.put(MediaStore.MediaColumns.TITLE, file.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, checked.isIsringtones());
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, checked.isIsnotifications());
		values.put(MediaStore.Audio.Media.IS_ALARM, checked.isIsalarms());
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		ContentResolver resolver = context.getContentResolver();
		Uri base = MediaStore.Audio.Media.getContentUriForPath(path);
		Uri uri = null;
		Cursor c = resolver.query(base, new String[] { MediaStore.MediaColumns._ID },
				MediaStore.MediaColumns.DATA + "=?", new String[] { path }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				uri = Uri.withAppendedPath(base, c.getString(0));
			}
			c.close();
		}
		if (uri != null) {
			resolver.update(uri, values, null, null);
		} else {
			uri = resolver.insert(base, values);
		}

		StringBuilder done = new StringBuilder();
		if (checked.isIsringtones()) {
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
			done.append("来电铃声 ");
		}
		if (checked.isIsnotifications()) {
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, uri);
			done.append("短信铃声 ");
		}
		if (checked.isIsalarms()) {
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, uri);
			done.append("闹钟铃声 ");
		}
		if (done.length() > 0) {
			Toast.makeText(context, done + "设置成功~", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "请选择要设置的铃声类型", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sets the file as the phone ringtone.
	 */
	public static void setring(Context context, File file) {
		CheckWork checked = new CheckWork();
		checked.setIsringtones(true);
		setMyRingtone1(context, file, checked);
	}
}
