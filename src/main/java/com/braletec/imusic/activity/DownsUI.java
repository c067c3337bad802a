/*
 * Lists locally saved sound files and lets the user preview, edit, delete or assign them as
 * ringtones. Tapping a row plays that file through a system Ringtone, makes it the default alarm
 * sound and reveals a footer whose button toggles playback and whose text opens the full player.
 * The fields ringtone and item are shared by the row, footer and lifecycle handlers: item is the
 * last tapped row and ringtone its playback, and both stay null until the first tap. A long press
 * opens a context menu to edit, delete after confirmation, or set the file as ringtone; onPause
 * stops playback and onResume rebuilds the list.
 */
package com.braletec.imusic.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldaza.adapter.LocMusicAdapter;
import com.aldaza.content.content;
import com.aldaza.utils.MusicUtils;
import com.aldaza.widget.LocalMusicItem;
import com.evvalio.ring.R;
import com.ringdroid.RingdroidEditActivity;
import com.ringdroid.RingdroidSelectActivity;

import java.io.File;

public class DownsUI extends AnalyticsUI implements View.OnClickListener {

	/**
	 * Playback for the last tapped row; replaced on each new row tap and stopped in onPause.
	 */
	Ringtone ringtone = null;
	/**
	 * Last tapped row, kept so its icon can be flipped back to play when another row is chosen or
	 * the footer stops playback.
	 */
	LocalMusicItem item = null;
	LinearLayout foot;
	ImageView playwork;
	private TextView footext;

	private ListView listView;

	/**
	 * Builds a fresh adapter and attaches the row tap handler; onCreate calls it and every
	 * onResume calls it again, so on first start it runs twice.
	 */
	private void init() {
		LocMusicAdapter adapert = new LocMusicAdapter(this);
		listView.setAdapter(adapert);
		//设置分割线
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (item != null) {
					//如果点相同也仅仅是图标的播放
					if (view.equals(item)) {
						if(ringtone != null){
							if (ringtone.isPlaying()) {
								item.setPlayImg(R.drawable.play);
								playwork.setImageResource(R.drawable.play);
								ringtone.stop();
							}else{
								ringtone.play();
								item.setPlayImg(R.drawable.pause);
								playwork.setImageResource(R.drawable.pause);
							}
						}
						
					} else {
						// A different row was tapped: the old row's icon is reset here, and work
						// stops the old Ringtone before starting the new one.
						item.setPlayImg(R.drawable.play);
						work(view);
					}
				} else {

					work(view);
				}
			}

