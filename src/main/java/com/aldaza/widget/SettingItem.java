/*
 * Builds a settings row that inflates widget_setting_item and forwards text and icon calls to its
 * two child views; type is an int stored for callers and read nowhere in this class.
 */
package com.aldaza.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.ring.R;

public class SettingItem extends LinearLayout {
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
    private int type;
	Context curactivity;
	private ImageView icon;
	private TextView text;
	public SettingItem(Context context ) {
     super(context);
     curactivity=context;
	 LayoutInflater.from(getContext()).inflate(R.layout.widget_setting_item, this);
     icon=(ImageView) findViewById(R.id.bf);
     text=(TextView) findViewById(R.id.textView1);
	}
	
	public void setText(String v){
		text.setText(v);
	}
	public void setImageResource(int v){
		icon.setImageResource(v);
	}
	
	/**
	 * Sets the background of the whole row, unlike setImageResource, which changes only the icon.
	 */
	public void setBGImageResource(int v){
		this.setBackgroundResource(v);
	}
}
