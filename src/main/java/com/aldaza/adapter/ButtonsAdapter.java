package com.aldaza.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldaza.utils.Messages;
import com.braletec.imusic.activity.NewMusicListUI;

import java.util.ArrayList;
import java.util.List;

/**
 * The ring categories, one row each; a click opens NewMusicListUI for that type.
 */
public class ButtonsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	Activity curactivity;
	/**
	 * Type codes in the order of AllRingFragment's category buttons: kt, lx, tz, gx.
	 */
	private static final int[] TYPES = { 4, 1, 10, 2 };
	List<TextView> bts;

	public ButtonsAdapter(Activity activity) {
		curactivity = activity;
		bts = new ArrayList<TextView>();
		for (int type : TYPES) {
			TextView bt = new TextView(curactivity);
			bt.setText(Messages.getMessage(type));
			bt.setTextSize(18);
			bt.setPadding(30, 30, 30, 30);
			bts.add(bt);
		}
	}

	@Override
	public int getCount() {
		return bts.size();
	}

	@Override
	public Object getItem(int position) {
		return TYPES[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bts.get(position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(curactivity, NewMusicListUI.class);
		intent.putExtra("type", TYPES[position]);
		curactivity.startActivity(intent);
	}
}
