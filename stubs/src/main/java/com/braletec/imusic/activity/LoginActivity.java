/** Stand-in for the sign-in service (not available here): says so and signs nobody in. */
package com.braletec.imusic.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("登录服务暂不可用，无法登录");
		setContentView(text);
	}
}
