package com.aldaza.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aldaza.widget.MusiceItem;
import com.braletec.imusic.activity.AsyncMusicPlayer;
import com.iring.entity.Music;

/**
 * Rows of Music as MusiceItem views; a row click opens the player for that music.
 */
public class MusicItemListAdapter extends ItemListAdapter<Music> implements AdapterView.OnItemClickListener {

	public MusicItemListAdapter(Context context) {
		super(context);
	}

	@Override
	protected View creatView(int position, Music data) {
		MusiceItem item = new MusiceItem(context, data);
		item.setTag(item);
		return item;
	}

	@Override
	protected View update(int position, View view, Music data) {
		((MusiceItem) view).setWorkItem(data);
		return view;
	}

	@Override
	protected void updateView(int position, View tempView) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list may have header rows, so the item is read through the list, not from datas.
		Music music = (Music) parent.getItemAtPosition(position);
		Intent intent = new Intent(context, AsyncMusicPlayer.class);
		intent.putExtra("name", music.getName());
		intent.putExtra("fileurl", MusiceItem.getUrl(music.getUrl()));
		intent.putExtra("musicid", music.getId());
		context.startActivity(intent);
	}

}
