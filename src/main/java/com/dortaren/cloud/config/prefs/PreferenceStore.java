package com.dortaren.cloud.config.prefs;

import android.content.Context;

import com.dortaren.cloud.data.db.Database;

/**
 * Key/value settings in the app database (tables cdSetting, cdUserInfo, cdCooperate), reached
 * through data.db.Database. Reads fall back to the table defaults as Database.sqlRead does;
 * writes go to the database at once, and commit (also named save and close) closes the connection.
 */
public class PreferenceStore {

	private final Database db;

	private PreferenceStore(Database db) {
		this.db = db;
	}

	public static PreferenceStore getInstance(Context context) {
		return new PreferenceStore(Database.getWriteableDatabase(context));
	}

	public static PreferenceStore getReadableInstance(Context context) {
		return new PreferenceStore(Database.getReadableDatabase(context));
	}

	public static PreferenceStore getEditor(Context context) {
		return getInstance(context);
	}

	public static PreferenceStore open(Context context) {
		return getInstance(context);
	}

	public static PreferenceStore load(Context context) {
		return getInstance(context);
	}

	public String getString(String table, String key) {
		return db.sqlRead(table, key);
	}

	public String getValue(String table, String key) {
		return getString(table, key);
	}

	/** Writes the value; the row is created with its default first when it is missing. */
	public void putString(String table, String key, String value) {
		db.sqlRead(table, key);
		db.sqlUpdate(table, key, value);
	}

	public void put(String table, String key, String value) {
		putString(table, key, value);
	}

	public void putValue(String table, String key, String value) {
		putString(table, key, value);
	}

	public void setValue(String table, String key, String value) {
		putString(table, key, value);
	}

	public void commit() {
		db.dbClose();
	}

	public void save() {
		commit();
	}

	public void close() {
		commit();
	}
}
