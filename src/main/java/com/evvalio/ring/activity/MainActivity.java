/*
 * Hosts three tabs (message, home, wall) that share one container, realtabcontent, and swaps
 * fragments on each tab change. On a change it finds the fragments by tag, detaches every one
 * found, then attaches or adds the fragment for the chosen tab in one transaction, so each
 * fragment is created once and then reused. Two broadcast receivers let other components switch to
 * the home tab or hide and show the tab bar. Back needs two presses within 2 seconds to leave for
 * the home screen and end the process.
 */
package com.evvalio.ring.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.aldaza.ad_client.util.Utils;
import com.by.update.UmsAgent;
import com.evvalio.ring.R;
import com.evvalio.ring.fragment.AboutmeFragment;
import com.evvalio.ring.fragment.AllRingFragment;
import com.evvalio.ring.fragment.DummyTabContent;
import com.evvalio.ring.fragment.EverydayFragment;

/**
 * 
* @ClassName: MainActivity 
* @Description:(主页面 盛放三个选项卡的fragment)
* fragment的模型
* home   所有铃声库
* wall   关于我
* message 每日推
 */
public class MainActivity extends FragmentActivity {

	TabHost tabHost;
	/**
	 * These are the indicator views built by findTabView. tabIndicator1 labels home, tabIndicator2
	 * labels wall, and tabIndicator4 (below) labels message.
	 */
	RelativeLayout tabIndicator1, tabIndicator2;
	LinearLayout bottom_layout;
	RelativeLayout tabIndicator4;
	/** 选项卡 */
	TabWidget tabWidget;
	/**
	 * A transaction opened in onTabChanged. isTabHome, isTabWall and isTabMessage add to it, so
	 * they must run only between beginTransaction and commit.
	 */
	FragmentTransaction ft;// ft用于事务
	AllRingFragment homeFragment;
	AboutmeFragment wallFragment;
	EverydayFragment messageFragment;
	public static InputMethodManager imm;// 软件盘

	/**
	 * Codes are 1 for home, 2 for wall and 3 for message. The value stays 0 until a named tab is
	 * chosen, and it is used when the tab id matches none of the three.
	 */
	int CURRENT_TAB = 0;// 选中选项卡

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This is a public static field, so it holds the service fetched by the most recent
		// onCreate.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentView(R.layout.activity_main);
		findTabView();
		// findTabView must run first because it assigns tabHost, and setup() must come before
		// initTab adds any tab.
		tabHost.setup();
		// 检查更新
		UmsAgent.update(this);
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(tabChangeListener);

