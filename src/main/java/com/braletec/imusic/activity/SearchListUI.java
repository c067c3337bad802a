package com.braletec.imusic.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldaza.adapter.MusicItemListAdapter;
import com.aldaza.adapter.WordAdapter;
import com.aldaza.content.content;
import com.evvalio.ring.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iring.entity.Music;
import com.iring.utils.RpcUtils2;

import java.util.List;

/**
 * Extra "name": the stored search words, and the music found for the name (pull up for more).
 */
public class SearchListUI extends AnalyticsUI {
	private PullToRefreshListView mPullRefreshListView;
	private MusicItemListAdapter adapter;
	private String name;
	private int page = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_searchlist);
		name = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.searchtitle)).setText("搜索：" + name);
		((GridView) findViewById(R.id.words)).setAdapter(new WordAdapter(this));

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.searchlist);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new SearchTask().execute(page);
			}
		});
		adapter = new MusicItemListAdapter(this);
		ListView listView = mPullRefreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		new SearchTask().execute(page);
	}

	private class SearchTask extends AsyncTask<Integer, Void, List<Music>> {
		@Override
		protected List<Music> doInBackground(Integer... params) {
			try {
				return RpcUtils2.getMusicDao().search(name, content.showsize, params[0]).getDatas();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<Music> result) {
			mPullRefreshListView.onRefreshComplete();
			if (result == null) {
				Toast.makeText(SearchListUI.this, "获取数据失败，请稍候再试。", Toast.LENGTH_SHORT).show();
			} else if (result.isEmpty() && adapter.getCount() == 0) {
				Toast.makeText(SearchListUI.this, "没有搜到相关铃声，请更换关键词搜索！", Toast.LENGTH_SHORT).show();
			} else {
				for (Music music : result) {
					adapter.addLast(music);
				}
				adapter.notifyDataSetChanged();
				page++;
			}
		}
	}
}
