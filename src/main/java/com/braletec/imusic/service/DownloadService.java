package com.braletec.imusic.service;

import android.content.Intent;

import com.aldaza.content.content;

/**
 * Action "add_to_download" with extras "name", "url" and "isfront": the download of
 * Mp3DownloaderService, into SAVEDIR/name.mp3 with the name as its title.
 */
public class DownloadService extends Mp3DownloaderService {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String name = intent.getStringExtra("name");
			intent.putExtra("filename", content.SAVEDIR + name + ".mp3");
			intent.putExtra("title", name);
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