		// 初始化选项卡
		initTab();
		tabHost.setCurrentTab(0);
		//启动一些广告
		new Utils.getBanner().execute(this) ; 
		new Utils.getCP().execute(this) ; 
		// Registered once here and unregistered in onDestroy, so they also act while paused.
		registerBoradcastReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.evvalio.tab.change");
		// 注册广播
		registerReceiver(myBroadcastReceiver, myIntentFilter);
		IntentFilter myIntentFilter1 = new IntentFilter();
		myIntentFilter1.addAction("com.evvalio.tab.edit");
		// 注册广播
		registerReceiver(edBroadcastReceiver, myIntentFilter1);
	}

	@Override
	public void onDestroy() {
		// Unregisters the two receivers added in registerBoradcastReceiver, so they stop receiving
		// once the activity is destroyed.
		unregisterReceiver(myBroadcastReceiver);
		unregisterReceiver(edBroadcastReceiver);
		super.onDestroy();
	}

	TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {

			FragmentManager fm = getSupportFragmentManager();
			homeFragment = (AllRingFragment) fm.findFragmentByTag("home");
			wallFragment = (AboutmeFragment) fm.findFragmentByTag("wall");// 查找已有的实例，用于后面判断是否添加
			messageFragment = (EverydayFragment) fm.findFragmentByTag("message");
			// Every found fragment is detached first, so after commit only the chosen one is
			// attached. Detached fragments keep their instance and tag for later reattach.
			ft = fm.beginTransaction();

			if (homeFragment != null) {
				ft.detach(homeFragment);
			}
			if (wallFragment != null) {
				ft.detach(wallFragment);
			}
			if (messageFragment != null) {
				ft.detach(messageFragment);
			}
			// 根据标签显示对应的fragment
			if (tabId.equalsIgnoreCase("home")) {

				isTabHome();
				CURRENT_TAB = 1;
			} else if (tabId.equalsIgnoreCase("wall")) {
				isTabWall();
				CURRENT_TAB = 2;
			} else if (tabId.equalsIgnoreCase("message")) {

				isTabMessage();
				CURRENT_TAB = 3;
			} else {
				// For an unknown tab id, the last chosen tab is shown again, or home when
				// CURRENT_TAB is still 0.
				switch (CURRENT_TAB) {
				case 1:
					isTabHome();
					break;
				case 2:
					isTabWall();
					break;
				case 3:
					isTabMessage();
					break;
				default:
					isTabHome();
				}
			}
			ft.commit();
		}
	};
	// fragment所实现接口的广播
	private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Index 1 is the "home" tab, because initTab added message, home and wall in that
			// order.
			if (intent.getAction().equals("com.evvalio.tab.change")) {
				tabHost.setOnTabChangedListener(tabChangeListener);
				tabHost.setCurrentTab(1);

			}
		}

	};

	private BroadcastReceiver edBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.evvalio.tab.edit")) {
				// The sender must attach extras with the boolean "shifou". A true value hides the
				// tab bar, while false or a missing key shows it.
				Boolean flag = intent.getExtras().getBoolean("shifou");

				if (flag) {
					tabWidget.setVisibility(View.GONE);
					System.out.println("隐藏");
				} else {
					tabWidget.setVisibility(View.VISIBLE);
					System.out.println("显示");
				}
			}
		}

	};

	/**
	 * The first time, this adds a new fragment tagged "home". Later it reattaches the instance
	 * detached earlier in the same transaction.
	 */
	public void isTabHome() {
		if (homeFragment == null) {
			ft.add(R.id.realtabcontent, new AllRingFragment(), "home");
		} else {
			ft.attach(homeFragment);
		}
	}

	public void isTabWall() {
		if (wallFragment == null) {
			ft.add(R.id.realtabcontent, new AboutmeFragment(), "wall");
		} else {
			ft.attach(wallFragment);
		}
	}

	public void isTabMessage() {
		if (messageFragment == null) {
			ft.add(R.id.realtabcontent, new EverydayFragment(), "message");
		} else {
			ft.attach(messageFragment);
		}
	}

	public void findTabView() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		// Depends on the layout: the tabhost's first child is a LinearLayout whose second child is
		// the TabWidget used as the inflate parent.
		LinearLayout ll = (LinearLayout) tabHost.getChildAt(0);
		// 获取选项卡控件
		TabWidget tw = (TabWidget) ll.getChildAt(1);
		tabIndicator1 = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.item_tab, tw, false);
		// In item_tab, child 0 must be the ImageView and child 1 the TextView, or these casts
		// fail.
		TextView tvTab1 = (TextView) tabIndicator1.getChildAt(1);
		ImageView imgTab1 = (ImageView) tabIndicator1.getChildAt(0);
		imgTab1.setBackgroundResource(R.drawable.selector_mood_home);
		tvTab1.setText("铃声库");

		tabIndicator2 = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.item_tab, tw, false);
		TextView tvTab2 = (TextView) tabIndicator2.getChildAt(1);
		ImageView imgTab2 = (ImageView) tabIndicator2.getChildAt(0);
		imgTab2.setBackgroundResource(R.drawable.selector_mood_wall);
		tvTab2.setText("关于我");

		tabIndicator4 = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.item_tab, tw, false);
		TextView tvTab4 = (TextView) tabIndicator4.getChildAt(1);
		ImageView imgTab4 = (ImageView) tabIndicator4.getChildAt(0);
		imgTab4.setBackgroundResource(R.drawable.selector_mood_message);
		tvTab4.setText("每日推");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// The Back key goes only to exit(). super.onKeyDown is not called for it, so the default
		// Back handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	// 退出
	boolean isExit;

	/**
	 * The first press sets isExit and posts a message that clears it after 2000 ms. A second press
	 * inside that window opens the launcher and calls System.exit(0). For example, presses at 0 s
	 * and 1.5 s exit, while presses at 0 s and 2.5 s only re-arm the flag.
	 */
	public void exit() {

		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再次点击返回按钮退出软件", Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			System.exit(0);

		}
	}

	/**
	 * Created during construction on the main thread, so the delayed message from exit() clears
	 * isExit there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	/**
	 *  初始化选项卡
	 */
	public void initTab() {

		// The order tabs are added sets their indices: message 0, home 1, wall 2. The visible
		// content comes from the fragment that tabChangeListener places in realtabcontent.
		TabHost.TabSpec tSpecMessage = tabHost.newTabSpec("message");
		tSpecMessage.setIndicator(tabIndicator4);
		tSpecMessage.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpecMessage);

		TabHost.TabSpec tSpecHome = tabHost.newTabSpec("home");
		tSpecHome.setIndicator(tabIndicator1);
		tSpecHome.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpecHome);

		TabHost.TabSpec tSpecWall = tabHost.newTabSpec("wall");
		tSpecWall.setIndicator(tabIndicator2);
		tSpecWall.setContent(new DummyTabContent(getBaseContext()));
		tabHost.addTab(tSpecWall);

	}

}
