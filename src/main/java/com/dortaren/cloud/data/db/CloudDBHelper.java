/*
 * Creates the app's SQLite schema: two title/content key-value tables named by Database constants,
 * plus the cdCommon table of content strings with a count and a time. Every statement uses IF NOT
 * EXISTS, so onUpgrade can rerun onCreate, and Database.initDataTable calls onCreate directly
 * before adding rows.
 */
package com.dortaren.cloud.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CloudDBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "dbDortaren";
	public final static int DB_VERSION = 2;

	public CloudDBHelper(Context ctx) {
		super(ctx, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer strBuf = new StringBuffer();

		strBuf.append("Create table IF NOT EXISTS ").append(
				Database.USER_TABLE_NAME);
		strBuf.append("(").append(Database.COLUMN_TITLE).append(
				" varchar(32) not null, ");
		strBuf.append(Database.COLUMN_CONTENT).append(" text not null)");
		db.execSQL(strBuf.toString());

		StringBuffer strBuf1 = new StringBuffer();

		strBuf1.append("Create table IF NOT EXISTS ").append(
				Database.SET_TABLE_NAME);
		strBuf1.append("(").append(Database.COLUMN_TITLE).append(
				" varchar(32) not null, ");
		strBuf1.append(Database.COLUMN_CONTENT).append(" text not null)");
		db.execSQL(strBuf1.toString());

		// myid is assigned by SQLite and is the key that Database.delete matches on.
		db.execSQL("create table if not exists cdCommon(myid integer PRIMARY KEY autoincrement,content varchar(20),count integer,time integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Rerunning creation adds any missing table and leaves existing tables and their rows as
		// they are.
		onCreate(db);
	}

	/**
	 * Returns true only when the count query succeeds and reports zero rows. A null name, a
	 * failing query such as one on a missing table, or a non-empty table gives false.
	 */
	private boolean IsNeedInitDate(String tableName, SQLiteDatabase db) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		String sql = "select count(*) from " + tableName.trim();
		try {
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count == 0) {
					result = true;
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

}
