/*
 * Builds a row that inflates widget_search_item and shows a KoWoMusic name in its text view. Only
 * the two-argument constructor inflates the layout and sets the text, and setWorkItem just
 * replaces the stored item.
 */
package com.aldaza.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldaza.doamin.KoWoMusic;
import com.evvalio.ring.R;

public class SearchWidget extends LinearLayout {
	Context curactivity;
	private ImageView playButton;
	private TextView text;
	KoWoMusic workItem;
	/**
	 * Builds an empty layout with no child views inflated, so the row shows nothing.
	 */
	public SearchWidget(Context context) {
		super(context);
	}
	
	public KoWoMusic getWorkItem() {
		return workItem;
	}


	public void setWorkItem(KoWoMusic workItem) {
		this.workItem = workItem;
	}


	public SearchWidget(Context context ,KoWoMusic v) {
	     super(context);

	     curactivity=context;
		 LayoutInflater.from(getContext()).inflate(R.layout.widget_search_item, this);
	     playButton=(ImageView) findViewById(R.id.bf);
	     text=(TextView) findViewById(R.id.textView1);
	     text.setText(v.getName());
	     workItem=v;
	}
	

}
