package com.braletec.imusic.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.braletec.imusic.cache.DataCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Clears the cached lists, the image loader's caches and the app's cache folder, then says so.
 */
public class ClearCacheTask extends AsyncTask<Void, Void, Void> {
	private Activity activity;

	public ClearCacheTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		DataCache.datas.clear();
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		File[] files = activity.getCacheDir().listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
			}
		}
		return null;
	}

	private void delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		file.delete();
	}

	@Override
	protected void onPostExecute(Void result) {
		Toast.makeText(activity, "缓存已清除", Toast.LENGTH_SHORT).show();
	}

}
