package com.aldaza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.aldaza.content.content;
import com.aldaza.widget.LocalMusicItem;
import com.braletec.imusic.activity.LocalMusicPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rows of the files saved in content.SAVEDIR, by name; a click opens LocalMusicPlayer on the row.
 * The rows are kept statically so the players can step through them.
 */
public class LocMusicAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	Activity curactivity;
	private static List<LocalMusicItem> datas = new ArrayList<LocalMusicItem>();

	public LocMusicAdapter(Activity activity) {
		curactivity = activity;
		datas = new ArrayList<LocalMusicItem>();
		File[] fs = new File(content.SAVEDIR).listFiles();
		if (fs != null) {
			Arrays.sort(fs);
			for (File f : fs) {
				if (f.isFile()) {
					datas.add(new LocalMusicItem(curactivity, f, datas.size()));
				}
			}
		}
	}

	public static List<LocalMusicItem> getDatas() {
		return datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return datas.get(position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LocalMusicItem item = (LocalMusicItem) view;
		Intent intent = new Intent(curactivity, LocalMusicPlayer.class);
		intent.putExtra("index", item.getIndex());
		intent.putExtra("name", item.getFileName());
		curactivity.startActivity(intent);
	}
}
