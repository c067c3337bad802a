/*
 * Lists local music files through LocMusicAdapter and behaves in one of two ways depending on
 * whether the launching intent carried any extras. With extras, it works as a ringtone picker:
 * tapping a row returns that file's URI as the activity result and closes the screen. Without
 * extras, a tap opens LocalMusicPlayer instead. A long press offers to delete the file from
 * content.SAVEDIR and reloads the list. Back asks before killing the process, and the button opens
 * RingdroidSelectActivity.
 */
package com.braletec.imusic.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.aldaza.adapter.LocMusicAdapter;
import com.aldaza.content.content;
import com.aldaza.widget.LocalMusicItem;
import com.evvalio.ring.R;
import com.ringdroid.RingdroidSelectActivity;

import java.io.File;

public class SelectRing extends AnalyticsUI implements View.OnClickListener{

	private ListView listView;
	/**
	 * Set in onCreate from whether any extras exist; the item click handler reads it to choose
	 * between returning a result and opening the player.
	 */
	private boolean ispick=false;
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_selectring);
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
		ispick=true;
		for (String key : extras.keySet()) {
		    Log.i("ada",key);
		}		
		// getInt returns 0 when the key is absent, which matches no RingtoneManager type, so the
		// switch shows no toast but the pick is still returned.
		type=extras.getInt(RingtoneManager.EXTRA_RINGTONE_TYPE);
		
		}else{
			ispick=false;
		}
		listView=(ListView) findViewById(R.id.downs);
		// Must run after listView is assigned, because init sets the adapter and listeners on it.
		init();
		
		Button makeRingButton=(Button) findViewById(R.id.btn_speak);
		makeRingButton.setOnClickListener(this);
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.selectring, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}
    private void init(){
    	
    	// A new adapter is built on each call, so every call to init rereads the local files.
    	LocMusicAdapter	adapert=new LocMusicAdapter(this);
		listView.setAdapter(adapert);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only LocalMusicItem rows react; any other view type is ignored.
				if(view instanceof LocalMusicItem){
					LocalMusicItem item=(LocalMusicItem) view;
					if(ispick){
					
						
						Intent intent=new Intent();
						intent.setData(Uri.fromFile(item.getFile()));
						intent.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.fromFile(item.getFile()));
						
						Uri uri=Uri.fromFile(item.getFile());
					
						if (uri != null) {
							switch (type) {
							case RingtoneManager.TYPE_NOTIFICATION:
								Toast.makeText(SelectRing.this, "选择短信铃声成功", Toast.LENGTH_SHORT).show();
								break;
							case RingtoneManager.TYPE_RINGTONE:
								
								Toast.makeText(SelectRing.this, "选择手机铃声成功", Toast.LENGTH_SHORT).show();
								break;
								
							case RingtoneManager.TYPE_ALARM:
								Toast.makeText(SelectRing.this, "选择闹钟铃声成功", Toast.LENGTH_SHORT).show();
								break;
								

							default:
								break;
							}
						}
						// The result has to be set before finish so the caller receives it.
						setResult(RESULT_OK,intent);
						finish();
					}else{
						Intent intent=new Intent(SelectRing.this, LocalMusicPlayer.class);
						// The player gets the item's index and file name rather than the file
						// itself.
						intent.putExtra("index", item.getIndex());
						intent.putExtra("name", item.getFileName());
						startActivity(intent);	
					}
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				LocalMusicItem item=(LocalMusicItem)view;
				ShowMessageDialog(item);
				return false;
			}
		});
    	
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back shows the exit dialog and is used up, so the dialog decides whether to leave.
		if(keyCode==KeyEvent.KEYCODE_BACK){
		ShowMessageDialog();
		return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		// listView is assigned in onCreate, which runs before onResume, so the list is rebuilt on
		// every resume, including the first.
		if(listView!=null){
			init();
		}
		System.out.println("DownsUI");
		super.onResume();
	}

	/**
	 *显示提示语
	 */
	protected void ShowMessageDialog(){
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle(R.string.true_calce);
		
		b.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// killProcess ends this app's whole process, not just this screen. The No button
				// below does nothing, so the dialog simply closes.
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			});
		b.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
        b.create().show(); 
	}
	@Override
	public void onClick(View v) {
	 // Started with startActivity rather than for a result, so nothing is returned here; onResume
	 // reloads the list afterwards.
	 Intent intent = new Intent(SelectRing.this, RingdroidSelectActivity.class);
     intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivity(intent);
	}
	/**
	 *显示提示语
	 */
	protected void ShowMessageDialog(final LocalMusicItem item){
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("确定要删除吗");
		
		b.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// The path is SAVEDIR concatenated directly with the item's file name.
				String path=content.SAVEDIR+item.getFileName();
					File file=new File(path);
					// If delete returns false, no message is shown and the list stays as it was.
					if(file.delete()){
						Toast.makeText(SelectRing.this, "删除成功", Toast.LENGTH_SHORT).show();
						// A fresh adapter rereads the files; the pick/play listener set in init
						// stays.
						LocMusicAdapter adapert=new LocMusicAdapter(SelectRing.this);
						listView.setAdapter(adapert);
					}
				
			}
			});
		b.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
        b.create().show(); 
	}
	
	
	

}
