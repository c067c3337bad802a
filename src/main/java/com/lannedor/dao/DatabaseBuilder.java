package com.lannedor.dao;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps one entity type T to and from database rows.
 */
public abstract class DatabaseBuilder<T> {
	
	/**
	 * 将本身转对应为ContentValues
	 * @param t
	 * @return
	 */
	public abstract ContentValues deconstruct(T t);

	/**
	 * 将本身转换为对应的entity对象
	 * @param cursor
	 * @return
	 */
	public abstract T build(Cursor cursor);
}
