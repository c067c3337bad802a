package com.by.piwigo.entity;

import java.io.Serializable;

/**
 * 壁纸图片
 */
public class Image implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 相对服务器图片目录的路径
	 */
	private String path;

	public String getPath() {
		return path;
	}
}
