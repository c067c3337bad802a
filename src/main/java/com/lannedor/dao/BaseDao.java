/*
 * Base for DAOs that use a private SQLite database named by the subclass.
 */
package com.lannedor.dao;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDao{
	
	private Activity mActivity;
	
	public BaseDao(Activity activity){
		this.mActivity=activity;
		// create() runs before the subclass constructor body, so overrides must not rely on fields
		// the subclass has not set yet.
		create();
	}
	
	protected SQLiteDatabase getDb(){
		// Each call opens the database again; openOrCreateDatabase creates the file on first use.
		return mActivity.openOrCreateDatabase(getDbName(), Context.MODE_PRIVATE, null);
	}
	
	protected abstract String getDbName();
	
	protected void create() {
	}
}
