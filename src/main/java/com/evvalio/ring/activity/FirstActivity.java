/*
 * Splash screen that shows a wallpaper, loads the first music page, and then hands over to
 * MainActivity. A wallpaper URL saved under the preference key "path" is shown at once. If none is
 * saved, getDatas fetches category 516, saves the first image's full URL and shows it. Both paths
 * then check connectivity: when offline the activity shows a toast and finishes, and when online
 * HotTask runs. HotTask loads new music (page 0, 90 per page) through DataCache, stores it in the
 * static content.MusicList, starts MainActivity and closes this screen. The saved "path" links
 * launches, because once it is set later launches skip the wallpaper fetch.
 */
package com.evvalio.ring.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import com.aldaza.content.content;
import com.aldaza.utils.Utils;
import com.by.piwigo.dao.ImageDao;
import com.by.piwigo.entity.Image;
import com.by.piwigo.rpc.ImageRpc;
import com.evvalio.ring.R;
import com.evvalio.ring.fragment.RpcUtils;
import com.iring.entity.Music;
import com.iring.utils.RpcUtils2;
import com.braletec.imusic.AldazaApplication;
import com.braletec.imusic.cache.DataCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class FirstActivity extends Activity {
	
	private ImageView pic;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	private ImageDao imd;//壁纸
	/**
	 * Prefix joined to an Image's path to form the URL that is displayed and saved; for an image
	 * path "a/b.jpg" the stored value is SERVERPATH followed by "a/b.jpg".
	 */
	private String SERVERPATH="http://wallpaper.example:8999/piwigo/";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about);
		 pic = (ImageView) findViewById(R.id.firstimg);
		if (!Utils.IsCanUseSdCard()) {

			Toast.makeText(FirstActivity.this,"您的SD卡不可用，请检查内存卡设置", Toast.LENGTH_SHORT).show();
		}
		
		imageLoader=ImageLoader.getInstance();	
		// Each load waits 1000 ms before starting and is cached in memory and on disk, so the
		// saved URL can be served from cache on later launches.
		options = new  DisplayImageOptions.Builder()
		.resetViewBeforeLoading(false)
		.delayBeforeLoading(1000)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(false)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new SimpleBitmapDisplayer())
		.handler(new Handler())
		.build();	
		/** 读取上次保存的壁纸地址展示  ***************************/
		String path=getSharedPreferences("path", MODE_PRIVATE).getString("path","");
		imageLoader.displayImage(path, pic, options);
		System.out.println(path);
		// When nothing has been stored, getString returns the given default of an empty string, so
		// this branch only runs after a wallpaper URL was saved on an earlier run.
		if(path!=null&&path.length()>0){
			imageLoader.displayImage(path, pic, options);
			if (!AldazaApplication.getInstance().isonline()) {
				Toast.makeText(this, "您的手机未连接忘了，请先连接网络再使用本软件。", Toast.LENGTH_LONG).show();
				this.finish();
			} else {
				new HotTask().execute(0);
			}
		}else{
			new getDatas().execute();
		}
	}
	/**
	 * Loads the music list for the page passed as the first argument and passes it to MainActivity
	 * through the static content.MusicList.
	 */
	private class HotTask extends AsyncTask<Integer, Void, List<Music>> {

		@Override
		protected List<Music> doInBackground(Integer... params) {
			long start = System.currentTimeMillis();
			// The key is the call text plus the page, so page 0 gives a key ending in
			// "pageByNew0". A null or empty cached list is fetched again.
			String key = "RpcUtils2.getMusicDao().pageByNew" + params[0];
			List<Music> temp = DataCache.datas.get(key);
			if ((temp == null) || (temp.size() == 0)) {
				try {
					// Requests 90 items for the page. If the call fails, the exception is printed,
					// nothing is cached, and the null or empty temp value is returned.
					temp = RpcUtils2.getMusicDao()
							.pageByNew(90, params[0]).getDatas();
					DataCache.datas.put(key, temp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A load under 1000 ms adds a 1500 ms sleep to keep the splash visible. For example, a
			// cache hit at 20 ms ends after about 1520 ms.
			if (System.currentTimeMillis() - start < 1000) {
				try {
					Thread.sleep(1500L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return temp;
		}

		/**
		 * Runs on the UI thread. MainActivity is started even if the list is null, and finishing
		 * afterwards keeps Back from returning to the splash.
		 */
		protected void onPostExecute(List<Music> result) {
			content.MusicList = result;
			FirstActivity.this.startActivity(new Intent(FirstActivity.this,
					MainActivity.class));
			FirstActivity.this.finish();
		}
	}
	/**
	 * 
	* @ClassName: getDatas 
	* @Description:(用于获取壁纸列表的源  做首页的展示用)
	* 分类参数  516
	* 条目   8
	* 页数  第一页
	 */
	class getDatas extends AsyncTask<Integer, Void, ImageRpc> {

		@Override
		protected ImageRpc doInBackground(Integer... params) {
			ImageRpc mr = null;
			// The DAO is looked up by the name "imageDao". If the lookup gives null, no request is
			// made and a null result goes to onPostExecute.
			imd = RpcUtils.getDao("imageDao", ImageDao.class);
			if (imd != null) {
				// Category 516 with 8 per page and page 0, as in the class comment. A failed call
				// leaves mr null.
				try {
					mr = imd.findImagesByCategory(516, 8, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return mr;
		}

		@Override
		protected void onPostExecute(ImageRpc result) {
			super.onPostExecute(result);
			if (result != null) {
				List<Image>  ms=result.getDatas();
				// With a null or empty result no wallpaper is saved, and the next launch looks again.
				if (ms!=null && !ms.isEmpty()) {
					// The first image is shown immediately. Its full URL is committed under
					// "path", which onCreate reads on the next launch.
					imageLoader.displayImage(SERVERPATH+ms.get(0).getPath(), pic, options);
					SharedPreferences sp = getSharedPreferences("path", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("path", SERVERPATH+ms.get(0).getPath());
					editor.commit();
				}

			}
			// The online check runs after the fetch, whatever the lookup gave.
			if (!AldazaApplication.getInstance().isonline()) {
				Toast.makeText(FirstActivity.this, "您的手机未连接忘了，请先连接网络再使用本软件。", Toast.LENGTH_LONG).show();
				FirstActivity.this.finish();
			}else {
				new HotTask().execute(0);
			}
		}
	}
}
