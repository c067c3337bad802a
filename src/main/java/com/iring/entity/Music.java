package com.iring.entity;

import java.io.Serializable;

/**
 * 铃声
 */
public class Music implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String url;
	private String artist;
	/**
	 * 试听次数
	 */
	private int hit;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getArtist() {
		return artist;
	}

	public int getHit() {
		return hit;
	}
}
