/*
 * Plays one ringtone, named by the launching intent together with its source url, and lets the
 * user pause, seek, share, favourite, edit or download it, or set it as ringtone, notification or
 * alarm sound. onCreate binds the views and listeners, then playAudio switches to a local copy
 * under SAVEDIR when one exists and passes the url to setPath. setPath builds a looping
 * MediaPlayer and prepares it on a new thread. When preparation completes, mediaPreparedListener
 * starts playback, sizes the seek bar to the duration and starts the works chain, which refreshes
 * the time text and progress once a second through myHandler. Every control shares the single
 * player field, which is released before a new player is built and when the screen is left.
 */
package com.braletec.imusic.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.aldaza.content.content;
import com.aldaza.doamin.CheckWork;
import com.aldaza.task.SetAudioTask;
import com.aldaza.utils.MusicUtils;
import com.aldaza.utils.Utils;
import com.evvalio.ring.R;
import com.iring.utils.RpcUtils2;
import com.braletec.imusic.service.DownloadService;
import com.braletec.imusic.service.Mp3DownloaderService;
import com.braletec.imusic.task.DownTask;
import com.ringdroid.RingdroidEditActivity;
import com.ringdroid.RingdroidSelectActivity;

import java.io.File;
import java.io.IOException;

public class AsyncMusicPlayer extends AnalyticsUI {



	/**
	 * The three toggles only mirror their checked state into the matching flags of checked, which
	 * SetAudioTask receives when the set button is pressed.
	 */
	ToggleButton alarmsButton;
	ToggleButton notificationsButton;
	ToggleButton ringtonesButton;

	 ImageButton mPauseButton;
	private SeekBar progress;
	private TextView currenttime;
	private TextView totaltime;
	private TextView titleTextView;
	private MediaPlayer myMediaPlayer;
	private static final int REQUEST_CODE_EDIT = 1;
	private static final long maxtimeout = 4000L;
private	boolean     mWasGetContentIntent;
	private String name;


	private Button downbutton;

	/**
	 * Counts failed loads; setPath resets it to 0 once a prepare thread has been started, not when
	 * preparation succeeds.
	 */
	private int failplaysize;

	private ImageButton bt_finish;
	private Button summitButton;
	
	

	CheckWork checked = new CheckWork();
	private String url = "";
	/**
	 * Set to -1 when the intent has no musicid; any value below 1 blocks adding a favourite.
	 */
	private int musicid = 0;


