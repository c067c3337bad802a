/*
 * Plain holder pairing a KoWoMusic list with image and date strings, all null until set.
 */
package com.aldaza.doamin;

import java.util.List;

public class PlayList {
	   private String bang_img;
	   private String bang_date;
	   public String getBang_img() {
		return bang_img;
	}
	public void setBang_img(String bang_img) {
		this.bang_img = bang_img;
	}
	public String getBang_date() {
		return bang_date;
	}
	public void setBang_date(String bang_date) {
		this.bang_date = bang_date;
	}
	private List<KoWoMusic> list;
	  public List<KoWoMusic> getList() {
		return list;
	}
	/**
	 * Keeps the caller's list reference, so later edits to that list show through getList.
	 */
	public void setList(List<KoWoMusic> list) {
		this.list = list;
	}
	
	  
}
