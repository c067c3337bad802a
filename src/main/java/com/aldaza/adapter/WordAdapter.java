/*
 * Reads every stored Word through WordDao once, when the adapter is built, and turns each one into
 * a WordWidget showing its name. getView returns the prebuilt widget for the position, so database
 * changes made later appear only in a new adapter.
 */
package com.aldaza.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lannedor.dao.Word;
import com.lannedor.dao.WordDao;
import com.aldaza.widget.WordWidget;

import java.util.ArrayList;
import java.util.List;

public class WordAdapter extends BaseAdapter {
	/**
	 * 上下文Activity
	 */
	Activity activity;

	/**
	 * 字已储存
	 * 
	 * @param activity
	 */
	public WordAdapter(Activity activity) {
		this.activity = activity;
		// Building the WordDao runs BaseDao's create() hook before all() is called.
		WordDao dao = new WordDao(this.activity);
		List<Word> all = dao.all();
		datas = new ArrayList<WordWidget>();
		// An empty result leaves datas empty, so getCount() returns 0.
		if (all.size() > 0) {
			for (Word word : all) {
				WordWidget temp = new WordWidget(this.activity);
				temp.setName(word.getName());
				datas.add(temp);
			}
		}
	}

	/**
	 * 数据
	 */
	private List<WordWidget> datas;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return datas.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The stored widget is returned and convertView is ignored, so each row always keeps its
		// own view.
		return datas.get(position);
	}

}
