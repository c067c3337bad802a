package com.braletec.imusic.task;

import android.os.AsyncTask;

import com.iring.utils.RpcUtils2;

/**
 * Tells the music server that the music with the given id was downloaded.
 */
public class DownTask extends AsyncTask<Integer, Void, Void> {

	@Override
	protected Void doInBackground(Integer... params) {
		try {
			RpcUtils2.getMusicDao().addDownCount(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
