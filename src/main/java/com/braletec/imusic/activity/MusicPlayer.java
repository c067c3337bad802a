/*
 * Plays one local audio file with elapsed and total time, a seek bar and play/pause, loops it on
 * completion, steps through the adapter's list with prev/next, and sets the current file as
 * ringtone, notification or alarm sound according to the toggles. onCreate takes the path from the
 * intent data and passes it to setPath, which releases any earlier MediaPlayer, builds a new one
 * and prepares it; onPrepared then starts playback, sizes the seek bar and restarts the refresh
 * tick. The works Runnable reposts itself each second on myHandler to update the time label and
 * seek bar; init restarts it and onPause removes it. The player is released on the back key, the
 * finish button and onDestroy, and opening the editor pauses it until onActivityResult starts it
 * again.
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

public class MusicPlayer extends AnalyticsUI {

	/**
	 * Request code for the editor, so onActivityResult can tell its result apart from the search
	 * screen, which is started with 0.
	 */
	private final static int REQUEST_CODE_EDIT = 1;
	ToggleButton ringtonesButton, notificationsButton, alarmsButton;

	TextView titleTextView;
	String file;
	private String name;
	private int index;
	private ImageButton bt_finish;
	private TextView currenttime, totaltime;
	private Uri uri;
	ImageButton mPauseButton;
	private MediaPlayer myMediaPlayer;
	private Button summitButton;
	private SeekBar progress;
	private ImageButton prev, next;
	/**
	 * Last nonzero position read from the player, in milliseconds; setPath does not reset it, so
	 * after a track change it keeps the old value until the new player reports a position other
	 * than 0.
	 */
	private int curPosition;
	/**
	 * Passed to the editor as the was_get_content_intent extra.
	 */
	private boolean mWasGetContentIntent;

	/**
	 * Holds the three sound-type flags that the toggle listeners update and the submit button
	 * hands to setMyRingtone1.
	 */
	CheckWork checked = new CheckWork();

	/**
	 * Click handler shared by three views and dispatched on view id; the ids differ, so at most
	 * one branch runs per click.
	 */
	public void workring(View v) {
		if (v.getId() == R.id.share) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse("file://" + this.file));
			sendIntent.setType("audio/mp3");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "安卓铃声：铃声分享:"
					+ this.name);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "我正在使用安卓铃声，" + this.name
					+ "不错,我把铃声分享给你,更多铃声请访问安卓铃声网站:http://ringtones.example:8999/data/");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "安卓铃声：铃声分享:"
					+ this.name);
			startActivity(Intent.createChooser(sendIntent, "分享铃声给好友!"));
		}
		if (v.getId() == R.id.searchmore) {

			// The name is stored with the current time in the search track before the search list
			// is opened.
			WordDao dao = new WordDao(this);
			Word word = new Word();
			word.setName(name);
			word.setSearchtime(System.currentTimeMillis());
			dao.addToTrack(word);

			Intent intent = new Intent(this, SearchListUI.class);
			intent.putExtra("name", name);
			startActivityForResult(intent, 0);
		}
		if (v.getId() == R.id.workspace) {
			// A value with a file: scheme goes straight to the editor; anything else opens the
			// picker with GET_CONTENT instead.
			if (file.startsWith("file:")) {
				try {
					Intent viewIntent = new Intent(Intent.ACTION_EDIT,
							Uri.parse(file));
					viewIntent.putExtra("was_get_content_intent",
							mWasGetContentIntent);
					viewIntent.setClass(this, RingdroidEditActivity.class);
					startActivityForResult(viewIntent, REQUEST_CODE_EDIT);

				} catch (Exception e) {
					Log.e("Ringdroid", "Couldn't start editor");
				}
			} else {
				Intent intent = new Intent(this, RingdroidSelectActivity.class);
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivity(intent);
			}

		}

	}

	 @Override
     protected void onActivityResult(
         int             requestCode,
         int             resultCode,
         Intent          dataIntent) {

		 // Playback is resumed when returning from the editor, because work() pauses the player
		 // before opening it.
		 if(requestCode == REQUEST_CODE_EDIT && myMediaPlayer!=null){
			 myMediaPlayer.start();
		 }
		 
         // An OK result from the editor is passed on as this activity's own result, with the same
         // data intent.
         if (requestCode == REQUEST_CODE_EDIT) {
             if (resultCode == RESULT_OK) {
                 setResult(RESULT_OK, dataIntent);
             }
         }
     }
	/**
	 * Pauses first because the editor takes over the screen; onActivityResult starts playback
	 * again for REQUEST_CODE_EDIT.
	 */
	public void work(View v) {
		if (myMediaPlayer != null) {
			myMediaPlayer.pause();
		}
		startRingdroidEditor(file);
	}
	
	  private void startRingdroidEditor(String filename) {
	         // Any exception while building or starting the intent is only logged, so the player
	         // stays paused.
	         try {
	             Intent intent = new Intent(
	                 Intent.ACTION_EDIT, Uri.parse(filename));
	             intent.putExtra("was_get_content_intent", mWasGetContentIntent);
	             intent.setClass(this, RingdroidEditActivity.class);
	             startActivityForResult(intent, REQUEST_CODE_EDIT);
	         } catch (Exception e) {
	             Log.e("Ringdroid", "Couldn't start editor");
	         }
	     }

	protected void onPause() {
		try {
			// Removing the tick stops label updates while the screen is hidden; playback itself is
			// not paused here.
			if (myHandler != null) {
				Log.i("ada", "停止更新时间线程");
				myHandler.removeCallbacks(works);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
	}

	protected void onResume() {
		Log.i("ada", "更新时间线程");
		// init removes any queued tick before posting, so onResume and onPrepared together still
		// leave only one chain running.
		init();
		super.onResume();
	}

	
	private void doPauseResume() {
		// Exceptions from the player are swallowed, and the icon is updated only when a player
		// exists.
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
	 * Reposts itself every 1000 ms, so the chain runs until removeCallbacks drops the queued copy;
	 * myHandler is declared further down but is read only when run executes.
	 */
	private Runnable works = new Runnable() {
		public void run() {
			Log.d("ada", "目前线程" + Thread.currentThread().getId());
			counttime();
			myHandler.postDelayed(works, 1000);
		}
	};

	/**
	 * Schedules the first tick of the once-per-second refresh. It is called from onResume and
	 * again from onPrepared, and replaces any tick already queued; onPause removes it.
	 */
	public void init() {
		myHandler.removeCallbacks(works);
		myHandler.postDelayed(works, 1000);
	}

	/**
	 * Example: a position of 65432 ms is shown as 65 seconds; while paused the label flips
	 * visibility each tick, so it blinks once per second. The seek bar is set even with no player,
	 * using the last stored position.
	 */
	private void counttime() {
		if (myMediaPlayer != null) {
			if (myMediaPlayer.getCurrentPosition() != 0) {
				curPosition = myMediaPlayer.getCurrentPosition();
			}
			currenttime.setText(MusicUtils.makeTimeString(MusicPlayer.this,
					curPosition / 1000));
			if (myMediaPlayer.isPlaying()) {
				currenttime.setVisibility(View.VISIBLE);
			} else {
				// blink the current time while paused
				int vis = currenttime.getVisibility();
				currenttime.setVisibility(vis == View.INVISIBLE ? View.VISIBLE
						: View.INVISIBLE);
			}
		}
		progress.setProgress(curPosition);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ui_audioplay_local);
		bindViews();
		ringtonesButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checked.setIsringtones(isChecked);
					}
				});
		notificationsButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checked.setIsnotifications(isChecked);
					}
				});
		alarmsButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checked.setIsalarms(isChecked);
					}
				});
		summitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target file is the current name: a full path when opened from a data uri, else
				// a name in the save directory after prev/next.
				String file = name.startsWith("/") ? name : content.SAVEDIR + name;
				File f = new File(file);
				MusicUtils.setMyRingtone1(MusicPlayer.this, f, checked);
				 trackEvent("lociring", 1);
			}
		});
		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Index is moved first; below 0 the get throws, and the catch puts the index
					// back and shows the first-item message, e.g. 0 goes to -1 and back to 0.
					index = index - 1;
					LocalMusicItem item = LocMusicAdapter
							.getDatas().get(index);
					name = item.getFileName();
					file = content.SAVEDIR + name;
					// setPath swallows its own errors, so the catch here is reached by the list
					// lookup, not by a file that fails to load.
					setPath(file);
					titleTextView.setText(name);
				} catch (Exception e) {
					index = index + 1;
					Toast.makeText(MusicPlayer.this, "已到第一首铃声",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Same pattern as prev: one past the last item throws, and the index is
					// restored.
					index = index + 1;
					LocalMusicItem item = LocMusicAdapter
							.getDatas().get(index);
					name = item.getFileName();
					file = content.SAVEDIR + name;
					setPath(file);
					titleTextView.setText(name);
				} catch (Exception e) {
					index = index - 1;
					Toast.makeText(MusicPlayer.this, "已到最后一首铃声",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		bt_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Animation animation = AnimationUtils.loadAnimation(
						MusicPlayer.this, R.anim.max);
				bt_finish.startAnimation(animation);
				// Released before finish so playback stops at once instead of waiting for
				// onDestroy.
				relasePlayer();
				finish();
			}
		});
		mPauseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View sender) {
				doPauseResume();
			}
		});
		progress.setOnSeekBarChangeListener(seekbarChangeListener);
		// Listeners are set before this call, so checking the ringtone toggle also sets its flag
		// in checked; ringtone is the default target.
		ringtonesButton.setChecked(true);

		Intent itent = getIntent();
		// The intent must carry a data uri; its path is used both as the title and as the file,
		// and index starts at 0 whichever file was opened.
		Uri uri = itent.getData();
		this.name = uri.getPath();
		index = 0;
		file = uri.getPath();
		setPath(file);
		titleTextView.setText(name);
	}

	private void bindViews() {
		bt_finish = (ImageButton) findViewById(R.id.imageButton1);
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The default handling then finishes the activity; the later onDestroy call finds the
			// player null and does nothing.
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
	 * Setting the field to null makes further calls do nothing and lets the null checks elsewhere
	 * skip the player.
	 */
	private void relasePlayer() {
		if (myMediaPlayer != null) {
			myMediaPlayer.reset();
			myMediaPlayer.release();
			myMediaPlayer = null;
		}
	}

	public void setPath(String uriString) {
		uri = Uri.parse(uriString);
		relasePlayer();
		// If setDataSource or prepare fails, the exception is dropped and onPrepared never runs,
		// so playback does not start and the time labels are not refreshed.
		try {
			myMediaPlayer = new MediaPlayer();
			myMediaPlayer.setOnPreparedListener(mediaPreparedListener);
			myMediaPlayer.setOnCompletionListener(mediaCompletionListner);
			myMediaPlayer.setDataSource(MusicPlayer.this, uri);
			myMediaPlayer.prepare();
		} catch (Exception e) {
		}
	}

	private MediaPlayer.OnPreparedListener mediaPreparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			init();
			// The duration in milliseconds is the seek bar maximum, so progress values can go
			// straight to seekTo.
			progress.setMax(myMediaPlayer.getDuration());
			myHandler.sendEmptyMessage(1);
			myMediaPlayer.start();
			setPauseButtonImage();
			totaltime
					.setText(MusicUtils.makeTimeString(MusicPlayer.this,
							myMediaPlayer.getDuration() / 1000));
		}
	};

	/**
	 * Loops the track by seeking to 0 and starting again.
	 */
	private MediaPlayer.OnCompletionListener mediaCompletionListner = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			myMediaPlayer.seekTo(0);
			myMediaPlayer.start();
		}
	};

	private SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekbar, int progress,
				boolean fromUser) {
			// Only user drags seek; setProgress from counttime reports fromUser false, so it does
			// not loop back into seekTo.
			if (fromUser) {
				myMediaPlayer.seekTo(progress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	/**
	 * Created on the thread that builds the activity, so the ticks run there and may touch views.
	 */
	private Handler myHandler = new Handler();

	private void setPauseButtonImage() {
		try {
			// Shows the pause icon only while playing; with no player or a paused one it shows
			// play.
			if (myMediaPlayer != null && myMediaPlayer.isPlaying()) {
				mPauseButton.setImageResource(android.R.drawable.ic_media_pause);
			} else {
				mPauseButton.setImageResource(android.R.drawable.ic_media_play);
			}
		} catch (Exception e) {
		}
	}
}