	@Override
	protected void onPause() {
		try {
			// Removing the chain stops the once-a-second updates of views that are not in the
			// foreground; onResume posts it again through init.
			if (myHandler != null) {
				Log.i("ada", "停止更新时间线程");
				myHandler.removeCallbacks(works);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();

	}

	/**
	 * Playback only pauses here; the player is released on back, on the finish button, when a
	 * new path is set, or when the screen is destroyed.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (myMediaPlayer!=null &&  myMediaPlayer.isPlaying()) {
			myMediaPlayer.pause();
		}
	}

	@Override
	protected void onDestroy() {
		relasePlayer();
		super.onDestroy();
	}

	/**
	 * Starts the refresh again; onPrepared restarts it too, and init keeps a single chain.
	 */
	@Override
	protected void onResume() {
		init();
		super.onResume();
	}

	/**
	 * Runs only from onPrepared when the iscached preference is true, and caches the tune in the
	 * background through DownloadService.
	 */
	private void downfile() {
		String files = content.SAVEDIR + name + ".mp3";
		File file = new File(files);

		// The download is skipped when the copy already exists, when the name resolves outside
		// SAVEDIR, or when readSDCardMB reports 30 or less.
		if (!file.exists() && isInSaveDir(file)) {
			if (Utils.readSDCardMB() > 30) {
				Intent service = new Intent(this, DownloadService.class);

				service.setAction("add_to_download");
				service.putExtra("name", name);
				service.putExtra("url", getmp3Path());
				service.putExtra("isfront", false);

				startService(service);
			}
		}

	}
	/**
	 * The pause button is disabled until onPrepared enables it, so normally only a prepared player
	 * is toggled; any exception is ignored.
	 */
	private void  doPauseResume(){
		
		    try{
		    if (myMediaPlayer!=null){
    	    if (myMediaPlayer!=null&&myMediaPlayer.isPlaying()) {
    			myMediaPlayer.pause();
    		} else  {
    			myMediaPlayer.start();
    		}
    	    setPauseButtonImage();}
		    }catch(Exception e){
		    	
		    }
	}

	   /**
	    * Progress values are milliseconds, because onPrepared sets the bar's max to the duration;
	    * a drag only seeks while the player is playing.
	    */
	   private SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
					if(fromUser){
						
					
						if (myMediaPlayer!=null&&myMediaPlayer.isPlaying()){
								myMediaPlayer.seekTo(progress);
							}
						
						
					}
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			   
		   };

	private int curPosition;

	private Handler myHandler = new Handler();

	/**
	 * Starts the self-reposting refresh chain, replacing any chain already queued.
	 */
	public void init() {
		myHandler.removeCallbacks(works);
		myHandler.postDelayed(works, 1000);

	}

	/**
	 * Each run posts itself again after 1000 ms, so the chain runs until init or onPause removes
	 * it.
	 */
	private Runnable works = new Runnable() {

		public void run() {
			countTime();
			// curPosition keeps the last nonzero position, so the bar holds still while the player
			// reports 0.
			progress.setProgress(curPosition);
			myHandler.postDelayed(works, 1000);

		}
	};
	private long selecttime;

	/**
	 * A reported position of 0 leaves the text as it was, which keeps the 0:00 that playAudio
	 * writes for a streamed tune.
	 */
	private void countTime() {
		if (myMediaPlayer != null) {
			if (myMediaPlayer.getCurrentPosition() != 0) {
				curPosition = myMediaPlayer.getCurrentPosition();
				currenttime.setText((MusicUtils.makeTimeString(this,
						curPosition / 1000)));
			}
			if (myMediaPlayer.isPlaying()) {
				currenttime.setVisibility(View.VISIBLE);
			} else {
				// blink the current time while paused
				int vis = currenttime.getVisibility();
				// Each one-second tick flips the visibility, so while paused the time shows for 1
				// s and hides for 1 s.
				currenttime
						.setVisibility((vis == View.INVISIBLE) ? View.VISIBLE
								: View.INVISIBLE);
			}
		}
	}

	/**
	 * Click handler for several layout views; the checks are separate ifs, and each one acts on a
	 * single view id.
	 */
	public void work(View v) {
		// After a load error url is null and there is nothing to share.
		if (v.getId() == R.id.share && url != null) {
			if (url.startsWith("file:///")) {

				
				
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
				sendIntent.setType("audio/mp3");
				
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "安卓铃声：铃声分享:"+ name);
				sendIntent.putExtra(
						Intent.EXTRA_TEXT,
						"我正在使用安卓铃声，"
								+ name
								+ "不错,我把铃声分享给你,更多铃声请访问安卓铃声网站:http://ringtones.example:8999/data/");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "安卓铃声：铃声分享:"
						+ name);
				startActivity(Intent.createChooser(sendIntent, "分享铃声给好友!"));
			}

			else {
				// A streamed tune is shared as plain text that contains its download url.
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "#铃声#"+"我正在使用#安卓铃声#，#"
						+ name + "#不错,我把铃声分享给你," + "该铃声的下载地址为"+url+
						",更多铃声请访问安卓铃声网站:http://ringtones.example:8999/data/");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "#安卓铃声#：铃声分享:"
						+ name);
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "分享铃声给好友!"));
			}
		}
		if (v.getId() == R.id.searchmore) {

			
			 // Records the name with the current time through WordDao before opening the search
			 // list for the same name.
			 WordDao worddao = new WordDao(this);
			 Word  word = new Word();
			 word.setName(name);
			 word.setSearchtime(System.currentTimeMillis());
			 worddao.addToTrack(word);
			Intent seachlistintent = new Intent(this, SearchListUI.class);
			seachlistintent.putExtra("name", name);
			startActivityForResult(seachlistintent, 0);
			
			
		}
		if (v.getId()==R.id.fav){
			// getUserid() below 1 means no user is logged in, so the login screen is opened
			// instead.
			if (getUserid()<1){
				Intent intt = new Intent(this,LoginActivity.class);
				startActivity(intt);
				Toast.makeText(this, "你没有不登陆，请登陆", Toast.LENGTH_SHORT).show();
						
			}else if (musicid<1){
				Toast.makeText(this, "改首铃声不能被收藏", Toast.LENGTH_SHORT).show();
				
			}else {
				new AddFavouriteTask().execute(getUserid(), musicid);
			}
			
			
		}
		if (v.getId() == R.id.workspace) {
			// Only a local copy goes to the editor, which opens the SAVEDIR path rebuilt from
			// name; otherwise, null url included, the ringtone picker opens.
			if (url != null && url.startsWith("file:")) {
				
				String files = content.SAVEDIR + name + ".mp3";
				try {
					Intent intent = new Intent(Intent.ACTION_EDIT,
							Uri.parse(files)); 
					intent.putExtra("was_get_content_intent",
							mWasGetContentIntent); 
					intent.setClass(this, RingdroidEditActivity.class);
					startActivityForResult(intent, REQUEST_CODE_EDIT);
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound before listeners attach to them, and setChecked runs after
		// bindevents so the listener also sets the ringtone flag in checked.
		bindViews();
		bindevents();
		ringtonesButton.setChecked(true);

		Intent itent = getIntent();
		// getExtras() must not be null here; name and fileurl are read as sent, and musicid falls
		// back to -1.
		name = itent.getExtras().getString("name");
		url = itent.getExtras().getString("fileurl");
		musicid = itent.getExtras().getInt("musicid", -1);
		playAudio();
		trackEvent(url, 1);
	}

	/**
	 * Builds a looping player for urll with no prepared listener, so preparing it starts neither
	 * playback nor the refresh chain; it acts only when the url field is longer than five
	 * characters.
	 */
	public void  playmuisc(Context c,String urll) {
		if (url!=null &&url.length()>5){
			try {
				uri = Uri.parse(urll);
				relasePlayer();
				myMediaPlayer = new MediaPlayer();
				myMediaPlayer.setLooping(true);
				myMediaPlayer
						.setOnErrorListener(new MediaPlayer.OnErrorListener() {

							@Override
							public boolean onError(MediaPlayer mp, int what,
									int extra) {
								
								titleTextView.setText("不好意思，加载铃声失败");
								AsyncMusicPlayer.this.url = null;
								failplaysize = failplaysize + 1;
								return false;
							}

						});
				myMediaPlayer
						.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

							@Override
							public void onBufferingUpdate(MediaPlayer mp,
									int percent) {
								int secondaryProgress = (int) (percent / 100.0F * progress
										.getMax());
								progress.setSecondaryProgress(secondaryProgress);

							}
						});
				myMediaPlayer.setDataSource(c, uri);
			

				Runnable ting = new Runnable() {

					@Override
					public void run() {
						try {
							myMediaPlayer.prepare();

						} catch (IllegalStateException e) {

							e.printStackTrace();
						} catch (IOException e) {

							e.printStackTrace();
						}
					}
				};
				new Thread(ting).start();
				failplaysize = 0;

			} catch (Exception e1) {
				failplaysize = failplaysize + 1;
			}
		}
	}
	
	

	private void bindevents() {

		ringtonesButton
				.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checked.setIsringtones(isChecked);
					}
				});

		notificationsButton
				.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checked.setIsnotifications(isChecked);
					}
				});

		alarmsButton
				.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						checked.setIsalarms(isChecked);
					}
				});

		// Records the action with DownTask for musicid, then sets the current url, local or
		// remote, as the chosen sound types when the SD card can be used.
		summitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				new DownTask().execute(musicid);
				
				
			

				if (Utils.IsCanUseSdCard()) {
					
					new SetAudioTask(AsyncMusicPlayer.this, checked)
					.execute(getmp3Path(),
							name);
					
					trackEvent("iring", 1);
					
				} else {
					Toast.makeText(AsyncMusicPlayer.this, "sd卡不可用,请检查你的sd卡",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		
		bt_finish.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(AsyncMusicPlayer.this,
						R.anim.max);
				bt_finish.startAnimation(animation);
				
				// The player is released before finish so playback stops at once rather than
				// waiting for onDestroy.
				relasePlayer();
				finish();
				
				
			}
		});

		mPauseButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doPauseResume();
			}
		});
		progress.setOnSeekBarChangeListener(seekbarChangeListener);
		downbutton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				new DownTask().execute(musicid);
				
				// The copy is always saved as .mp3, whatever the url's extension.
				String files = content.SAVEDIR + name + ".mp3";

				File file = new File(files);
				// An existing copy asks before downloading again; otherwise the download starts
				// straight away.
				if (file.exists()) {

					buildRedownloadDialog(AsyncMusicPlayer.this, url, name).show();
				}else{
					downmp3(true);
				}

			}
		});
		
	}

	/**
	 * Called when setPath starts; enablebuttons in onPrepared turns the controls back on once the
	 * player is ready.
	 */
	private void disablebuttons() {
		summitButton.setEnabled(false);
		
		mPauseButton.setEnabled(false);
		
	}

	private void enablebuttons() {
		downbutton.setEnabled(true);
		summitButton.setEnabled(true);
		mPauseButton.setEnabled(true);
		
	}

	public String getmp3Path() {

			 return url;
		
	}
	/**
	 * Both branches play through setPath; only the local branch rewrites url, and only the remote
	 * branch clears the progress and time display first.
	 */
	private void playAudio(){
		String files = content.SAVEDIR + name + ".mp3";
		File file = new File(files);
		if (file.exists()) {
			url = "file://" + files;
			titleTextView.setText(name);
			setPath(url);

		} else {
			titleTextView.setText(name);
			
			progress.setSecondaryProgress(0);
			progress.setProgress(0);
			currenttime.setText("0:00");
			setPath(url);
			
		}
	}
	
	/**
	 * The positive button overwrites through downmp3(true); the negative button only dismisses the
	 * dialog.
	 */
	private Dialog buildRedownloadDialog(Context t, final String fileurl1,
			String musicName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(t);

		 builder.setIcon(R.drawable.download);

		builder.setTitle("确定重新下载" + musicName + "吗？");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				downmp3(true);

			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {

			}

		});

		return builder.create();

	}

	/**
	 * isshowmsg only decides whether the missing-SD toast is shown; a name that resolves outside
	 * SAVEDIR starts nothing and shows nothing.
	 */
	private void downmp3(boolean isshowmsg) {

		if (Utils.IsCanUseSdCard()) {
			String files = content.SAVEDIR + name + ".mp3";

			if (isInSaveDir(new File(files))) {
				Intent service = new Intent(AsyncMusicPlayer.this,
						Mp3DownloaderService.class);
				service.setAction("add_to_download");
				service.putExtra("filename", files);
				// The source given to this screen, even when url now points at the local copy.
				service.putExtra("url", getIntent().getExtras().getString("fileurl"));
				service.putExtra("title", name);

				startService(service);
			}

		}else{
			if (isshowmsg){
			Toast.makeText(AsyncMusicPlayer.this,
					"sd卡不可用,请检查你的sd卡", Toast.LENGTH_LONG).show();}
		}
		
	}
	

	private void bindViews() {
		// setContentView must come first, since findViewById looks only inside the inflated
		// layout.
		setContentView(R.layout.ui_audioplay);
		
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
		downbutton = (Button) findViewById(R.id.downbutton);

		 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Releasing before super lets playback stop before the default back handling closes the
		// screen; the later onDestroy call then finds the player null.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			relasePlayer();
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Both paths are resolved canonically, so dot-dot segments and symbolic links are followed
	 * before the compare; for example a name of ../x gives SAVEDIR/../x.mp3, which resolves to the
	 * parent folder and fails the check. The separator is added so a base of /sd/ring does not
	 * match /sd/ring2/x.mp3. Any IOException counts as outside.
	 */
	private boolean isInSaveDir(File file) {
		try {
			String base = new File(content.SAVEDIR).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * reset then release frees the native player, and nulling the field makes every later null
	 * check skip it, so repeated calls do nothing.
	 */
	private void relasePlayer() {
	
		if (myMediaPlayer != null){
		myMediaPlayer.reset();
		myMediaPlayer.release();
		myMediaPlayer = null;}

	}

	private Uri uri;

	/**
	 * Any failure while building the player, for example from setDataSource, shows the
	 * load-failure title and counts one failure, and the controls stay disabled.
	 */
	public void setPath(String url) {
		disablebuttons();
		try {
			uri = Uri.parse(url);
			relasePlayer();
			myMediaPlayer = new MediaPlayer();
			myMediaPlayer.setLooping(true);
			myMediaPlayer.setOnPreparedListener(mediaPreparedListener);
			myMediaPlayer
					.setOnErrorListener(new MediaPlayer.OnErrorListener() {

						@Override
						public boolean onError(MediaPlayer mp, int what,
								int extra) {
							
							 titleTextView.setText("不好意思，加载铃声失败");
							 AsyncMusicPlayer.this.url = null;
							 failplaysize = failplaysize + 1;
							// Returning false lets MediaPlayer also call onCompletion; the field
							// url is nulled, so share does nothing and edit opens the picker.
							return false;
						}

					});
			myMediaPlayer
					.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

						@Override
						public void onBufferingUpdate(MediaPlayer mp,
								int percent) {
							int secondaryProgress = (int) (percent / 100.0F * progress
									.getMax());
							progress.setSecondaryProgress(secondaryProgress);

						}
					});
			myMediaPlayer.setDataSource(this, uri);
			// The thread prepares this player even when the field has been released and cleared.
			final MediaPlayer player = myMediaPlayer;

			Runnable ting = new Runnable() {

				@Override
				public void run() {
					try {
						player.prepare();

					} catch (IllegalStateException e) {

						e.printStackTrace();
					} catch (IOException e) {

						e.printStackTrace();
					}
				}
			};
			// prepare() blocks until the source is ready, so it runs on its own thread; the
			// prepared and error callbacks are delivered on the main thread, which created the
			// player.
			new Thread(ting).start();
			failplaysize = 0;

		} catch (Exception e1) {
			titleTextView.setText("不好意思，加载铃声失败");
			failplaysize = failplaysize + 1;
		}

	}

	/**
	 * Playback starts here rather than in setPath because a player may only start after
	 * preparation completes.
	 */
	private OnPreparedListener mediaPreparedListener = new OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			init();
			enablebuttons();
			// Using the duration in milliseconds as max lets seekTo and setProgress take positions
			// unchanged.
			progress.setMax(myMediaPlayer.getDuration());

			myHandler.sendEmptyMessage(1);
			myMediaPlayer.start();
			setPauseButtonImage();
			totaltime.setText((MusicUtils.makeTimeString(
					AsyncMusicPlayer.this, myMediaPlayer.getDuration() / 1000)));
			
			// iscached is read from the app's private preferences and defaults to false, so
			// caching only happens once it has been turned on.
			final String KEY_PREF_CACHED = "com.braletec.imusic_preferences";
			SharedPreferences sp = getSharedPreferences(KEY_PREF_CACHED, Context.MODE_PRIVATE);
			boolean iscached = sp.getBoolean("iscached", false);
			if (iscached){
				downfile();
			}
		}
	};

	/**
	 * The icon shows the next action: pause while playing, play otherwise, including when no
	 * player exists.
	 */
	private void setPauseButtonImage() {
		try{
		if (myMediaPlayer!=null&& myMediaPlayer.isPlaying()) {
			mPauseButton.setImageResource(android.R.drawable.ic_media_pause);
		} else {
			mPauseButton.setImageResource(android.R.drawable.ic_media_play);
		}
		}catch(Exception e){
			
		}
	}

	int failsizee = 0;

	
	/**
	 * Sends user id then music id to the favourites RPC; a result of 1 means added, above 1 means
	 * already saved, and null (an exception) or 0 or less means failed.
	 */
	private class AddFavouriteTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			Integer temp = null;
			try {
				temp = RpcUtils2.getUserRpc().addringfav(params[0], params[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return temp;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result != null && result > 0) {
				if (result == 1)
					Toast.makeText(AsyncMusicPlayer.this, "收藏成功", Toast.LENGTH_SHORT)
							.show();
				else
					Toast.makeText(AsyncMusicPlayer.this, "你已收藏该铃声", Toast.LENGTH_SHORT)
					.show();
					
			} else
				Toast.makeText(AsyncMusicPlayer.this, "收藏失败", Toast.LENGTH_SHORT)
						.show();
		}

	}
}
