/*
 * Lists downloaded ringtones. It scans the content.SAVEDIR folder, makes a Music entry (name and
 * absolute path) for each matching file, and appends each entry to a MusicItemListAdapter shown in
 * the ListView. If the folder is missing, it is created and a toast says nothing has been
 * downloaded yet. The Back button only finishes the activity.
 */
package com.evvalio.ring.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.aldaza.adapter.MusicItemListAdapter;
import com.aldaza.content.content;
import com.evvalio.ring.R;
import com.iring.entity.Music;
import com.braletec.imusic.activity.BugActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalActivity extends BugActivity {
	ListView lv;
	List<Music> musics = new ArrayList<Music>();
	/**
	 * The field is static, so it holds the adapter built by the latest onCreate that found the
	 * folder.
	 */
	static MusicItemListAdapter adapter;
	Button back;//返回键
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loaclmusic);
		lv=(ListView) findViewById(R.id.loacllsit);
		back=(Button) findViewById(R.id.localmusicback);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		File file = new File(content.SAVEDIR);
		if (file.exists()) {
			File[] fs=file.listFiles();
			for (File child : fs) {
				// The test is a substring match anywhere in the name, so "song.mp3" and also
				// "mp3list.txt" both pass.
				if (child.getName().contains("mp3")||child.getName().contains("acc")) {
					Music m = new Music();
					m.setName(child.getName());
					m.setUrl(child.getAbsolutePath());
					musics.add(m);
				}
			}
			adapter = new MusicItemListAdapter(LocalActivity.this);
			lv.setAdapter(adapter);
			for (Music music : musics) {
				adapter.addLast(music);	
			}
			adapter.notifyDataSetChanged();
		} else {
			file.mkdirs();
			Toast.makeText(this, "您还没有下载铃声到本地呢", Toast.LENGTH_SHORT).show();
		}
		
	}

}
