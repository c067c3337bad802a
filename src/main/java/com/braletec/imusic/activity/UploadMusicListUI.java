/*
 * Shows the logged-in user's uploaded ringtones in a pull-to-refresh list, fetched in pages of 80
 * by HotTask. Pulling up requests the page held in the page counter, while pulling down does
 * nothing. Each page is looked up in DataCache first and fetched remotely only when missing or
 * empty. The counter advances only after a non-null result, so a failed load retries the same
 * page.
 */
package com.braletec.imusic.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldaza.adapter.MusicItemListAdapter;
import com.aldaza.widget.WidgetLoadling;
import com.evvalio.ring.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.iring.entity.Music;
import com.iring.utils.RpcUtils2;
import com.braletec.imusic.cache.DataCache;

import java.util.List;

public class UploadMusicListUI extends AnalyticsUI {

	
	private ListView listView;
	MusicItemListAdapter adapter;
	int type;
    int page=0;//底部的加载页码
    private PullToRefreshListView mPullRefreshListView;//下拉刷新
    private TextView title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_list_hot);

		title=(TextView) findViewById(R.id.typetitle);
		title.setText("我的上传");
		// A user id below 1 counts as not logged in: a toast is shown and finish is called.
		if(getUserid()<1){
			Toast.makeText(this, "你没有不登陆，请登陆", Toast.LENGTH_SHORT).show();
			finish();
		}
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) 
				{
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new HotTask().execute(page);
			}
		});
	
		// The loading widget is shown while the list is empty; it is removed at the first-page
		// failure below.
		WidgetLoadling tv = new WidgetLoadling(this);
		mPullRefreshListView.setEmptyView(tv);
		adapter = new MusicItemListAdapter(this);
		listView=mPullRefreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		SharedPreferences settings=getSharedPreferences("com.braletec.imusic_preferences", MODE_PRIVATE);
		// Pull sound effects are attached only when this preference is true; it defaults to false.
		boolean issoundenable = settings.getBoolean("issoundenable", false);
		if(issoundenable){
		SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(this);
		soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.pull_event);
		soundListener.addSoundEvent(PullToRefreshBase.State.RESET, R.raw.reset_sound);
		soundListener.addSoundEvent(PullToRefreshBase.State.REFRESHING, R.raw.release_event);
		mPullRefreshListView.setOnPullEventListener(soundListener);
		}
		
		new HotTask().execute(page);
	}
	
	
	/**
	 * 获取用户上传的铃声
	 *
	 */
	private class HotTask extends AsyncTask<Integer,Void,List<Music>>{

		@Override
		protected List<Music> doInBackground(Integer... params) {
			List<Music> temp=null;
			// Example: user id 7 and page 2 give the key "7RpcUtils2.getMusicDao().pageByUserId2".
			// Nothing in this class stores into DataCache.
			String key=""+getUserid()+"RpcUtils2.getMusicDao().pageByUserId"+params[0];
			temp=DataCache.datas.get(key);		
			if(temp==null||temp.size()==0){
			try {
				temp=RpcUtils2.getMusicDao().pageByUserId(getUserid(), 80, params[0]).getDatas();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
			return temp;
		}

		@Override
		protected void onPostExecute(List<Music> result) {
			// On success, rows are appended rather than replaced, so pages accumulate, and the
			// label shows the running count.
			if(result!=null){
				for (Music music : result) {
					adapter.addLast(music);
				}
				adapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setLastUpdatedLabel("已经加载了"+adapter.getCount()+"首铃声");
				page++;
			}else{
				// Only a failure on the first page clears the loading view and shows a toast;
				// later failures just end the refresh indicator.
				if(page==0){
					mPullRefreshListView.setEmptyView(null);
					Toast.makeText(UploadMusicListUI.this, "获取数据失败，请稍候再试。", Toast.LENGTH_SHORT).show();
				}
				mPullRefreshListView.onRefreshComplete();
			}
		}
		
	}
	

}
