/*
 * Plays one saved audio file picked from a list and shows its elapsed and total time on a seek
 * bar. It also lets the user step through neighbouring list entries, apply the file as ringtone,
 * notification or alarm, share it, search for similar titles or open it in an editor. onCreate
 * reads the name and index from the launching intent and calls setPath, which replaces the player
 * and prepares it synchronously. The prepared listener then starts playback and the once-a-second
 * update loop. The handler, the player field and the current name, file and index are state that
 * the button handlers read or rewrite, and relasePlayer tears the player down on back, finish and
 * destroy.
 */
package com.braletec.imusic.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lannedor.dao.Word;
import com.lannedor.dao.WordDao;
import com.aldaza.adapter.LocMusicAdapter;
import com.aldaza.content.content;
import com.aldaza.doamin.CheckWork;
import com.aldaza.utils.MusicUtils;
import com.aldaza.widget.LocalMusicItem;
import com.evvalio.ring.R;
import com.ringdroid.RingdroidEditActivity;
import com.ringdroid.RingdroidSelectActivity;

import java.io.File;

// Local *MUSIC Player*
public class LocalMusicPlayer extends AnalyticsUI {
	private Button summitButton;
	TextView titleTextView;
	private TextView currenttime, totaltime;
	private Uri uri;
	private SeekBar progress;
	private ImageButton bt_finish, next, prev;
	ImageButton mPauseButton;
	/**
	 * Collects the three toggle states: the toggle listeners write it and the set button passes it
	 * to MusicUtils.setMyRingtone1.
	 */
	CheckWork checked = new CheckWork();
	ToggleButton ringtonesButton, notificationsButton, alarmsButton;
	private MediaPlayer myMediaPlayer;
	/**
	 * Last nonzero playback position in milliseconds; a reading of zero leaves the previous value
	 * in place, so the label and bar hold their last position.
	 */
	private int curPosition;
	private boolean mWasGetContentIntent;
	private static final int REQUEST_CODE_EDIT = 1;
	/**
	 * Position of the current file in LocMusicAdapter's list; prev and next move it by one and
	 * undo the move if the lookup throws.
	 */
	private int index;
	String file;
	private String name;

