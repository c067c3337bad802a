package com.evvalio.ring.fragment;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Told by the DownloadManager when a ring download has finished; says so to the user.
 */
public class CompleteReceiver extends BroadcastReceiver {
	/** Artist of the ring downloaded last, set before each download. */
	public static String author;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
			Toast.makeText(context, author + " 的铃声下载完成", Toast.LENGTH_SHORT).show();
		}
	}
}
