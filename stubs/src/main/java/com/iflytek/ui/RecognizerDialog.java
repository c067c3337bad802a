package com.iflytek.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig.RATE;

import java.util.ArrayList;

/**
 * Stand-in for the iFlytek speech SDK's dictation dialog (not available here): the user types what
 * would have been said, and OK hands that text to the listener as the one result.
 */
public class RecognizerDialog {
	private Context context;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, String params) {
		this.context = context;
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void setEngine(String engine, String params, String grammar) {
	}

	public void setSampleRate(RATE rate) {
	}

	public void show() {
		final EditText edit = new EditText(context);
		new AlertDialog.Builder(context).setTitle("请说出你要搜索的歌曲").setView(edit)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
						results.add(new RecognizerResult(edit.getText().toString()));
						listener.onResults(results, true);
						listener.onEnd(null);
					}
				}).show();
	}
}
