package com.evvalio.ring.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.aldaza.adapter.SettingAdapter;

/**
 * Ring settings: the rows of SettingAdapter.
 */
public class RingSetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		SettingAdapter adapter = new SettingAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(adapter);
		setContentView(list);
	}

}
