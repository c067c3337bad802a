package com.aldaza.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.ring.R;

import java.io.File;

/**
 * Row of one saved ring file: a play/pause icon and the file name.
 */
public class LocalMusicItem extends LinearLayout {
	private File file;
	private int index;
	private ImageView playImg;

	public LocalMusicItem(Context context, File file, int index) {
		super(context);
		this.file = file;
		this.index = index;
		LayoutInflater.from(getContext()).inflate(R.layout.widget_localmusic_item, this);
		playImg = (ImageView) findViewById(R.id.bf);
		((TextView) findViewById(R.id.textView1)).setText(file.getName());
	}

	public File getFile() {
		return file;
	}

	public int getIndex() {
		return index;
	}

	public String getFileName() {
		return file.getName();
	}

	public void setPlayImg(int res) {
		playImg.setImageResource(res);
	}
}