			private void work(View view) {

				Animation downAnim = AnimationUtils.loadAnimation(DownsUI.this,
						R.anim.showanimationitem);
				view.setAnimation(downAnim);
				item = (LocalMusicItem) view;
				item.setPlayImg(R.drawable.pause);
				Intent intent = new Intent(DownsUI.this,
						LocalMusicPlayer.class);
				intent.putExtra("index", item.getIndex());
				intent.putExtra("name", item.getFileName());
				//设为默认闹钟铃声
				Uri ringUri = Uri.fromFile(new File(content.SAVEDIR+item.getFileName()));
				RingtoneManager.setActualDefaultRingtoneUri(DownsUI.this,
						RingtoneManager.TYPE_ALARM, ringUri);
				//停止上一次的播放
				if (ringtone != null) {
					ringtone.stop();
				}
				footext.setText(item.getFileName());
				// A new Ringtone is fetched for each newly tapped row, so switching rows never
				// reuses the previous object.
				ringtone = RingtoneManager.getRingtone(DownsUI.this, ringUri);
				ringtone.play();
				foot.setVisibility(View.VISIBLE);
				playwork.setImageResource(R.drawable.pause);

			}

		});
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, RingdroidSelectActivity.class);
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_downs);
		listView = (ListView) findViewById(R.id.downs);
		foot = (LinearLayout) findViewById(R.id.foot);
		footext = (TextView) findViewById(R.id.textView1);
		playwork = (ImageView) findViewById(R.id.playwork);
		playwork.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The footer button does nothing until a row has been tapped and a ringtone exists.
				if (ringtone != null) {
					if (ringtone.isPlaying()) {
						playwork.setImageResource(R.drawable.play);
						ringtone.stop();
						if (item != null) {
							item.setPlayImg(R.drawable.play);
						}
					} else {
						ringtone.play();
						playwork.setImageResource(R.drawable.pause);
						if (item != null) {
							item.setPlayImg(R.drawable.pause);
						}
					}
				}
			}
		});
		//点击底部文字打开播放器
		footext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item != null) {
					Intent intent = new Intent(DownsUI.this,
							LocalMusicPlayer.class);
					intent.putExtra("index", item.getIndex());
					intent.putExtra("name", item.getFileName());
					// Request code 0 is kept apart from REQUEST_CODE_EDIT, which is 1 and used for
					// the editor.
					startActivityForResult(intent, 0);
				}
			}
		});
		init();
		//注册上下文菜单
		this.registerForContextMenu(listView);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		// Case values must match the IDs passed to menu.add in onCreateContextMenu;
		// info.targetView is the long-pressed row, which need not be the playing one.
		case CMD_EDIT:
			View v = info.targetView;
			if (v instanceof LocalMusicItem) {
				LocalMusicItem dd = (LocalMusicItem) v;

				try {
					String mFilename =content.SAVEDIR + dd.getFileName();
					// The raw file path is parsed as the data URI and the editor class is set
					// explicitly; if starting it throws, the error is only logged and the menu
					// still reports the item as handled.
					Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(mFilename));

					intent.putExtra("was_get_content_intent", mWasGetContentIntent);
					intent.setClass(DownsUI.this, RingdroidEditActivity.class);
					startActivityForResult(intent, REQUEST_CODE_EDIT);
				} catch (Exception e) {
					Log.e("Ringdroid", "Couldn't start editor");
				}
			}
			break;
		case CMD_DELETE:

			View vv = info.targetView;
			if (vv instanceof LocalMusicItem) {
				LocalMusicItem dd = (LocalMusicItem) vv;
				ShowMessageDialog(dd);
			}
			break;
		case CMD_SETRING:
			View vvv = info.targetView;
			if (vvv instanceof LocalMusicItem) {
				LocalMusicItem dd = (LocalMusicItem) vvv;
				MusicUtils.setring(this, dd.getFile());
			}
			break;
		default:
			result = super.onContextItemSelected(item);
			break;
		}

		return result;
	}

	/**
	 * These IDs must stay distinct from one another so the switch in onContextItemSelected can
	 * tell the commands apart.
	 */
	private static final int CMD_EDIT = 0;
	private static final int CMD_DELETE = 1;
	private static final int CMD_SETRING = 3;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("铃声管理");
		menu.add(0, CMD_EDIT, 0, R.string.context_menu_edit);
		menu.add(0, CMD_DELETE, 0, R.string.context_menu_delete);
		menu.add(0, CMD_SETRING, 0, "设置为铃声");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	private static final int REQUEST_CODE_EDIT = 1;
	private boolean mWasGetContentIntent;

	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops a preview from sounding once the screen leaves the foreground; the row and footer
		// icons are not reset here.
		if (ringtone != null) {
			ringtone.stop();
		}

	}

	@Override
	protected void onResume() {
		// listView is assigned in onCreate, so this is true on every resume after creation and the
		// rows are rebuilt each time.
		if (listView != null) {
			init();
		}
		System.out.println("DownsUI");
		super.onResume();
	}

	protected void ShowMessageDialog(final LocalMusicItem dd) {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle("确定要删除吗");
		build.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String filename = content.SAVEDIR + dd.getFileName();
				File ff = new File(filename);
				// If the delete fails, no message is shown and the list is left as it was.
				if (ff.delete()) {
					Toast.makeText(DownsUI.this, "删除成功", Toast.LENGTH_SHORT).show();
					// The rows are recreated after the file is gone; the adapter is also installed
					// as the item click listener, replacing the handler from init until init runs
					// again on the next resume.
					LocMusicAdapter adapert = new LocMusicAdapter(DownsUI.this);
				listView.setAdapter(adapert);
				listView.setOnItemClickListener(adapert);

				}

			}
		});
		build.setNegativeButton(R.string.no,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog dialog = build.create();
		dialog.show();

	}
}
