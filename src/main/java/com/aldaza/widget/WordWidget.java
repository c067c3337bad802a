/*
 * Builds a word label that inflates widget_type and holds a name, an int type and a KoWoMusic for
 * callers; setName shows the name with random padding so the labels sit unevenly.
 */
package com.aldaza.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldaza.doamin.KoWoMusic;
import com.evvalio.ring.R;

import java.util.Random;

public class WordWidget extends LinearLayout {
	Context curactivity;
	private TextView text;
	private String name;
	private int type;
	private KoWoMusic music;
	public KoWoMusic getMusic() {
		return music;
	}

	public void setMusic(KoWoMusic music) {
		this.music = music;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public String getName() {
		return name;
	}

	/**
	 * Each call draws new padding in pixels: left 0–49, top 0–19, right 0–4 and bottom 0–19, for
	 * example 12, 3, 4, 19. A fresh Random is made on every call.
	 */
	public void setName(String name) {
		this.name = name;
		
		
		Random rand=new Random();
		
		int left=rand.nextInt(50);
		int top =rand.nextInt(20);
		int right =rand.nextInt(5);
		int bottom=rand.nextInt(20);
		text.setPadding(left,top,right,bottom);
		text.setText(name);
	}

	
	public WordWidget(Context context ) {
     super(context);
     curactivity=context;
	 LayoutInflater.from(getContext()).inflate(R.layout.widget_type, this);
     text=(TextView) findViewById(R.id.textView1);
	}

}
