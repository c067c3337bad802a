package com.braletec.imusic.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.SlidingDrawer;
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
import com.braletec.imusic.service.DownloadService;
import com.braletec.imusic.service.Mp3DownloaderService;
import com.ringdroid.RingdroidEditActivity;
import com.ringdroid.RingdroidSelectActivity;

import java.io.File;

/**
 * Screen for a single sound; trackEvent from AnalyticsUI records the source address on create and
 * a fixed label after a set-sound request.
 */
public class CopyOfAsyncMusicPlayer extends AnalyticsUI{
	/**
	 * Request code used when opening the editor on a local file.
	 */
	private static final int REQUEST_CODE_EDIT=1;
	/**
	 * In milliseconds: a prev or next click less than 4000 ms after selecttime shows a "too fast"
	 * toast and returns.
	 */
	private static final long maxtimeout=4000L;
	/**
	 * Collects the three toggle states; SetAudioTask receives this object when the user submits.
	 */
	CheckWork checked=new CheckWork();
	private String url="";
	private ImageButton bt_finish;
	private MediaPlayer myMediaPlayer;	
	private TextView titleTextView,currenttime,totaltime;
	private SeekBar progress;
	private Button downbutton,summitButton;
	/**
	 * Counts load failures; setPath resets it to 0 once prepareAsync has been queued.
	 */
	private int failplaysize;
	private SlidingDrawer mDrawer;
	private ImageButton  next,prev;
	ImageButton  mPauseButton;
    ToggleButton alarmsButton;
    ToggleButton notificationsButton;
    ToggleButton ringtonesButton;
	private Uri uri;
private String name;
private Integer preid;
private Integer nextid;
private long selecttime;


/**
 * Runs on the main thread when prepareAsync finishes, so the seek bar and labels can be touched
 * directly.
 */
private MediaPlayer.OnPreparedListener mediaPreparedListener = new MediaPlayer.OnPreparedListener()
{
	@Override
	public void onPrepared(final MediaPlayer mp)
	{		
		// Starts the once-a-second timer here; onResume also calls init, which keeps one chain.
		init();
		enablebuttons();	
		// The seek bar works in milliseconds, matching getCurrentPosition and seekTo; for a
		// 30-second clip the max is 30000.
		progress.setMax(myMediaPlayer.getDuration());			
		myHandler.sendEmptyMessage(1);
		myMediaPlayer.start();
		setPauseButtonImage();
		totaltime.setText(MusicUtils.makeTimeString(CopyOfAsyncMusicPlayer.this, myMediaPlayer.getDuration() / 1000));
		// The "iscached" preference defaults to false; when it is on, a background copy is queued
		// once playback has started.
		SharedPreferences sharedPreferences=getSharedPreferences("com.braletec.imusic_preferences",Context.MODE_PRIVATE);
		boolean iscached=sharedPreferences.getBoolean("iscached", false);
		if(iscached)
		{
			 downfile();
		}
	}       		
};
	/**
	 * Queues caching only when the mp3 is not yet in SAVEDIR and Utils.readSDCardMB reports more
	 * than 30.
	 */
	private void downfile() {
		String file = content.SAVEDIR+name+".mp3";
		File f=new File(file);
		if(!f.exists()&&Utils.readSDCardMB()>30)
		{
			  Intent intent = new Intent(this, DownloadService.class);
		  intent.setAction("add_to_download");
		  intent.putExtra("name", name);
		  intent.putExtra("url", getmp3Path());
		  intent.putExtra("isfront", false);
		  startService(intent);		    
		}
	}
    public void palyPre(Integer pid)
    {
    }

 //暂停/继续播放
	private void doPauseResume() {
		try {
			if (myMediaPlayer != null) {
				if (myMediaPlayer.isPlaying()) {
					myMediaPlayer.pause();
				} else {
					myMediaPlayer.start();
				}
				// Refreshes the icon after the state change, so it matches isPlaying.
				setPauseButtonImage();
			}			
		} catch (Exception ex) {
		}	
	}		
	/**
	 * Calling this again restarts the one-second delay rather than stacking another repeating
	 * callback.
	 */
	public void init()
	{
		myHandler.removeCallbacks(works);
		myHandler.postDelayed(works, 1000);
	}
	/**
	 * Position 0 is skipped, so the label keeps its previous text (for example "0:00" from
	 * playAudio) until playback moves; 75400 ms shows as 75 seconds.
	 */
	private  void countTime()
	{
        if(myMediaPlayer!=null){
        if(myMediaPlayer.getCurrentPosition()!=0)
        {
             curPosition=myMediaPlayer.getCurrentPosition();     
             currenttime.setText(MusicUtils.makeTimeString(this, curPosition / 1000));
        }
        if(myMediaPlayer.isPlaying())
        {
        	currenttime.setVisibility(View.VISIBLE);     	
        }
        else
        {
        	// 暂停时让当前时间闪烁
        	int vis=currenttime.getVisibility();
        	if(vis==View.INVISIBLE)
        		vis=View.VISIBLE;
        	else
        		vis=View.INVISIBLE;
        	currenttime.setVisibility(vis);
        }
        }
	}
	/**
	 * Last non-zero position in milliseconds, written by countTime and read by works.
	 */
	private int curPosition;
	private SeekBar.OnSeekBarChangeListener seekbarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekbar) {
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekbar) {
		}
		@Override
		public void onProgressChanged(SeekBar seekbar, int progress, boolean fromuser) {
			// Seeks only on user drags during playback; the setProgress calls from works arrive
			// with fromuser false and so never seek the player back.
			if (!fromuser || myMediaPlayer == null || !myMediaPlayer.isPlaying()) {
				return;
			}		
			myMediaPlayer.seekTo(progress);	
		}
	};
	int failsizee=0;
