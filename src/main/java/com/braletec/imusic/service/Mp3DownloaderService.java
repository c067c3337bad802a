package com.braletec.imusic.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.aldaza.download.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Action "add_to_download" with extras "filename" (target path), "url" and "title": downloads the
 * url into the file on a background thread, with its progress in a notification.
 */
public class Mp3DownloaderService extends Service {
	static final String CHANNEL = "download";
	private static int nextId = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent != null && "add_to_download".equals(intent.getAction())) {
			final String filename = intent.getStringExtra("filename");
			final String url = intent.getStringExtra("url");
			final String title = intent.getStringExtra("title");
			final int id = nextId++;
			new Thread(new Runnable() {
				@Override
				public void run() {
					download(id, url, new File(filename), title);
					stopSelf(startId);
				}
			}).start();
		}
		return START_NOT_STICKY;
	}

	private void download(int id, String url, File file, String title) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.download_notification);
		views.setImageViewResource(R.id.download_notification_icon, R.drawable.icon);
		views.setTextViewText(R.id.download_notification_title, title);
		show(nm, id, views, 0, true);
		File tmp = new File(file.getPath() + ".tmp");
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				int total = conn.getContentLength();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buf = new byte[8192];
					long done = 0;
					int shown = 0, n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						done += n;
						int percent = total > 0 ? (int) (done * 100 / total) : 0;
						if (percent > shown) {
							shown = percent;
							show(nm, id, views, percent, true);
						}
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			if (!tmp.renameTo(file)) {
				throw new java.io.IOException("rename failed: " + file);
			}
			views.setTextViewText(R.id.download_notification_title, title + " 下载完成");
			show(nm, id, views, 100, false);
		} catch (Exception e) {
			e.printStackTrace();
			tmp.delete();
			views.setTextViewText(R.id.download_notification_title, title + " 下载失败");
			show(nm, id, views, 0, false);
		}
	}

	private void show(NotificationManager nm, int id, RemoteViews views, int percent, boolean ongoing) {
		views.setProgressBar(R.id.download_notification_progress_bar, 100, percent, false);
		views.setTextViewText(R.id.download_notification_progress_text, percent + "%");
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "下载",
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.icon).setContent(views).setOngoing(ongoing)
				.setOnlyAlertOnce(true);
		nm.notify(id, builder.build());
	}
}
