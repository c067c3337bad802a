/*
 * Plain holder for a stored word's name and a long search value; WordAdapter reads the name.
 */
package com.lannedor.dao;

public class Word {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 查询次数
	 */
	private long searchtime;

	public long getSearchtime() {
		return searchtime;
	}

	public void setSearchtime(long searchtime) {
		this.searchtime = searchtime;
	}

	
}