	/**
	 * Dispatches on the clicked view's id, and each branch compares against a different id.
	 */
	public void workring(View v) {
		if (v.getId() == R.id.share) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("file://" + file));
			sendIntent.setType("audio/mp3");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "安卓铃声：铃声分享:" + name);
			sendIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"我正在使用安卓铃声，"
									+ name
									+ "不错,我把铃声分享给你,更多铃声请访问安卓铃声网站:http://tones.example:8999/data/");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "安卓铃声：铃声分享:" + name);
			startActivity(Intent.createChooser(sendIntent, "分享铃声给好友!"));
		}
		// The search term is stored with a timestamp through WordDao before the search screen
		// opens with the same name.
		if (v.getId() == R.id.searchmore) {
			WordDao dao = new WordDao(this);
			Word word = new Word();
			word.setName(name);
			word.setSearchtime(System.currentTimeMillis());
			dao.addToTrack(word);
			Intent searchIntent = new Intent(this, SearchListUI.class);
			searchIntent.putExtra("name", name);
			startActivityForResult(searchIntent, 0);
		}
		if (v.getId() == R.id.workspace) {
			// A path starting with "file:" goes straight to the editor; anything else opens the
			// selection screen instead, so the branch taken depends on the form of SAVEDIR.
			if (file.startsWith("file:")) {
				try {
					Intent intent = new Intent(Intent.ACTION_EDIT, Uri
							.parse(file));
					intent.putExtra("was_get_content_intent",
							mWasGetContentIntent);
					intent.setClass(this, RingdroidEditActivity.class);
					startActivityForResult(intent, REQUEST_CODE_EDIT);
				} catch (Exception e) {
					Log.e("Ringdroid", "Couldn't start editor");
				}
			} else {
				Intent intent = new Intent(this,
						RingdroidSelectActivity.class);
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent dataIntent) {
		// Returning from the editor resumes the playback that work paused, provided the player
		// still exists.
		if (requestCode == REQUEST_CODE_EDIT && myMediaPlayer != null) {
			myMediaPlayer.start();
		}
		// A successful edit result is passed on as this activity's own result so its caller
		// receives it.
		if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK) {
			setResult(RESULT_OK, dataIntent);
		}
	}

	/**
	 * Pausing first keeps playback from running under the editor; onActivityResult restarts it on
	 * return.
	 */
	public void work(View v) {
		if (myMediaPlayer != null) {
			myMediaPlayer.pause();
		}
		startRingdroidEditor(file);
	}

	private void startRingdroidEditor(String filename) {
		// 进行铃声编辑的intent构造
		try {
			Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(filename));
			intent.putExtra("was_get_content_intent", mWasGetContentIntent);
			intent.setClass(this, RingdroidEditActivity.class);
			startActivityForResult(intent, REQUEST_CODE_EDIT);
		} catch (Exception e) {
			Log.e("Ringdroid", "Couldn't start editor");
		}
	}

	@Override
	protected void onPause() {
		try {
			// Removing the callback stops the label updates while the screen is paused; onResume
			// restarts them through init.
			if (myHandler != null) {
				Log.i("ada", "停止更新时间线程");
				myHandler.removeCallbacks(works);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.i("ada", "更新时间线程");
		init();
		super.onResume();
	}

	// 音乐暂停
	private void doPauseResume() {
		try {
			if (myMediaPlayer != null) {
				if (myMediaPlayer.isPlaying()) {
					myMediaPlayer.pause();
				} else {
					myMediaPlayer.start();
				}
				setPauseButtonImage();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Because the pending callback is removed before posting, calls from both onResume and
	 * onPrepared leave only one callback queued.
	 */
	public void init() {
		// keep a single update loop running
		myHandler.removeCallbacks(works);
		myHandler.postDelayed(works, 1000);
	}

	/**
	 * Runs on the main thread through myHandler and reposts itself, so it ticks about once a
	 * second until it is removed.
	 */
	private Runnable works = new Runnable() {
		public void run() {
			Log.d("ada", "目前线程" + Thread.currentThread().getId());
			counttime();
			myHandler.postDelayed(works, 1000);
		}
	};

	/**
	 * Example: at 65,400 ms the label shows makeTimeString of 65 seconds, while the seek bar gets
	 * the raw milliseconds, which matches setMax(getDuration()).
	 */
	private void counttime() {
		if (myMediaPlayer != null) {
			if (myMediaPlayer.getCurrentPosition() != 0) {
				curPosition = myMediaPlayer.getCurrentPosition();
			}
			currenttime.setText(MusicUtils.makeTimeString(this,
					curPosition / 1000));
			if (myMediaPlayer.isPlaying()) {
				currenttime.setVisibility(View.VISIBLE);
			} else {
				// blink the label while paused
				int vis = currenttime.getVisibility();
				currenttime
						.setVisibility((vis == View.INVISIBLE) ? View.VISIBLE
								: View.INVISIBLE);
			}
		}
		progress.setProgress(curPosition);
	}

	/**
	 * Created during activity construction on the main thread, so posted runnables run there and
	 * may touch views.
	 */
	private Handler myHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_audioplay_local);
		bindViews();
		ringtonesButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checked.setIsringtones(isChecked);
					}
				});
		notificationsButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checked.setIsnotifications(isChecked);
					}
				});
		alarmsButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checked.setIsalarms(isChecked);
					}
				});

		summitButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Built from the current name, so it follows prev and next like the field.
				String file = content.SAVEDIR + name;
				File f = new File(file);
				MusicUtils.setMyRingtone1(LocalMusicPlayer.this, f, checked);
				trackEvent("lociring", 1);
			}
		});

		prev.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					// Example: at index 0, get(-1) throws, index returns to 0 and a toast reports
					// that the first entry is reached.
					index = index - 1;
					LocalMusicItem localMusicItem = LocMusicAdapter
							.getDatas().get(index);
					name = localMusicItem.getFileName();
					file = content.SAVEDIR + name;
					setPath(file);
					titleTextView.setText(name);
				} catch (Exception e) {
					index = index + 1;
					Toast.makeText(LocalMusicPlayer.this, "已到第一首铃声", Toast.LENGTH_SHORT).show();
				}
			}

		});
		next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					// Past the end of the list, get throws, the index steps back and the
					// last-entry toast shows.
					index = index + 1;
					LocalMusicItem localMusicItem = LocMusicAdapter
							.getDatas().get(index);
					name = localMusicItem.getFileName();
					file = content.SAVEDIR + name;
					setPath(file);
					titleTextView.setText(name);
				} catch (Exception e) {
					index = index - 1;
					Toast.makeText(LocalMusicPlayer.this, "已到最后一首铃声", Toast.LENGTH_SHORT).show();
				}
			}
		});

		bt_finish.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(
						LocalMusicPlayer.this, R.anim.max);
				bt_finish.startAnimation(animation);
				// Releasing before finish stops playback at once rather than at onDestroy.
				relasePlayer();
				finish();
			}
		});
		mPauseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doPauseResume();
			}
		});
		progress.setOnSeekBarChangeListener(seekbarChangeListener);
		// Preselects ringtone; if this changes the toggle's state, the listener above also sets
		// the matching flag in checked.
		ringtonesButton.setChecked(true);
		Intent itent = this.getIntent();
		// The launching intent must carry extras with name and index, or getExtras returns nothing
		// to read from.
		name = itent.getExtras().getString("name");
		index = itent.getExtras().getInt("index");
		file = content.SAVEDIR + name;
		setPath(file);
		titleTextView.setText(name);
	}

	private void bindViews() {
		bt_finish = (ImageButton) this.findViewById(R.id.imageButton1);
		progress = (SeekBar) findViewById(R.id.progress);
		currenttime = (TextView) findViewById(R.id.currenttime);
		totaltime = (TextView) findViewById(R.id.totaltime);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		mPauseButton = (ImageButton) findViewById(R.id.pause);
		summitButton = (Button) findViewById(R.id.summitButton);
		alarmsButton = (ToggleButton) findViewById(R.id.alarmsButton);
		notificationsButton = (ToggleButton) findViewById(R.id.notificationsButton);
		ringtonesButton = (ToggleButton) findViewById(R.id.ringtonesButton);
		prev = (ImageButton) findViewById(R.id.prev);
		next = (ImageButton) findViewById(R.id.next);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back releases the player, then the default handling proceeds.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			relasePlayer();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		relasePlayer();
		super.onDestroy();
	}

	/**
	 * The null check plus nulling the field let this run more than once, as it does from back,
	 * finish and destroy.
	 */
	private void relasePlayer() {
		if (myMediaPlayer != null) {
			myMediaPlayer.reset();
			myMediaPlayer.release();
			myMediaPlayer = null;
		}
	}

	/**
	 * Any earlier player is released first so only one exists; prepare runs synchronously, and if
	 * any step throws, the exception is dropped and onPrepared never fires, so playback and the
	 * update loop don't start for that file.
	 */
	public void setPath(String filename) {
		uri = Uri.parse(filename);
		relasePlayer();
		try {
			myMediaPlayer = new MediaPlayer();
			myMediaPlayer.setOnPreparedListener(mediaPreparedListener);
			myMediaPlayer.setOnCompletionListener(mediaCompletionListner);
			myMediaPlayer.setDataSource(this, uri);
			myMediaPlayer.prepare();
		} catch (Exception e) {

		}
	}

	private MediaPlayer.OnCompletionListener mediaCompletionListner = new MediaPlayer.OnCompletionListener() {

		public void onCompletion(MediaPlayer mp) {
			// On completion playback restarts from zero, so the file loops.
			myMediaPlayer.seekTo(0);
			myMediaPlayer.start();
		}
	};

	private MediaPlayer.OnPreparedListener mediaPreparedListener = new MediaPlayer.OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			init();
			// The bar's maximum is the duration in milliseconds, so its progress values are
			// positions that seekTo takes directly.
			progress.setMax(myMediaPlayer.getDuration());
			myHandler.sendEmptyMessage(1);
			myMediaPlayer.start();

			setPauseButtonImage();
			totaltime.setText(MusicUtils.makeTimeString(LocalMusicPlayer.this,
					myMediaPlayer.getDuration() / 1000));
		}
	};
	// 进度拖动监听
	private SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (fromUser) {
				// Only user drags seek; setProgress from counttime reports fromUser as false, so
				// the timer's updates don't cause seeks.
				myMediaPlayer.seekTo(progress);
			}

		}
	};
	// 暂停图标更换
	private void setPauseButtonImage() {
		try {
			// The play icon shows whenever there is no player or it isn't playing.
			if (myMediaPlayer != null && myMediaPlayer.isPlaying()) {
				mPauseButton.setImageResource(android.R.drawable.ic_media_pause);
			} else {
				mPauseButton.setImageResource(android.R.drawable.ic_media_play);
			}
		} catch (Exception e) {
		}
	}
}
