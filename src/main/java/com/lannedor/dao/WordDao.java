package com.lannedor.dao;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Searched words with the time of their last search; a word is kept once.
 */
public class WordDao extends BaseDao {
	private static final String TABLE = "word";
	private static final WordBuilder BUILDER = new WordBuilder();

	public WordDao(Activity activity) {
		super(activity);
	}

	@Override
	protected String getDbName() {
		return "word.db";
	}

	@Override
	protected void create() {
		SQLiteDatabase db = getDb();
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (name TEXT PRIMARY KEY, searchtime INTEGER)");
		db.close();
	}

	/**
	 * Stores the word, or updates its time when it is already there.
	 */
	public void addToTrack(Word word) {
		SQLiteDatabase db = getDb();
		db.insertWithOnConflict(TABLE, null, BUILDER.deconstruct(word), SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}

	/**
	 * All stored words, newest search first.
	 */
	public List<Word> all() {
		List<Word> words = new ArrayList<Word>();
		SQLiteDatabase db = getDb();
		Cursor cursor = db.query(TABLE, null, null, null, null, null, "searchtime DESC");
		while (cursor.moveToNext()) {
			words.add(BUILDER.build(cursor));
		}
		cursor.close();
		db.close();
		return words;
	}

	static class WordBuilder extends DatabaseBuilder<Word> {
		@Override
		public ContentValues deconstruct(Word word) {
			ContentValues values = new ContentValues();
			values.put("name", word.getName());
			values.put("searchtime", word.getSearchtime());
			return values;
		}

		@Override
		public Word build(Cursor cursor) {
			Word word = new Word();
			word.setName(cursor.getString(cursor.getColumnIndex("name")));
			word.setSearchtime(cursor.getLong(cursor.getColumnIndex("searchtime")));
			return word;
		}
	}
}
