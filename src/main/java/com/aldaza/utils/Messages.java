package com.aldaza.utils;

/**
 * Names of the ring categories, by the type codes the server uses.
 */
public class Messages {

	public static String getMessage(int type) {
		switch (type) {
		case 4:
			return "卡通";
		case 1:
			return "流行";
		case 10:
			return "通知";
		case 2:
			return "搞笑";
		default:
			return "铃声";
		}
	}
}
