/*
 * Backs the "media" authority in tests with one in-memory SQLite table, audio. RingtoneManager and
 * the app can then insert, update, query and delete audio rows through the content resolver.
 * Before an insert or update, every ContentValues key that is not yet a column is added. A numeric
 * last path segment narrows query, update and delete to that _id.
 */
package com.evvalio.ring;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

/**
 * The host's part, as a phone has it: a small media store (authority "media") over one in-memory
 * SQLite table, so that the app can add ringtones and read their titles. Columns are added as the
 * app uses them.
 */
public class DeviceMediaStore extends ContentProvider {
	/**
	 * Created in onCreate, so the table exists only for this provider's lifetime.
	 */
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT)");
		return true;
	}

	private void addColumns(ContentValues values) {
		Set<String> known = new HashSet<String>();
		Cursor c = db.rawQuery("PRAGMA table_info(audio)", null);
		while (c.moveToNext()) {
			known.add(c.getString(1));
		}
		c.close();
		for (String key : values.keySet()) {
			if (!known.contains(key)) {
				// Double quotes are stripped from the key before it is quoted as the column name.
				// The column gets no declared type, so SQLite keeps each value's own type.
				db.execSQL("ALTER TABLE audio ADD COLUMN \"" + key.replace("\"", "") + "\"");
			}
		}
	}

	private String where(Uri uri, String selection) {
		String last = uri.getLastPathSegment();
		// Only an all-digit last segment counts as an id. For example, a uri ending in /5 with
		// selection "title=?" becomes "(title=?) AND _id=5", and a uri with a non-numeric ending
		// keeps the selection as given.
		if (last == null || !last.matches("\\d+")) {
			return selection;
		}
		String byId = "_id=" + last;
		return selection == null ? byId : "(" + selection + ") AND " + byId;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return db.query("audio", projection, where(uri, selection), args, null, null, order);
	}

	@Override
	public String getType(Uri uri) {
		// Every uri reports audio/mpeg, whether it names one row or the whole collection.
		return "audio/mpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		addColumns(values);
		// The new row id is appended to the uri that was passed in, and that uri is returned to
		// the caller.
		return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("audio", where(uri, selection), args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		addColumns(values);
		return db.update("audio", values, where(uri, selection), args);
	}
}
