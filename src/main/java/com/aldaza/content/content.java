package com.aldaza.content;

import android.os.Environment;

import com.iring.entity.Music;

import java.util.List;

/**
 * Shared state of the app.
 */
public class content {
	/**
	 * 每日推的铃声，启动页加载
	 */
	public static List<Music> MusicList;
	/**
	 * 铃声下载目录
	 */
	public static String SAVEDIR = Environment.getExternalStorageDirectory() + "/.XuanLing/";
	/**
	 * 列表每页条数
	 */
	public static int showsize = 20;
	/**
	 * 相对铃声地址的前缀
	 */
	public static String mp3server = "http://ring-server.example:8999";
	/**
	 * 当前翻页、正在播放的页和位置(1-4)
	 */
	public static int page;
	public static int playpage;
	public static int playslot;
}
