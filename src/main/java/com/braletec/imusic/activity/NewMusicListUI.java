/*
 * Shows a paged music list whose title comes from the type in the intent extras, loading the first
 * page in onCreate and the next page on each pull-up. HotTask fetches content.showsize items for
 * the current page in the background through the RPC music dao, then on the main thread appends
 * them to the adapter and advances page. The type chooses only the title text; every fetch calls
 * pageByNew. Pull-down does nothing, and pull sounds are added only when the stored preference
 * enables them.
 */
package com.braletec.imusic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldaza.adapter.MusicItemListAdapter;
import com.aldaza.content.content;
import com.aldaza.utils.Messages;
import com.aldaza.widget.WidgetLoadling;
import com.evvalio.ring.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.iring.entity.Music;
import com.iring.utils.RpcUtils2;

import java.util.List;

public class NewMusicListUI extends AnalyticsUI {
	private TextView title;
	private PullToRefreshListView mPullRefreshListView;
	MusicItemListAdapter adapter;
	private ListView listView;
	/**
	 * One-based number of the next page to request; it advances only after a successful fetch.
	 */
	int page = 1;
	int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ui_list_hot);
		Intent intent = this.getIntent();
		title = (TextView) findViewById(R.id.typetitle);
		// The intent must carry extras; a missing type key gives 0.
		type = intent.getExtras().getInt("type");
		title.setText(Messages.getMessage(type));
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Requests the current page, e.g. page 3 after two successful loads.
						new HotTask().execute(page);
					}
				});

		// The loading widget is shown while the adapter is empty.
		WidgetLoadling tv = new WidgetLoadling(this);
		mPullRefreshListView.setEmptyView(tv);
		adapter = new MusicItemListAdapter(this);
		listView = mPullRefreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		// The adapter handles item clicks itself.
		listView.setOnItemClickListener(adapter);

		SharedPreferences settings = getSharedPreferences(
				"com.braletec.imusic_preferences", Context.MODE_PRIVATE);
		// Sounds stay off unless the preference is stored as true.
		boolean issoundenable = settings.getBoolean("issoundenable", false);
		if (issoundenable) {
			SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(
					this);
			soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH,
					R.raw.pull_event);
			soundListener.addSoundEvent(PullToRefreshBase.State.RESET, R.raw.reset_sound);
			soundListener
					.addSoundEvent(PullToRefreshBase.State.REFRESHING, R.raw.release_event);
			mPullRefreshListView.setOnPullEventListener(soundListener);
		}

		new HotTask().execute(page);
	}

	private class HotTask extends AsyncTask<Integer, Void, List<Music>> {
		@Override
		protected List<Music> doInBackground(Integer... params) {
			List<Music> temp = null;
			// Any exception leaves temp null, which onPostExecute treats as a failed page.
			try {
				temp = RpcUtils2.getMusicDao()
						.pageByNew(content.showsize, params[0]).getDatas();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return temp;
		}

		@Override
		protected void onPostExecute(List<Music> result) {
			// On a null result the page is not advanced, so the same page is requested next time;
			// a failed first page also removes the loading view.
			if (result != null) {
				for (Music music : result) {
					adapter.addLast(music);
				}
				adapter.notifyDataSetChanged();
				mPullRefreshListView.setLastUpdatedLabel("已经加载了"
						+ adapter.getCount() + "首铃声");
				page++;
			} else if (page == 1) {
				mPullRefreshListView.setEmptyView(null);
				Toast.makeText(NewMusicListUI.this, "获取数据失败，请稍候再试。", Toast.LENGTH_SHORT).show();
			}
			// Always called, so the pull indicator resets after both success and failure.
			mPullRefreshListView.onRefreshComplete();
		}
	}
}
