/*
 * Plays one track at a time through a static MediaPlayer, driven by start commands whose "flag"
 * extra is "play", "playfirst" or "stop". "play" toggles between pause and start, "playfirst"
 * prepares a new path and starts once it is prepared, and "stop" releases the player. Playback
 * state is kept in public static fields (path, state, playcompleted, mediaPlayer, musicname). A
 * phone-state listener pauses playback when a call rings and resumes it after the call if it had
 * paused it. Every command ends by refreshing EverydayFragment.mAdapter, and track completion also
 * sends the "com.evvalio.ring.change" broadcast.
 */
package com.evvalio.ring.fragment;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.aldaza.content.content;

import java.io.File;
import java.io.IOException;

public class PlayerService extends Service {
	/**
	 * The source chosen by the last initMediaSurce call.
	 */
	Uri uri;
	/**
	 * The current track's source; the completion listener sets it back to "".
	 */
	public static String path = "";
	public static boolean playcompleted = false;
	/**
	 * true after Play starts the player and false after Play pauses it.
	 */
	public static boolean state = false;
	public static MediaPlayer mediaPlayer = null;
	/**
	 * Milliseconds left in the track; only timeBroadcast writes it.
	 */
	public static  int time;
	public static int PLAY_STATE = -1;
	private String flag;
	private boolean phone = false;
	/**
	 * Set only when the ringing handler paused playback itself, so the end of a call resumes only
	 * playback that the call interrupted.
	 */
	private boolean resumeAfterCall;
	private MyPhoneStateListener phoneListener = new MyPhoneStateListener();
	 public  static boolean perpareing=false;
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
	 /**
	  * Taken from the "actor" extra of each command, and becomes null when that extra is absent;
	  * initMediaSurce uses it to look for a saved file.
	  */
	 public static String musicname;
	@Override
	public void onCreate() {
		super.onCreate();
		TelephonyManager tpm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				// 获得TelephonyManager对象
		tpm.listen(phoneListener,
						PhoneStateListener.LISTEN_CALL_STATE);// 注册对PhoneStateListenner的监听，监听的是电话状态的改变
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Cleared on every command so that a flag from an earlier intent is never acted on again.
		flag = null;
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
			
				flag=bundle.getString("flag");
				musicname=bundle.getString("actor");
			}
		}
		// A start without an intent or extras carries no command and only refreshes the list.
		if ("play".equals(flag)) {
			Play();
		} else if("playfirst".equals(flag)){
			// Only reached when extras were present, because flag is "playfirst" only after this
			// command's bundle was read. When path is empty, no player is built or listened to.
			path = intent.getExtras().getString("path");
			if (path != null && !path.equals("")) {
				// prepareAsync returns at once, and the prepared callback arrives later through
				// the main thread's message queue, so the listener set just after the call still
				// receives it.
				initMediaSurce(path);
				mediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							public void onPrepared(MediaPlayer player) {
								// 第一次启动时，也开始播放音乐
								Play();
							}
						});
			}
		} else if("stop".equals(flag)){
			if (mediaPlayer != null) {
				// Only the player is dropped; path, state and playcompleted keep their values.
				mediaPlayer.pause();
				mediaPlayer.release();
				mediaPlayer = null;
			
		}
			
		}
		// Runs for every start, including one with a null intent.
		EverydayFragment.mAdapter.notifyDataSetChanged();
		return super.onStartCommand(intent, flags, startId);
	}
	private Handler handler = new Handler();
	/**
	 * Toggles playback: a playing player is paused, and any other player is started. Nothing
	 * happens while mediaPlayer is null. Each start registers the completion and error listeners
	 * again.
	 */
	public void Play() { // 播放
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause(); // 暂停
				state = false;
			}else{
				mediaPlayer.start(); // 开始播放
				state = true;
				perpareing = false;//准备好可以播放的状态下
				playcompleted = false;
				// The start runnable restarts the one-second timeupdate loop.
				handler.post(start);
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mediaPlayer) {
						// Completion stops both loops, marks the track done and clears path before
						// notifying.
						handler.removeCallbacks(start);
						handler.removeCallbacks(timeupdate);
						playcompleted = true;
						path = "";
						Intent broadcastIntent = new Intent("com.evvalio.ring.change");
						sendBroadcast(broadcastIntent);
						EverydayFragment.mAdapter.notifyDataSetChanged();
					}
				});
				
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// 出错后重新初始化当前路径并在准备好后播放
						if (path != null && !path.equals(""))
							initMediaSurce(path);
						mediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							public void onPrepared(MediaPlayer player) {
								Play();
							}
						});
						// Returning false means MediaPlayer also calls the completion listener for
						// this error.
						return false;
					}
				});
				
			}
		}
	}

	/**
	 * Reposts itself every second with no work in its body, until completion or destroy removes it.
	 */
	private Runnable timeupdate = new Runnable() {
		public void run() {
			
			handler.postDelayed(timeupdate, 1000);
		}
	};
	private Runnable start = new Runnable() {
		public void run() {
			// Removing any pending timeupdate first means only one loop ever runs.
			handler.removeCallbacks(timeupdate);
			handler.post(timeupdate);
		}
	};
	class MyPhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING: // 电话拨入状态
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					// Play pauses here because the player is known to be playing.
					Play(); // 暂停
					resumeAfterCall = true;
				}
				phone = true;
				break;
			case TelephonyManager.CALL_STATE_IDLE: // 电话结束
				// The phone flag ignores IDLE reports when no ringing came first, such as the one
				// sent when the listener is registered.
				if (phone) {
					if (resumeAfterCall) {
						Play(); // 播放
						resumeAfterCall = false;
					}
					phone = false;

				}
				break;
			}
		}
	}
	
	private void timeBroadcast() {
		if (!playcompleted) {
			if (mediaPlayer.isPlaying()) {
				state = true;
			} else {
				state = false;
			}
			// For example, a duration of 30000 with the position at 12000 gives 18000 ms left.
			// Needs a non-null mediaPlayer.
			time = mediaPlayer.getDuration()
					- mediaPlayer.getCurrentPosition();
			
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		
		}
		// The update loops are removed and the call listener is unregistered with LISTEN_NONE, so
		// neither runs after the service is gone.
		handler.removeCallbacks(start);
		handler.removeCallbacks(timeupdate);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener,
				PhoneStateListener.LISTEN_NONE);
	}
    
	public void initMediaSurce(String path) {
		// Uses the saved copy in content.SAVEDIR when one exists, else path.
		if (musicname!=null&&musicname.length()>2) {
			File f = new File(content.SAVEDIR
						+musicname);
				if (f.exists()) {
					uri = Uri.parse(f.getAbsolutePath());
				} else {
		            uri = Uri.parse(path);
				}
		} else {
			uri = Uri.parse(path);
		}
		// Any earlier player is stopped and released before a new one is made, so only one
		// MediaPlayer exists at a time.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		mediaPlayer = new MediaPlayer();//创建多媒体对象   
		 mediaPlayer.reset();//重置多媒体   
		  mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		 try {
			 if (mediaPlayer != null && uri != null) {
		
				 mediaPlayer.setDataSource(getApplicationContext(),uri);
			// The player is prepared asynchronously. On any caught exception the trace is printed
			// and the new player stays unprepared, so its prepared listener never fires.
			mediaPlayer.prepareAsync();
			 }
		} catch (IllegalArgumentException e) {    
			e.printStackTrace();   
		} catch (SecurityException e) {   
			e.printStackTrace();   
		} catch (IllegalStateException e) {   
			e.printStackTrace();   
		} catch (IOException e) {
			e.printStackTrace();   
		}   
		
	}

}
