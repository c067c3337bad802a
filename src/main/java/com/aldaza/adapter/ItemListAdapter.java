/*
 * Generic list adapter that keeps items in a linked list and leaves building views to subclasses.
 * getView either builds a new row through creatView or refreshes the view stored in the recycled
 * view's tag through update, and then always calls updateView.
 */
package com.aldaza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;

public abstract class ItemListAdapter<I> extends BaseAdapter {
	/**
	 * Changing this list through clear or the add methods does not tell the list view; the caller
	 * must call notifyDataSetChanged afterwards.
	 */
	protected LinkedList<I> datas = new LinkedList<I>();
	protected Context context;

	public ItemListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}
	
	public void clear(){
		datas.clear();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	/**
	 * A position outside 0 to getCount()-1 throws IndexOutOfBoundsException.
	 */
	public I getData(int position) {
		return datas.get(position);
	}

	public void add(I item) {
		datas.add(item);
	}
	public void addFirst(I item){
		datas.addFirst(item);
	}
	public void addLast(I item){
		datas.addLast(item);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View tempView = null;
		if (convertView != null) {
			// Reuse reads convertView's tag, not convertView itself, so subclasses must set the
			// tag of each view they return, or every call creates a new view.
			tempView = (View) convertView.getTag();
		}
		if (tempView == null) {
			I data = getData(position);
			tempView = creatView(position, data);
		} else {
			I data = getData(position);
			tempView = update(position, tempView, data);
		}
		updateView(position,tempView);
		return tempView;
	}

	/**
	 * 更新View
	 * @param position
	 * @param view
	 * @param data
	 * @return
	 */
	protected abstract View update(int position, View view, I data);

	/**
	 * 更新
	 * @param position
	 * @param tempView
	 */
	protected abstract void updateView(int position, View tempView);

	/**
	 * 创建一个新数据
	 * @param position
	 * @param data
	 * @return
	 */
	protected abstract View creatView(int position, I data);

}
