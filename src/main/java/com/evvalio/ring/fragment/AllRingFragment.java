/*
 * Shows a pull-to-refresh list of ringtones fetched page by page from a remote music service, with
 * category, newest and hot listings plus keyword search by typing or by voice. Every loader is an
 * AsyncTask that fetches off the main thread and appends to the one static adapter in
 * onPostExecute. They share the fragment's page counter, which a successful load advances. Tapping
 * a listing item first clears the adapter and sets page to 0. Category and newest pages are kept
 * in DataCache under a key built from the request and page, while hot pages and searches always go
 * to the service. A receiver registered in onCreate and removed in onDestroy redraws the list when
 * a ring-change broadcast arrives.
 */
package com.evvalio.ring.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.dao.Word;
import com.lannedor.dao.WordDao;
import com.aldaza.adapter.MusicItemListAdapter;
import com.aldaza.content.content;
import com.aldaza.widget.WidgetLoadling;
import com.evvalio.ring.R;
import com.evvalio.ring.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig.RATE;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.iring.entity.Music;
import com.iring.rpc.MusicRpc;
import com.iring.utils.RpcUtils2;
import com.braletec.imusic.cache.DataCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implementing RecognizerDialogListener lets iatDialog deliver recognised text to onResults and
 * its end event to onEnd.
 */
public class AllRingFragment extends BaseFragment implements RecognizerDialogListener {

	/**
	 * 适配器
	 */
	static MusicItemListAdapter adapter;
	/**
	 * 搜索框，搜索按钮，语音按钮，返回按钮
	 */
	private AutoCompleteTextView input;
	/**
	 * Clicks on this image start voice input, through the system recognizer when one exists and
	 * through iatDialog otherwise.
	 */
	private ImageView voice_img;

	/**
	 * 搜索按钮
	 */
	private ImageButton search;
	/**
	 * searchaaa opens the search bar (lla) and hides llb, while chacha reverses it; the two
	 * layouts are always switched together.
	 */
	private ImageButton searchaaa;
	private ImageButton chacha;

	/**
	 * 分类布局 排行布局
	 */
	private LinearLayout lla;
	private RelativeLayout llb;

	/**
	 * 分类按钮 铃声按钮 排行按钮 特征按钮 新歌按钮 热歌按钮
	 */
	private TextView kt;
	private TextView lx;
	private TextView tz;
	private TextView gx;
	private TextView newmusic;
	private TextView hotmuisc;
	private TextView title;

	/**
	 * ringfenlei toggles the category panel typell and ringpaihang toggles the ranking panel
	 * orderll; each hides the other panel, so at most one is open.
	 */
	private Button ringfenlei;
	private Button ringpaihang;

	/**
	 * xin loads newTask pages and re loads HotTask pages; neither changes type.
	 */
	private TextView xin;
	private TextView re;
	/**
	 * 分类排行布局
	 */
	private LinearLayout typell;
	/**
	 * Tapping any item in these two panels hides both again before loading.
	 */
	private LinearLayout orderll;
	/**
	 * 语音识别请求码
	 */

	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	/**
	 * 分页加载布局
	 */
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * The inner ListView of mPullRefreshListView, which is what actually holds the adapter.
	 */
	private ListView listView;
	
