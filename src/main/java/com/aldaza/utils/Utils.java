package com.aldaza.utils;

import android.os.Environment;
import android.os.StatFs;

public class Utils {
	/**
	 * SD卡是否可用
	 */
	public static boolean IsCanUseSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * SD卡剩余空间(MB)
	 */
	public static long readSDCardMB() {
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return sf.getAvailableBytes() / (1024 * 1024);
	}
}
