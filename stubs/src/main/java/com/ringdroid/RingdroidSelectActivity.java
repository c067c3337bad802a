package com.ringdroid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the Ringdroid ringtone editor's file picker (not available here): says what it is. */
public class RingdroidSelectActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("选择要剪裁的铃声（铃声编辑器不可用）");
		setContentView(text);
	}
}