	/**
	 * Built in onCreateView and only shown from showIatDialog.
	 */
	RecognizerDialog iatDialog;
	/**
	 * Category code that TypeTask reads when it is constructed; the click handlers set it just
	 * before creating the task.
	 */
	int type = 1;
	/**
	 * 铃声变更时刷新列表
	 */
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		  @Override
		  public void onReceive(Context context, Intent intent) {
		    // The filter registered below carries only this one action, so the check passes for
		    // every delivery through that registration.
		    String action = intent.getAction();
		    if (action.equals("com.evvalio.ring.change")) {
		    	adapter.notifyDataSetChanged();
		   }
		  }
	};
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered once here and unregistered in onDestroy, so it also hears changes while paused.
		registerBoradcastReceiver();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		// Must pair with the registration made from onCreate on the same activity; Android throws
		// IllegalArgumentException when unregistering a receiver that is not registered.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	/**
	 * Uses getActivity(), so it is only called while the fragment is attached, as in onCreate.
	 */
	public void registerBoradcastReceiver(){
		  IntentFilter myIntentFilter = new IntentFilter();  
		  myIntentFilter.addAction("com.evvalio.ring.change");     
//		   注册广播    
		  getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
		 } 

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.ui_list_hot, container, false);
		
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//软键盘弹出时调整布局
		
		input = (AutoCompleteTextView) v.findViewById(R.id.input);
		voice_img = (ImageView) v.findViewById(R.id.img_clear_input);

		search = (ImageButton) v.findViewById(R.id.ringsearch);
		searchaaa = (ImageButton) v.findViewById(R.id.ringsearchaaa);
		chacha = (ImageButton) v.findViewById(R.id.ringchacha);
		
		newmusic = (TextView) v.findViewById(R.id.newmusic);
		hotmuisc = (TextView) v.findViewById(R.id.hotmusic);
		kt = (TextView) v.findViewById(R.id.ringtypekt);
		lx =(TextView) v.findViewById(R.id.ringtypelx);
		tz =(TextView) v.findViewById(R.id.ringtypetz);
		gx =(TextView) v.findViewById(R.id.ringtypegx);
		xin= (TextView) v.findViewById(R.id.ringtypenew);
		re= (TextView) v.findViewById(R.id.ringtypenhot);
		
		ringfenlei = (Button) v.findViewById(R.id.ringfenlei);
		ringpaihang = (Button) v.findViewById(R.id.ringpaihang);
		typell = (LinearLayout) v.findViewById(R.id.ringtype);
		orderll = (LinearLayout) v.findViewById(R.id.ringorder);
		input.clearFocus();
		input.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus changes broadcast "com.evvalio.tab.edit" with "shifou" true on gaining
				// focus and false on losing it; the keyboard is hidden only on losing focus.
				if (hasFocus) {
					Intent mIntent = new Intent("com.evvalio.tab.edit");
					mIntent.putExtra("shifou", true);
					getActivity().sendBroadcast(mIntent);
				} else {
					Intent mIntent = new Intent("com.evvalio.tab.edit");
					mIntent.putExtra("shifou", false);
					getActivity().sendBroadcast(mIntent);
					// Hides the keyboard through the IME manager held statically by MainActivity,
					// using the input field's window token.
					MainActivity.imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				}
			}
		});
		
		lla = (LinearLayout) v.findViewById(R.id.search_input_auto_layoutaaa);
		llb = (RelativeLayout) v.findViewById(R.id.input_auto_layout);

		// 监测是否支持android语音识别
		PackageManager pm = getActivity().getPackageManager();
		// Asks the package manager for activities that handle speech recognition; a non-empty list
		// selects the system recognizer, an empty one the iflytek dialog.
		List<ResolveInfo> activities = pm.queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() != 0) {
			voice_img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startVoiceRecognitionActivity();
				}
			});
		} else {
			voice_img.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 显示听写对话框
					showIatDialog();
				}
			});

			// Only the fallback branch sets this, leaving the system-recognizer branch with the
			// view's layout default.
			voice_img.setEnabled(true);
		}
		// The same search path is reachable through work(View).
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				searchmusic();
			}
		});
		
		// 点击分类时产生网络请求
		kt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Category codes as sent to pageByType: kt 4, lx 1, tz 10, gx 2. type must be set
				// before the task is made, because TypeTask keeps it for both the request and the
				// cache key.
				type = 4;
				// Closing both panels, emptying the list and restarting paging at 0 must happen
				// before the task runs, because every loader only appends and advances page.
				typell.setVisibility(View.GONE);
				orderll.setVisibility(View.GONE);
				adapter.clear();
				page = 0;
				new TypeTask().execute(page);
				// The tapped item gets the highlight colour and the other five the plain colour,
				// so exactly one of the six labels looks selected.
				kt.setTextColor(Color.parseColor("#ed694f"));
				lx.setTextColor(Color.parseColor("#6e6e6e"));
				tz.setTextColor(Color.parseColor("#6e6e6e"));
				gx.setTextColor(Color.parseColor("#6e6e6e"));
				xin.setTextColor(Color.parseColor("#6e6e6e"));
				re.setTextColor(Color.parseColor("#6e6e6e"));
			}
		});
		lx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 1;
				typell.setVisibility(View.GONE);
				orderll.setVisibility(View.GONE);
				adapter.clear();
				page = 0;
				new TypeTask().execute(page);
				kt.setTextColor(Color.parseColor("#6e6e6e"));
				lx.setTextColor(Color.parseColor("#ed694f"));
				tz.setTextColor(Color.parseColor("#6e6e6e"));
				gx.setTextColor(Color.parseColor("#6e6e6e"));
				xin.setTextColor(Color.parseColor("#6e6e6e"));
				re.setTextColor(Color.parseColor("#6e6e6e"));
			}
		});
		
		tz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 10;
				typell.setVisibility(View.GONE);
				orderll.setVisibility(View.GONE);
				adapter.clear();
				page = 0;
				new TypeTask().execute(page);
				kt.setTextColor(Color.parseColor("#6e6e6e"));
				lx.setTextColor(Color.parseColor("#6e6e6e"));
				tz.setTextColor(Color.parseColor("#ed694f"));
				gx.setTextColor(Color.parseColor("#6e6e6e"));
				xin.setTextColor(Color.parseColor("#6e6e6e"));
				re.setTextColor(Color.parseColor("#6e6e6e"));
			}
		});
		gx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				type = 2;
				typell.setVisibility(View.GONE);
				orderll.setVisibility(View.GONE);
				adapter.clear();
				page = 0;
				new TypeTask().execute(page);
				kt.setTextColor(Color.parseColor("#6e6e6e"));
				lx.setTextColor(Color.parseColor("#6e6e6e"));
				tz.setTextColor(Color.parseColor("#6e6e6e"));
				gx.setTextColor(Color.parseColor("#ed694f"));
				xin.setTextColor(Color.parseColor("#6e6e6e"));
				re.setTextColor(Color.parseColor("#6e6e6e"));
			}
		});
		
		// Loads the newest listing; its cache key depends only on the page, so type is left as it
		// was.
		xin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				typell.setVisibility(View.GONE);
				orderll.setVisibility(View.GONE);
				adapter.clear();
				page = 0;
				new newTask().execute(page);
				kt.setTextColor(Color.parseColor("#6e6e6e"));
				lx.setTextColor(Color.parseColor("#6e6e6e"));
				tz.setTextColor(Color.parseColor("#6e6e6e"));
				gx.setTextColor(Color.parseColor("#6e6e6e"));
				xin.setTextColor(Color.parseColor("#ed694f"));
				re.setTextColor(Color.parseColor("#6e6e6e"));
			}
		});
		
		// Loads the hot listing, which is never cached, so each tap fetches page 0 again from the
		// service.
		re.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				typell.setVisibility(View.GONE);
				orderll.setVisibility(View.GONE);
				adapter.clear();
				page = 0;
				new HotTask().execute(page);
				kt.setTextColor(Color.parseColor("#6e6e6e"));
				lx.setTextColor(Color.parseColor("#6e6e6e"));
				tz.setTextColor(Color.parseColor("#6e6e6e"));
				gx.setTextColor(Color.parseColor("#6e6e6e"));
				xin.setTextColor(Color.parseColor("#6e6e6e"));
				re.setTextColor(Color.parseColor("#ed694f"));
			}
		});

		// Results from the dialog come back to this fragment through the listener set on the next
		// line.
		iatDialog = new RecognizerDialog(getActivity(), "appid=YOUR_IFLYTEK_APPID");
		iatDialog.setListener(this);
        
	
		
		mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
		// Pulling up always runs HotTask with the current page, whichever listing is shown;
		// pulling down does nothing.
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				new HotTask().execute(page);
			}
		});

		/**
		 * 加载中视图
		 */
		WidgetLoadling tv = new WidgetLoadling(getActivity());
		// The loading widget stays visible while the adapter is empty; TypeTask removes it after a
		// failed first page.
		mPullRefreshListView.setEmptyView(tv);

		
		// Replaces the static adapter each time the view is rebuilt, so tasks still running from
		// an earlier view append here.
		adapter = new MusicItemListAdapter(getActivity());
		
		listView = mPullRefreshListView.getRefreshableView();
		listView.setAdapter(adapter);
		
		 // Sounds are off unless the shared "issoundenable" preference has been set to true.
		 SharedPreferences sharedPreferences1 = getActivity().getSharedPreferences("com.braletec.imusic_preferences",Context.MODE_PRIVATE);  
		 boolean issoundenable = sharedPreferences1.getBoolean("issoundenable", false);
		if (issoundenable) {
			SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(getActivity());
			soundListener.addSoundEvent(State.PULL_TO_REFRESH, R.raw.pull_event);
			soundListener.addSoundEvent(State.RESET, R.raw.reset_sound);
			soundListener.addSoundEvent(State.REFRESHING, R.raw.release_event);
			mPullRefreshListView.setOnPullEventListener(soundListener);
		}
		// First load uses the field's initial page of 1; after a successful load page becomes 2,
		// so the first pull-up requests page 2.
		new HotTask().execute(page);
		
		ringfenlei.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the category panel; either way, the ranking panel ends up hidden.
				if(typell.getVisibility()==View.VISIBLE){
					typell.setVisibility(View.GONE);
					if(orderll.getVisibility()==View.VISIBLE){
						orderll.setVisibility(View.GONE);
					}
				}else{
					typell.setVisibility(View.VISIBLE);
					if(orderll.getVisibility()==View.VISIBLE){
						orderll.setVisibility(View.GONE);
					}
				}
			}
		});
		ringpaihang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirror of the category toggle: opens or closes the ranking panel and always
				// leaves the category panel hidden.
				if(orderll.getVisibility()==View.GONE){
					orderll.setVisibility(View.VISIBLE);
					if(typell.getVisibility()==View.VISIBLE){
						typell.setVisibility(View.GONE);
					}
				}else{
					orderll.setVisibility(View.GONE);
					if(typell.getVisibility()==View.VISIBLE){
						typell.setVisibility(View.GONE);
					}
				}
			}
		});
		// Switching to the search bar also closes any open drop-down panel.
		searchaaa.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lla.setVisibility(View.VISIBLE);
				llb.setVisibility(View.GONE);
				if(orderll.getVisibility()==View.VISIBLE){
					orderll.setVisibility(View.GONE);
				}
				if(typell.getVisibility()==View.VISIBLE){
					typell.setVisibility(View.GONE);
				}
			}
		});
		
		chacha.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lla.setVisibility(View.GONE);
				llb.setVisibility(View.VISIBLE);
			}
		});

		return v;
	}
	

	/**
	 * Starts the system recognizer in free-form mode with a spoken-search prompt; the result
	 * returns to onActivityResult under VOICE_RECOGNITION_REQUEST_CODE.
	 */
	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,"请说出你要搜索的歌曲");
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only this fragment's request code with RESULT_OK; the first entry of
		// EXTRA_RESULTS is the recognizer's best match. That match replaces the field text with
		// punctuation stripped, and the cursor moves to the end.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == android.app.Activity.RESULT_OK) {
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			input.setText(remove(new StringBuilder(matches.get(0))));
			input.setSelection(input.length());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * engine, language and rate are fixed locals, so only the 16 kHz branch ever runs. Clearing
	 * the field before results arrive means onResults appends into an empty box.
	 */
	public void showIatDialog() {
		// 设置参数
		String engine = "video";
		String language = null;
		iatDialog.setEngine(engine, language, null);
		String rate = "rate16k";

		if (rate.equals("rate8k")) {
			iatDialog.setSampleRate(RATE.rate8k);
		} else if (rate.equals("rate11k")) {
			iatDialog.setSampleRate(RATE.rate11k);
		} else if (rate.equals("rate16k")) {
			iatDialog.setSampleRate(RATE.rate16k);
		} else if (rate.equals("rate22k")) {
			iatDialog.setSampleRate(RATE.rate22k);
		}

		iatDialog.show();
		input.setText("");

	}
	
	/**
	 * Public entry that does exactly what tapping the search button does.
	 */
	public void work(View v) {
		searchmusic();
	}
	
	/**
	 * An empty field does nothing. Otherwise the keyword is saved to the word history with the
	 * current time, and stored as "lastkey" with a synchronous commit. Only then is the search
	 * task started.
	 */
	private void searchmusic() {
		String key = input.getText().toString();
		if (key != null && key.length() > 0) {
			
		 WordDao dao = new WordDao(getActivity());
		 Word word = new Word();
		 word.setName(key);
		 word.setSearchtime(System.currentTimeMillis());
		 dao.addToTrack(word);
			
			SharedPreferences sharedPreferences = getActivity().getSharedPreferences("defalutdata",Context.MODE_PRIVATE);
	         Editor editor = sharedPreferences.edit();//获取编辑器     
	         editor.putString("lastkey", key);  
	         editor.commit();	
			new FindByNameTask().execute(key);
		}
	}
	/**
	 * Recognition errors and normal ends are both ignored; the field keeps whatever onResults
	 * appended.
	 */
	@Override
	public void onEnd(SpeechError error) {

	}

	/**
	 * 去掉标点符号。
	 */
	private String remove(StringBuilder r) {
		String m = r.toString();
		if (m == null)
			m = "铃声";
		// Removes only ASCII and full-width full stops and commas, e.g. "a,b." becomes "ab"; other
		// punctuation and spaces stay.
		return m.replace("。", "").replace(".", "").replace(",", "").replace("，", "");
	}

	@Override
	public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {
		StringBuilder builder = new StringBuilder();
		Iterator<RecognizerResult> iterator = results.iterator();
		// Only the first result in each batch is used and isLast is ignored, so each call appends
		// at most one piece of text.
		if (iterator.hasNext()) {
			RecognizerResult recognizerResult = iterator.next();
			builder.append(recognizerResult.text);
			System.out.println(recognizerResult.text);
		}
		// append rather than setText, so pieces from successive calls build up one query.
		input.append(remove(builder));// 在输入框增加文本
		input.setSelection(input.length());

	}

	/**
	 * Searches by keyword and replaces the list with the matches, unlike the paging tasks which
	 * only append.
	 */
	private class FindByNameTask extends AsyncTask<String, Void, List<Music>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<Music> doInBackground(String... params) {
			List<Music> ms = null;
			try {
				// The keyword goes as the first argument, with 10 and 0 as the remaining two.
				MusicRpc rcp = RpcUtils2.getMusicDaoTime().search(params[0], 10, 0);
				// A missing response, missing data or an empty list all leave ms null, so no match
				// looks the same as a failure.
				if (rcp != null && rcp.getDatas() != null && rcp.getDatas().size() > 0) {
					ms = rcp.getDatas();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ms;
		}

		@Override
		protected void onPostExecute(List<Music> result) {
			if (result != null) {
				// A search replaces the list contents, while the paging tasks only append; no match
				// (null) leaves the current list as it is and only shows the toast.
				adapter.clear();
				for (Music music : result) {
					adapter.addLast(music);
				}
				adapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				// The search also advances the shared page counter, so a later pull-up continues
				// from the advanced number.
				page++;
			} else if (getActivity() != null) {
				// A failed search, like no match, leaves the list; nothing is shown once the
				// screen has gone.
				Toast.makeText(getActivity(), "没有搜到相关铃声，请更换关键词搜索！", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Shared page counter: starts at 1, listing taps reset it to 0, and each successful HotTask,
	 * TypeTask, newTask or search adds one; HotTask1 and newTask1 leave it unchanged.
	 */
	int page = 1;

	/**
	 * 热门数据
	 */
	private class HotTask extends AsyncTask<Integer, Void, List<Music>> {
		@Override
		protected List<Music> doInBackground(Integer... params) {
			// Requests content.showsize items for the page passed in, straight from the service
			// with no cache.
			List<Music> temp = null;
			try {
				// Any exception, including a null result from pageByNew, is caught here and turns
				// into a null list, which onPostExecute adds nothing for.
				temp = RpcUtils2.getMusicDao().pageByNew(content.showsize, params[0]).getDatas();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return temp;
		}

		@Override
		protected void onPostExecute(List<Music> result) {
			// On null, page stays the same, so the next pull-up asks for the same page again.
			if (result != null) {

				for (Music music : result) {
					adapter.addLast(music);
				}
				adapter.notifyDataSetChanged();
				// The label counts everything in the adapter, including items from earlier loads.
				mPullRefreshListView.setLastUpdatedLabel("已经加载了" + adapter.getCount() + "首铃声");
				page++;
			}
			// Called on both paths so the pull-to-refresh indicator always stops.
			mPullRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Same fetch and append as HotTask but never advances page, so repeating it would request the
	 * same page.
	 */
	private class HotTask1 extends AsyncTask<Integer, Void, List<Music>> {
		@Override
		protected List<Music> doInBackground(Integer... params) {
			List<Music> temp = null;
			try {
				temp = RpcUtils2.getMusicDao().pageByNew(content.showsize, params[0]).getDatas();

			} catch (Exception e) {
				e.printStackTrace();
			}
			return temp;
		}

		@Override
		protected void onPostExecute(List<Music> result) {
			if (result != null) {
				for (Music music : result) {
					adapter.addLast(music);
				}
				adapter.notifyDataSetChanged();
				mPullRefreshListView.setLastUpdatedLabel("已经加载了" + adapter.getCount() + "首铃声");
			}
			mPullRefreshListView.onRefreshComplete();
		}
	}
	
	/**
	 * Loads one page of the category chosen when the task was created, 80 items per request.
	 */
	private class TypeTask extends AsyncTask<Integer, Void, List<Music>> {
		// The category asked for when the task was made, so a later tap cannot change it.
		private final int type = AllRingFragment.this.type;
		@Override
		protected List<Music> doInBackground(Integer... params) {
			// Cache key is type, fixed text, then page; category 4 page 0 gives
			// "4RpcUtils2.getMusicDao().pageByType0", so categories and pages never share entries.
			String key = type + "RpcUtils2.getMusicDao().pageByType" + params[0];
			List<Music> temp = DataCache.datas.get(key);

			// An empty cached list counts as a miss and is fetched again; after an exception temp
			// stays null and nothing is stored.
			if (temp == null || temp.size() == 0) {
				try {
					temp = RpcUtils2.getMusicDao().pageByType(type, 80, params[0])
							.getDatas();
					DataCache.datas.put(key, temp);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return temp;
		}

		@Override
		protected void onPostExecute(List<Music> result) {
			// Switching to pull-up-only mode happens whether or not data arrived.
			mPullRefreshListView.setMode(Mode.PULL_UP_TO_REFRESH);
			if (result != null) {
				for (Music music : result) {
					adapter.addLast(music);
				}
				adapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
				mPullRefreshListView.setLastUpdatedLabel("已经加载了" + adapter.getCount()+ "首铃声");
				page++;
				// Returning here keeps onRefreshComplete from running twice on success.
				return;
			} else if (page == 0) {
				mPullRefreshListView.setEmptyView(null);
				Toast.makeText(getActivity(), "获取数据失败，请稍候再试。", Toast.LENGTH_SHORT).show();
			}
			mPullRefreshListView.onRefreshComplete();
		}
	}
	
	/**
	 * Loads the newest listing with the page size in content.showsize, through a cache shared with
	 * newTask1.
	 */
	private class newTask extends AsyncTask<Integer, Void, List<Music>> {
		@Override
		protected List<Music> doInBackground(Integer... params) {
			long time = System.currentTimeMillis();
			// The key holds only the fixed text and page number, e.g. page 0 gives
			// "RpcUtils2.getMusicDao().pageByNew0".
			String key = "RpcUtils2.getMusicDao().pageByNew" + params[0];
			List<Music> temp = DataCache.datas.get(key);

			if (temp == null || temp.size() == 0) {
				try {
					temp = RpcUtils2.getMusicDao().pageByNew(content.showsize, params[0]).getDatas();
					DataCache.datas.put(key, temp);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Any load, cached or fetched, under one second is followed by a 1500 ms sleep. A 5 ms
			// cache hit returns after about 1505 ms, while a 1200 ms fetch returns at once.
			if (System.currentTimeMillis() - time < 1000) {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return temp;
		}

		@Override
		protected void onPostExecute(List<Music> result) {
			// Appends and advances page only when data came back; the refresh indicator is stopped
			// either way.
			if (result != null) {
				for (Music music : result) {
					adapter.addLast(music);
				}
				adapter.notifyDataSetChanged();
				mPullRefreshListView.setLastUpdatedLabel("已经加载了" + adapter.getCount() + "首铃声");
				page++;
			}
			mPullRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Same cache, key and delay as newTask, but never advances page.
	 */
	private class newTask1 extends AsyncTask<Integer, Void, List<Music>> {
		@Override
		protected List<Music> doInBackground(Integer... params) {
			long time = System.currentTimeMillis();
			String key = "RpcUtils2.getMusicDao().pageByNew" + params[0];
			List<Music> temp = DataCache.datas.get(key);

			if (temp == null || temp.size() == 0) {
				try {
					temp = RpcUtils2.getMusicDao().pageByNew(content.showsize, params[0]).getDatas();
					DataCache.datas.put(key, temp);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (System.currentTimeMillis() - time < 1000) {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return temp;
		}

		@Override
		protected void onPostExecute(List<Music> result) {
			if (result != null) {
				for (Music music : result) {
					adapter.addLast(music);
				}
				adapter.notifyDataSetChanged();
				mPullRefreshListView.setLastUpdatedLabel("已经加载了" + adapter.getCount() + "首铃声");
			}
			mPullRefreshListView.onRefreshComplete();
		}
	}

}
