/*
 * Renders one Music entry as a list row showing title, artist (or a fixed fallback label) and
 * listen count, with buttons to play or pause, download, open the Ringdroid editor, and set the
 * track as ringtone, notification or alarm sound. Playback is coordinated through static fields on
 * PlayerService and intents carrying a "flag" extra, and every play tap ends with a
 * com.evvalio.ring.change broadcast. The download, cut and sound buttons share one local file,
 * content.SAVEDIR plus the sanitized name and ".mp3". When that file is missing, the sound buttons
 * queue a DownloadManager request; when present, they register it in MediaStore and make it the
 * system default.
 */
package com.aldaza.widget;

import android.app.Activity;
import android.app.DownloadManager;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldaza.content.content;
import com.evvalio.ring.R;
import com.evvalio.ring.fragment.CompleteReceiver;
import com.evvalio.ring.fragment.PlayerService;
import com.iring.entity.Music;
import com.ringdroid.RingdroidEditActivity;
import com.ringdroid.RingdroidSelectActivity;

import java.io.File;

public class MusiceItem extends LinearLayout {
	private static final int REQUEST_CODE_EDIT = 1;
    /**
     * Row whose play button is reset to the play icon at the start of the next play tap; the play
     * listener sets it to this row.
     */
    private MusiceItem last;
    
    public Music getWorkItem() {
		return workItem;
	}
	/**
	 * Rebinds the row to another track and redraws the views the constructor fills; the listeners
	 * read the workItem field at click time, so they follow the new track without being
	 * reattached.
	 */
	public void setWorkItem(Music workItem) {
		this.workItem = workItem;
	    text.setText(this.workItem.getName());
	    System.out.println("设置播放图片");
	    
		// Relative URLs reach the service with content.mp3server prepended, so a substring match
		// rather than equality decides whether this row is the loaded track; only then does
		// PlayerService.state choose between pause and play icons.
		if(PlayerService.path!=null&&PlayerService.path.contains(this.workItem.getUrl())){
			if(PlayerService.state)//如果为true，即等待为播放状态
			playButton.setBackgroundResource(R.drawable.ringpausemusic);
			else
				playButton.setBackgroundResource(R.drawable.ringplaymusic);
		}else{
			playButton.setBackgroundResource(R.drawable.ringplaymusic);
		}
	   
		// A URL containing ".aac" gets the disabled cut icon, matching the cut listener, which
		// refuses such files.
		if(this.workItem.getUrl().contains(".aac")){
			cat.setImageResource(R.drawable.ringcatno);
		}else{
			cat.setImageResource(R.drawable.ringcat);
		}
		
		// A null or one-character artist falls back to the fixed label, so "A" shows the label
		// while "AB" shows "AB".
		if(this.workItem.getArtist()!=null&&this.workItem.getArtist().length()>1){
			geshou.setText(this.workItem.getArtist());
		}else{
			geshou.setText("安卓铃声");
		}
	    tingsize.setText("试听:" + this.workItem.getHit());
	}
	