private Handler myHandler = new Handler();
/**
 * Reposts itself each second until onPause or init removes it; it runs on the thread that created
 * myHandler.
 */
private Runnable works = new Runnable()
{
	@Override
	public void run()
	{
		countTime();
		progress.setProgress(curPosition);	
		myHandler.postDelayed(works, 1000);
	}
};
	/**
	 * Click handler dispatched by the view's id; the three checks are separate ifs, and a view has
	 * only one id.
	 */
	public void work(View v)
	{   // After a load error url is null and there is nothing to share.
		if(v.getId()==R.id.share&&url!=null)
	{
		// A local copy is shared as an audio/mp3 stream; a remote source is shared as text that
		// includes its download address.
		if(url.startsWith("file:///")){
		    Intent sendIntent = new Intent();
		    sendIntent.setAction(Intent.ACTION_SEND);
		    Uri uriiring =Uri.parse(url);
			sendIntent.putExtra(Intent.EXTRA_STREAM, uriiring); 
			sendIntent.setType("audio/mp3"); 
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "安卓铃声：铃声分享:"+name);
			sendIntent.putExtra(Intent.EXTRA_TEXT, "我正在使用安卓铃声，"+name+"不错,我把铃声分享给你,更多铃声请访问安卓铃声网站:http://ringtones.example:8999/data/");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "安卓铃声：铃声分享:"+name);
		    startActivity(Intent.createChooser(sendIntent, "分享铃声给好友!"));			
		}
		else{
		    Intent sendIntent = new Intent(Intent.ACTION_SEND);
		    sendIntent.putExtra(Intent.EXTRA_TEXT, "我正在使用安卓铃声，"+name+"不错,我把铃声分享给你,该铃声的下载地址为"+url+",更多铃声请访问安卓铃声网站:http://ringtones.example:8999/data/");
		    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "安卓铃声：铃声分享:"+name);
		    sendIntent.setType("text/plain");
		    startActivity(Intent.createChooser(sendIntent, "分享铃声给好友!"));				
		}   		
	}	
	// Records the name with the current time through WordDao.addToTrack, then opens SearchListUI
	// with request code 0.
	if(v.getId()==R.id.searchmore)
	{
	   WordDao dao=new WordDao(this);
	   Word w=new Word();
	   w.setName(name);
	   w.setSearchtime(System.currentTimeMillis());
	   dao.addToTrack(w);
	   Intent intent=new Intent(this,SearchListUI.class);
	   intent.putExtra("name", name);
	   startActivityForResult(intent,0);
	}
	if(v.getId()==R.id.workspace)
	{
		// The file: prefix appears only after playAudio found the local copy; the editor receives
		// the plain SAVEDIR path parsed as a Uri.
		if(url!=null&&url.startsWith("file:")){//本地文件，直接打开编辑器
			String file =content.SAVEDIR+name+".mp3";
			try {
				Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(file));
				intent.putExtra("was_get_content_intent", mWasGetContentIntent);
				intent.setClass(this, RingdroidEditActivity.class);
				startActivityForResult(intent, REQUEST_CODE_EDIT);
			} catch (Exception e) {
				Log.e("Ringdroid", "Couldn't start editor");
			}			
		}
		else{
			// Without a local copy, or after a load error, the ringtone picker opens instead.
			Intent intent = new Intent(this,RingdroidSelectActivity.class);
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivity(intent);		
		}
	}	
	
	}
	private boolean mWasGetContentIntent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// Views must be bound before the listeners are set and before playAudio writes to
				// them.
				bindViews();
				bindevents();				
				// Runs after bindevents, so the ringtone listener fires and checked starts with
				// ringtones set to true.
				ringtonesButton.setChecked(true);
				Intent itent=getIntent();
			    // Assumes the intent has extras; getInt returns 0 for a missing id.
			    name=itent.getExtras().getString("name");
                url = itent.getExtras().getString("fileurl");
                preid=itent.getExtras().getInt("preid");
        		nextid=itent.getExtras().getInt("nextid");
				playAudio();	
				trackEvent(url, 1);
	}	
	private void bindevents() {
	    ringtonesButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                checked.setIsringtones(isChecked);
            }
        });
	    notificationsButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	           @Override
	           public void onCheckedChanged(CompoundButton buttonView,
	                   boolean isChecked) {
	               checked.setIsnotifications(isChecked);
	           }
	       });  
	    alarmsButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	           @Override
	           public void onCheckedChanged(CompoundButton buttonView,
	                   boolean isChecked) {
	               checked.setIsalarms(isChecked);
	           }
	       });  
	    summitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  
                if(Utils.IsCanUseSdCard())
                {						
                    // Passes the current url, local or remote, together with the display name.
                    new SetAudioTask(CopyOfAsyncMusicPlayer.this,checked).execute(getmp3Path(),name);
                    trackEvent("iring", 1);
                }
                else
                {
                    Toast.makeText(CopyOfAsyncMusicPlayer.this, "sd卡不可用,请检查你的sd卡",Toast.LENGTH_LONG).show();
                }
            }
        });	    
		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// selecttime is compared here; these handlers do nothing beyond the throttle
				// check.
				if(System.currentTimeMillis()-selecttime<maxtimeout)
		        {
		            Toast.makeText(CopyOfAsyncMusicPlayer.this,"不好意，你的单击速度太快了，稍稍休息一下",Toast.LENGTH_SHORT).show();
		            return;
		        }					
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(System.currentTimeMillis()-selecttime<maxtimeout)
		        {
		            Toast.makeText(CopyOfAsyncMusicPlayer.this,"不好意，你的单击速度太快了，稍稍休息一下",Toast.LENGTH_SHORT).show();
		            return;
		        }					
			}
		});
		bt_finish.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(CopyOfAsyncMusicPlayer.this,R.anim.max);
				bt_finish.startAnimation(animation);
				// Releases the player before finish, so playback stops at once.
				relasePlayer();
				finish();
			}
		});
		mPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doPauseResume();
			}
		});		
		progress.setOnSeekBarChangeListener(seekbarChangeListener);			
		downbutton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) { 
				// Looks for an existing copy where the download saves it, always as .mp3.
				String pathax=content.SAVEDIR+CopyOfAsyncMusicPlayer.this.name+".mp3";
				File file=new File(pathax);
				// An existing copy triggers a confirmation before downloading again; otherwise the
				// download starts directly.
				if(file.exists())
				buildRedownloadDialog(CopyOfAsyncMusicPlayer.this,CopyOfAsyncMusicPlayer.this.url,CopyOfAsyncMusicPlayer.this.name).show(); 
				else
				{
				    downmp3(true);
				}
			}});		
	}

    /**
     * downbutton stays enabled during loading; only set-sound and pause are blocked until
     * onPrepared.
     */
    private void disablebuttons() {
        summitButton.setEnabled(false);      
        mPauseButton.setEnabled(false);
    }
    private void enablebuttons(){
        downbutton.setEnabled(true);
        summitButton.setEnabled(true);
        mPauseButton.setEnabled(true);
    }	
	public String getmp3Path() {
		return url;
	}


	/**
	 * The local branch rewrites url; the remote branch also clears the progress display before
	 * buffering starts.
	 */
	private void playAudio()
	{
		String pathax = content.SAVEDIR + name + ".mp3";
		File file = new File(pathax);
		if (file.exists())
		{
			url = "file://" + (pathax);
			titleTextView.setText(name);
			setPath(url);
		}
		else
		{
			titleTextView.setText(name);
			progress.setSecondaryProgress(0);
			progress.setProgress(0);
			currenttime.setText("0:00");
			setPath(url);
		}	
	}
	/**
	 * The positive button starts the download with an SD-card message; the negative button only
	 * dismisses the dialog.
	 */
	private Dialog buildRedownloadDialog(final Context t,final String fileurl1,final String musicName) {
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
	 * isshowmsg only controls the toast shown when the SD card is unusable.
	 */
	private void downmp3(boolean isshowmsg) {
		if (Utils.IsCanUseSdCard())
		{
			String file = content.SAVEDIR + name + ".mp3";
			Intent intent = new Intent(this, Mp3DownloaderService.class);
			intent.setAction("add_to_download");
			intent.putExtra("filename", file);
			// The source given to this screen, even when url now points at the local copy.
			intent.putExtra("url", getIntent().getExtras().getString("fileurl"));
			intent.putExtra("title", name);
			startService(intent);
		}
		else
		{
			if(isshowmsg)
			Toast.makeText(CopyOfAsyncMusicPlayer.this, "sd卡不可用,请检查你的sd卡", Toast.LENGTH_LONG).show();			
		}	
	}
	private void bindViews() {
		// The layout must be set before the findViewById calls below can resolve.
		setContentView(R.layout.ui_audioplay);
		bt_finish=(ImageButton) findViewById( R.id.imageButton1);
		progress = (SeekBar) findViewById(R.id.progress);
		currenttime=(TextView) findViewById(R.id.currenttime);
		totaltime=(TextView) findViewById(R.id.totaltime);
		titleTextView=(TextView) findViewById(R.id.titleTextView);
		mPauseButton = (ImageButton) findViewById(R.id.pause);
        summitButton=(Button)findViewById(R.id.summitButton);
        alarmsButton=(ToggleButton)findViewById(R.id.alarmsButton);
        notificationsButton=(ToggleButton)findViewById(R.id.notificationsButton);
        ringtonesButton=(ToggleButton)findViewById(R.id.ringtonesButton);	
        prev=(ImageButton)findViewById(R.id.prev);
        next=(ImageButton)findViewById(R.id.next);
		downbutton=(Button)findViewById(R.id.downbutton);

	}



	@Override
	public boolean onKeyDown(int keyCode , KeyEvent event) {
		// Releases the player and still passes the key to the default handling, which closes the
		// screen.
		if (keyCode== KeyEvent.KEYCODE_BACK)//监控返回键
		{ 
			relasePlayer();
		} 
		return super.onKeyDown(keyCode, event);
	}	
/**
 * Safe to call repeatedly: the null check plus the nulled field make later calls no-ops, and other
 * methods' null checks skip a released player.
 */
private void relasePlayer()
{
	if(myMediaPlayer!=null){
		myMediaPlayer.reset();
		myMediaPlayer.release();
		myMediaPlayer=null;
	}	
}
    public void setPath(String uriString) {	
		try {
				   // Buttons stay disabled until onPrepared re-enables them.
				   disablebuttons();
			       uri= Uri.parse(uriString);
				// Drops any earlier player, so only one instance is ever held.
				relasePlayer();
				myMediaPlayer = new MediaPlayer();
				myMediaPlayer.setLooping(true);
				myMediaPlayer.setOnPreparedListener(mediaPreparedListener);
				myMediaPlayer.setOnCompletionListener(mediaCompletionListner);
				myMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						titleTextView.setText("不好意思，加载铃声失败");
						// After a load error url is null, so share does nothing and edit opens the
						// picker.
						url=null;
						failplaysize++;
						// Returning false lets MediaPlayer go on to call the completion listener,
						// which is empty.
						return false;
					}
				});	
				myMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						// Maps the buffered percentage onto the seek bar's scale; 40 percent of a
						// 30000 max gives 12000.
						float bufferedFraction=percent/100.0f;
					int secondaryProgress = (int) (bufferedFraction * progress.getMax());
					progress.setSecondaryProgress(secondaryProgress);
					}
				});
				myMediaPlayer.setDataSource(this, uri);				
				myMediaPlayer.prepareAsync();
				// Reached as soon as preparation has been queued; any exception thrown during
				// setup instead shows the failure and increments the counter.
				failplaysize=0;
			}catch (Exception e) {
			titleTextView.setText("不好意思，加载铃声失败");
			failplaysize++;
		}
	} 
    private MediaPlayer.OnCompletionListener mediaCompletionListner=new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
        } 
    }; 
    /**
     * Any exception is swallowed, so the icon stays unchanged when the player cannot be queried.
     */
    private void setPauseButtonImage() {
        try {
            if (myMediaPlayer != null && myMediaPlayer.isPlaying()) {
                mPauseButton.setImageResource(android.R.drawable.ic_media_pause);
            } else {
                mPauseButton.setImageResource(android.R.drawable.ic_media_play);
            }
        } catch (Exception ex) {
        } 
    }  
  //停止更新时间
	@Override
	protected void onPause()
	{
	    try
	    {
	        // Stops the one-second updates while the screen is not in front; playback itself
	        // continues.
	        if(myHandler!=null){
	        Log.i("ada", "停止更新时间线程");
	        myHandler.removeCallbacks(works);
	        }
	    } catch (Exception ex)
	    {
	       ex.printStackTrace();
	    }
		super.onPause();
	}
	//恢复更新时间
	@Override
    protected void onResume()
    {
	    // Restarts the updates; before preparation, countTime does nothing because the player is
	    // not playing and its position is 0.
	    init();
        super.onResume();
    }	
	@Override
	protected void onDestroy()
	{
		// Frees the player if no earlier path has already released it.
		relasePlayer();
		super.onDestroy();
	}

}
