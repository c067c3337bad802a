/*
 * Supplies a fixed menu of seven SettingItem views, all built once in the constructor, and
 * animates items. getView hands back the stored item for the position and ignores convertView, so
 * each row is always the same view object. Clicking a row attaches a second animation to it.
 */
package com.aldaza.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.aldaza.widget.SettingItem;
import com.evvalio.ring.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SettingAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	Activity curactivity;

	public SettingAdapter(Activity activity) {
		curactivity = activity;
		// Adding order fixes the positions 0 to 6, and the types 1 to 7 follow that order.
		bts = new ArrayList<SettingItem>();
		SettingItem zx = new SettingItem(curactivity);
		zx.setType(1);
		zx.setText("设置手机铃声");
		zx.setImageResource(R.drawable.set6);
		bts.add(zx);
		SettingItem jr = new SettingItem(curactivity);
		jr.setType(2);
		jr.setText("设置闹钟铃声");
		jr.setImageResource(R.drawable.set5);
		bts.add(jr);
		SettingItem gg = new SettingItem(curactivity);
		gg.setType(3);
		gg.setText("设置短信铃声");
		gg.setImageResource(R.drawable.set4);
		bts.add(gg);
		SettingItem lx = new SettingItem(curactivity);
		lx.setType(4);
		lx.setText("音量控制");
		lx.setImageResource(R.drawable.set8);
		bts.add(lx);
		SettingItem wy = new SettingItem(curactivity);
		wy.setType(5);
		wy.setText("程序设置");
		wy.setImageResource(R.drawable.set1);
		bts.add(wy);
		SettingItem ys = new SettingItem(curactivity);
		ys.setText("清理缓存");
		ys.setType(6);
		ys.setImageResource(R.drawable.set3);
		bts.add(ys);
		SettingItem dm = new SettingItem(curactivity);
		dm.setType(7);
		dm.setText("信息反馈");
		dm.setImageResource(R.drawable.set7);
		bts.add(dm);
		// One random item gets the showanimation attached. For example, nextInt(7) returning 3
		// picks the volume item.
		Random random=new Random();
		int  index=random.nextInt(bts.size());
		SettingItem bt=bts.get(index);
		Animation animation=AnimationUtils.loadAnimation(curactivity, R.anim.showanimation);
		bt.setAnimation(animation);
	}

	List<SettingItem> bts;

	@Override
	public int getCount() {
		return bts.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return null and 0, so onItemClick reads the item from the clicked
		// view instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bts.get(position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast holds because getView only ever returns SettingItem views.
		SettingItem bt=(SettingItem)view;
		Animation animation=AnimationUtils.loadAnimation(curactivity, R.anim.showanimationitem);
		view.setAnimation(animation);
		
		bt.getType();
		
	}

}
