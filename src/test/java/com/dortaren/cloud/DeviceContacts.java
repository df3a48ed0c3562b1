/*
 * Keeps every inserted row in one in-memory SQLite table, with a contacts view over it, and picks
 * each query's target from the URI's path segments. insert fills in each row's contact and sort
 * fields from its own new row id, so each row is also its own contact.
 */
package com.dortaren.cloud;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

/**
 * Host adaptation: the device's contacts provider (authority com.android.contacts), which
 * Robolectric lacks. It keeps phone rows inserted at Phone.CONTENT_URI (display_name, data1 = the
 * number, data15 = a photo) and answers the queries the app makes: the phones (with selection),
 * phones/filter/<number>, contacts, and contacts/<id>/photo.
 */
public class DeviceContacts extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, data1 TEXT,"
				+ " photo_id INTEGER, data15 BLOB, sort_key_alt TEXT)");
		// The view renames contact_id to _id, so a contacts query sees one contact per data row.
		db.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, display_name, photo_id FROM data");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		List<String> path = uri.getPathSegments();
		if (path.size() == 4 && path.get(2).equals("filter")) {
			// For data/phones/filter/123 the segments are data, phones, filter and 123, so only
			// rows whose number equals 123 exactly match.
			return db.query("data", projection, "data1 = ?", new String[] { path.get(3) }, null, null, sort);
		} else if (path.size() == 3 && path.get(2).equals("photo")) {
			// For contacts/5/photo, path.get(1) is 5; rows without a photo are left out.
			return db.query("data", new String[] { "data15" }, "contact_id = ? AND data15 IS NOT NULL",
					new String[] { path.get(1) }, null, null, null);
		}
		return db.query(path.get(0).equals("contacts") ? "contacts" : "data", projection, selection, args, null, null, sort);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The row id is known only after the insert, so the derived columns are written by a
		// second update.
		long id = db.insert("data", null, values);
		ContentValues more = new ContentValues();
		more.put("contact_id", id);
		more.put("sort_key_alt", values.getAsString("display_name"));
		// photo_id is set only when a photo was given, so the view's photo_id is null for contacts
		// without one.
		more.put("photo_id", values.containsKey("data15") ? id : null);
		db.update("data", more, "_id = " + id, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update("data", values, selection, args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("data", selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