    /**
     * Called on the previous row to put its button back to the play icon.
     */
    public void setPlayButtonBackground(int resid){
    	playButton.setBackgroundResource(resid);
    }
	Context context;
	Music workItem ;
	private ImageView playButton;
	private TextView text;
	private TextView geshou;
	private TextView tingsize;
	private ImageView down;
	private ImageView cat;
	private ImageView phone,msg,clock;
	Context curactivity;
	/**
	 * Inflates widget_music_item into this layout, caches its child views, fills them from v and
	 * attaches every click listener.
	 */
	public MusiceItem(Context context , Music v) {
		super(context);
       this.context=context;
        this.workItem=v; 
        curactivity=context;
		LayoutInflater.from(getContext()).inflate(R.layout.widget_music_item, this);
	    playButton=(ImageView) findViewById(R.id.bf);
	    text=(TextView) findViewById(R.id.textView1);
	    geshou=(TextView) findViewById(R.id.geshou);
	    tingsize=(TextView) findViewById(R.id.tingsize);
	    down=(ImageView) findViewById(R.id.setdown);
	    cat=(ImageView) findViewById(R.id.setcat);
	    phone=(ImageView) findViewById(R.id.setring);
	    msg=(ImageView) findViewById(R.id.setmsg);
	    clock=(ImageView) findViewById(R.id.setclock);
	 
	    // With no artist and zero listens, the artist, count and download views are hidden; this
	    // check runs only here, so setWorkItem never hides or shows them again.
	    if(workItem.getArtist()==null&&workItem.getHit()==0)
	    {
	    	geshou.setVisibility(View.GONE);
	    	tingsize.setVisibility(View.GONE);
	    	down.setVisibility(View.GONE);
	    }
		if(workItem.getUrl().contains(".aac")){
			cat.setImageResource(R.drawable.ringcatno);
		}else{
			cat.setImageResource(R.drawable.ringcat);
		}
		text.setText(workItem.getName());
		if(workItem.getArtist()!=null&&workItem.getArtist().length()>1){
			geshou.setText(workItem.getArtist());
		}else{
			geshou.setText("安卓铃声");
		}
	    tingsize.setText("试听:" + workItem.getHit());
	    // The listener needs this row as a value to store in last, because inside the anonymous
	    // class "this" is the listener.
	    final MusiceItem item=this;
	    playButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
					if(last!=null){
						last.setPlayButtonBackground(R.drawable.ringplaymusic);
					}
					
					last=item;
					
					// Only relative URLs start playback; one starting with "http" goes straight to
					// the broadcast. For example, "/a.mp3" becomes content.mp3server followed by
					// "/a.mp3".
					String path=workItem.getUrl();
					if(path!=null){
						if(!path.startsWith("http")){
							path=content.mp3server+path;
							// Tapping the track the service already holds toggles it: the icon is
							// picked from the state before the tap, and the service gets the
							// "play" flag.
							if(path.equals(PlayerService.path)){
								if(PlayerService.state)//如果为true，即等待为播放状态
									playButton.setBackgroundResource(R.drawable.ringplaymusic);
								else
									playButton.setBackgroundResource(R.drawable.ringpausemusic);	
								Intent intent = new Intent(context, PlayerService.class);
								intent.putExtra("flag", "play");
				                intent.putExtra("actor", workItem.getName());
								context.startService(intent);
							}else{
								// A new track is marked as playing and shown with the pause icon
								// before the request is sent.
								PlayerService.state=true;
								playButton.setBackgroundResource(R.drawable.ringpausemusic);
								// perpareing blocks a second "playfirst" while one is still
								// buffering, and the blocked tap only shows a toast; this listener
								// sets the flag but never clears it.
								if(!PlayerService.perpareing){
									PlayerService.perpareing=true;
									PlayerService.PLAY_STATE=1;
									Intent intent = new Intent(context, PlayerService.class);
									intent.putExtra("flag", "playfirst");
									intent.putExtra("path",path);
									intent.putExtra("actor", workItem.getName());
									context.startService(intent);
								}else{
									Toast.makeText(context, "还在缓冲中，请勿频繁操作", Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
					// Sent after every tap, including taps that started no playback.
					Intent intent=new Intent("com.evvalio.ring.change");
					getContext().sendBroadcast(intent);
			
			}});	
	    
	    down.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				// The file goes to external storage, so downloading needs it mounted, and a file
				// already there is not fetched again.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File file=new File(content.SAVEDIR+getFileName());
					// The artist is stored in a static field of CompleteReceiver before the
					// request is queued.
					CompleteReceiver.author=workItem.getArtist();
					System.out.println("file---"+content.SAVEDIR+getFileName());
					if(file.exists()){
						Toast.makeText(context, "铃声已经存在，不需要重复下载", Toast.LENGTH_SHORT).show();
					}else{
					 DownLoad();
					 
					}
					
				} else {
	 				Toast.makeText(context, "您的手机没有SD卡~", Toast.LENGTH_SHORT).show();
				}
			}});
	    
	    cat.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				if(workItem.getUrl().contains(".aac")){
					Toast.makeText(context, "暂不支持 aac 格式铃声的剪裁", Toast.LENGTH_SHORT).show();
				}else{
                Intent mIntent=null;
				String name="";
				//在外存中有对应的文件示，剪切外存中的文件
				String files=content.SAVEDIR+getFileName();
				File f=new File(files);
				if(f.exists()){
					name="file://"+files;
				}
				if (name.startsWith("file:")) {
					try {
						mIntent = new Intent(Intent.ACTION_EDIT, Uri.parse(files));
						System.out.println(files);
						mIntent.putExtra("was_get_content_intent",
								mWasGetContentIntent);
						mIntent.setClass(context, RingdroidEditActivity.class);
						// The context must be an Activity for the result to come back; a failed
						// cast or start is caught and only logged.
						Activity activity=(Activity) context;
						activity.startActivityForResult(mIntent, REQUEST_CODE_EDIT);
						return;
					} catch (Exception e) {
						Log.e("Ringdroid", "Couldn't start editor");
					}
				}else{
					// 本地没有文件时打开铃声选择界面
					mIntent = new Intent(context, RingdroidSelectActivity.class);
					// The picker is started with ACTION_GET_CONTENT but without asking for a
					// result.
					mIntent.setAction(Intent.ACTION_GET_CONTENT);
					context.startActivity(mIntent);
				}
				
				}
	
			}});
	    
	     // One tap either queues the download or, once the file is present, makes it the ringtone.
	     phone.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				String path=content.SAVEDIR+getFileName();
				File file=new File(path);
				 // DownLoad only enqueues, so the sound is set on a later tap, once the file is
				 // there.
				 if(!file.exists()){
					 DownLoad();
				 }else{
					 setMyRingtone(path);
				 }
	 
			}});
	     // Same pattern as the phone button, ending in the notification sound.
	     msg.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				String path=content.SAVEDIR+getFileName();
				File file=new File(path);
				 if(!file.exists()){
					 DownLoad();
				 }else{
					 setMyNotification(path);
				 }
		

			}});
	     // Same pattern again, ending in the alarm sound.
	     clock.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				String path=content.SAVEDIR+getFileName();
				File file=new File(path);
				 if(!file.exists()){
					 DownLoad();
				 }else{
					 setMyAlarm(path);
				 }

	
			}});
	    	
	}
	/**
	 * Queues the track for download into content.SAVEDIR and returns at once; nothing here waits
	 * for the download to complete.
	 */
	@SuppressLint("NewApi")
    private void DownLoad(){
    	 DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
    	 // getUrl resolves a relative URL against its fixed host before the request is built.
    	 Uri uri = Uri.parse(getUrl(workItem.getUrl()));
		Toast.makeText(context, "正在下载《"+workItem.getName()+"》请稍后", Toast.LENGTH_SHORT).show();
		DownloadManager.Request request = new DownloadManager.Request(uri);
		//设置允许使用的网络类型，这里是移动网络和wifi都可以
	    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE|DownloadManager.Request.NETWORK_WIFI);
	    //不在系统下载界面中显示
	    request.setVisibleInDownloadsUi(false);
	    //存储
	    new File(content.SAVEDIR).mkdirs();
	    // The destination uses the same name the buttons check, so once the download finishes,
	    // later taps find the file.
	    request.setDestinationUri(Uri.fromFile(new File(content.SAVEDIR+getFileName())));
	    downloadManager.enqueue(request);
    }

	/**
	 * Slashes and backslashes become underscores so the name stays a single path segment;
	 * "Rock/Pop" gives "Rock_Pop.mp3". The extension is always .mp3, whatever the source format.
	 */
	private String getFileName(){
		return workItem.getName().replace('/', '_').replace('\\', '_')+".mp3";
	}
	
	/**
	 * URLs starting with "http" pass through unchanged; others get a fixed host and port
	 * prepended, so "/x.mp3" becomes that prefix followed by "/x.mp3".
	 */
	public static String getUrl(String url){
		if(url.startsWith("http")){
			return url;
		}else{
			return "http://media.example:8999"+url;
		}
	}
	
	/**
	 * Inserts a new MediaStore audio row for the file flagged only as a ringtone, then makes that
	 * row's URI the default ringtone; no existing row is looked up first.
	 */
	public void setMyRingtone(String p){
		File sdfile=new File(p);
		
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		// getContentUriForPath picks the internal or external audio table from where the path
		// lies.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
		Uri newUri = context.getContentResolver().insert(uri, values);
		/*
		 * 这里是把新添加的那首歌设置成铃声；
		 * 第一个参数可以是context或activity；
		 * 第二个参数是指，你新添加的歌曲要用来做什么，这里是铃声；
		 * 第三个参数就是刚才新添加的那首歌了；
		*/
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
		Toast.makeText(context, "来电铃声设置成功~", Toast.LENGTH_SHORT).show();
			
	}
	/**
	 * Same steps as setMyRingtone, but only IS_ALARM is set and TYPE_ALARM is the target.
	 */
	public void setMyAlarm(String p){
		File sdfile=new File(p);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
		Uri newUri = context.getContentResolver().insert(uri, values);
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
		Toast.makeText(context, "闹钟铃声设置成功~", Toast.LENGTH_SHORT).show();
			
	
	}
	/**
	 * Same steps as setMyRingtone, but only IS_NOTIFICATION is set and TYPE_NOTIFICATION is the
	 * target.
	 */
	public void setMyNotification(String p){
		File sdfile=new File(p);
		
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
		Uri newUri = context.getContentResolver().insert(uri, values);
		RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
		Toast.makeText(context, "短信铃声设置成功~", Toast.LENGTH_SHORT).show();
	}
	
	
	/**
	 * Sent to the editor as the was_get_content_intent extra; nothing in this class assigns it, so
	 * it keeps Java's default of false.
	 */
	private boolean mWasGetContentIntent;
}
