package com.ringdroid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for the Ringdroid ringtone editor (not available here): names the file it would edit. */
public class RingdroidEditActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("剪裁铃声（铃声编辑器不可用）：" + getIntent().getData());
		setContentView(text);
	}
}
