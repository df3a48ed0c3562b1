/*
 * Creates and opens the SQLite file dbStatistic at schema version 1, with a single table named by
 * StatisticDBDao.RECORD_TABLE.
 */
package com.dortaren.cloud.common.statistic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The call-statistics database: one row per dial attempt in table "record".
 */
public class StatisticDbOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "dbStatistic";
	private static final int DB_VERSION = 1;

	public StatisticDbOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT means _id values are never reused, even after rows are deleted.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + StatisticDBDao.RECORD_TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, appid TEXT, time TEXT,"
				+ " online INTEGER, recordnized_name TEXT, is_call_out_sussess INTEGER,"
				+ " contact_name TEXT, upload_sussess INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all stored rows and rebuilds the table empty; no data is
		// migrated.
		db.execSQL("DROP TABLE IF EXISTS " + StatisticDBDao.RECORD_TABLE);
		onCreate(db);
	}
}
