/*
 * An in-memory SQLite table stands in for the media store. Each insert is tagged with the volume
 * named by the URI's first path segment, and queries are limited to that volume. Updates and
 * deletes apply the caller's selection across both volumes.
 */
package com.dortaren.cloud.music;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Host adaptation: the device's media store (authority media), which Robolectric lacks. It keeps
 * the audio rows inserted at MediaStore.Audio.Media.EXTERNAL_CONTENT_URI or INTERNAL_CONTENT_URI,
 * each under its volume, and answers queries on them.
 */
public class DeviceMedia extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// With a null path the database lives in memory, so its rows last only as long as this
		// provider.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, volume TEXT, title TEXT, title_key TEXT, _data TEXT,"
				+ " artist TEXT, album TEXT, year INTEGER, duration INTEGER, date_modified INTEGER, mime_type TEXT,"
				+ " _display_name TEXT, is_music INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// For EXTERNAL_CONTENT_URI the first segment is external, which keeps internal and
		// external rows apart.
		String[] volume = { uri.getPathSegments().get(0) };
		// The volume clause is ANDed in front of the caller's selection, and its argument is put
		// first so the placeholders line up; with no args, only the volume is bound.
		return db.query("audio", projection, DatabaseUtils.concatenateWhere("volume = ?", selection),
				args == null ? volume : DatabaseUtils.appendSelectionArgs(volume, args), null, null, sort);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The values are copied, so the caller's object never gets the added columns.
		ContentValues row = new ContentValues(values);
		row.put("volume", uri.getPathSegments().get(0));
		// With no title_key given, the title itself serves as the sort key.
		if (!row.containsKey("title_key")) {
			row.put("title_key", row.getAsString("title"));
		}
		return ContentUris.withAppendedId(uri, db.insert("audio", null, row));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update("audio", values, selection, args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("audio", selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
