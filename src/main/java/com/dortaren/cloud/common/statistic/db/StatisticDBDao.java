/*
 * Reads and writes rows of the "record" table through StatisticDbOpenHelper, mapping each row to a
 * PhoneBehaviorEntity. Each method gets a database from the helper, performs one operation and
 * closes it. Rows are identified by their time string: update and delete match on time, so rows
 * that share a time are changed or removed together. addRecord does not write appid; it is set
 * later through updateRecord.
 */
package com.dortaren.cloud.common.statistic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortaren.cloud.common.statistic.entity.PhoneBehaviorEntity;

import java.util.ArrayList;

public class StatisticDBDao {
	public static final String RECORD_TABLE = "record";

	private Context mContext;
	StatisticDbOpenHelper mDbOpenHelper;

	public StatisticDBDao(Context context) {
		mContext = context;
		mDbOpenHelper = new StatisticDbOpenHelper(mContext);
	}

	/**
	 * Inserts every column except appid, which is filled in later by updateRecord.
	 */
	public void addRecord(PhoneBehaviorEntity record) {
		SQLiteDatabase db = mDbOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("time", record.getTime());
			values.put("online", record.getOnline());
			values.put("recordnized_name", record.getRecordnized_name());
			values.put("is_call_out_sussess",
					record.getIs_call_out_sussess());
			values.put("contact_name", record.getContact_name());
			values.put("upload_sussess", record.getUpload_sussess());

			// The insert result is not checked; SQLiteDatabase.insert returns -1 on failure.
			db.insert(RECORD_TABLE, null, values);
			db.close();
		}
	}

	/**
	 * 更新本地记录信息，如appid,上传结果状态等信息
	 */
	public void updateRecord(String time, PhoneBehaviorEntity record) {
		// Writes all seven columns, including appid, over the matching rows.
		SQLiteDatabase db = mDbOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("appid", record.getAppID());
			values.put("time", record.getTime());
			values.put("online", record.getOnline());
			values.put("recordnized_name", record.getRecordnized_name());
			values.put("is_call_out_sussess",
					record.getIs_call_out_sussess());
			values.put("contact_name", record.getContact_name());
			values.put("upload_sussess", record.getUpload_sussess());
			// Every row whose time equals the record's time is overwritten with these values.
			db.update(RECORD_TABLE, values, "time = ?",
					new String[] { record.getTime() });//按记录的时间点匹配要更新的记录

			db.close();
		}
	}

	/**
	 * Returns an empty list when the table has no rows; columns are looked up by name on each row.
	 */
	public ArrayList<PhoneBehaviorEntity> getAllRecord() {
		SQLiteDatabase db = mDbOpenHelper.getReadableDatabase();
		Cursor cursor = db.query(RECORD_TABLE, null, null, null, null, null,
				null);
		ArrayList<PhoneBehaviorEntity> list = new ArrayList<PhoneBehaviorEntity>();
		if (db.isOpen() && cursor != null) {
			while (cursor.moveToNext()) {
				PhoneBehaviorEntity record = new PhoneBehaviorEntity();
				record.setAppID(cursor.getString(cursor
						.getColumnIndex("appid")));
				record.setTime(cursor.getString(cursor.getColumnIndex("time")));
				record.setOnline(cursor.getInt(cursor.getColumnIndex("online")));
				record.setRecordnized_name(cursor.getString(cursor
						.getColumnIndex("recordnized_name")));
				record.setIs_call_out_sussess(cursor.getInt(cursor.getColumnIndex("is_call_out_sussess")));
				record.setContact_name(cursor.getString(cursor
						.getColumnIndex("contact_name")));

				record.setUpload_sussess(cursor.getInt(cursor.getColumnIndex("upload_sussess")));

				list.add(record);
			}
			cursor.close();
			db.close();
		}
		return list;
	}

	/**
	 * 判断统计表中是否有记录
	 */
	public boolean haveCalledRecord() {
		// moveToFirst returns true only when the query produced at least one row.
		boolean haveRecord = false;
		SQLiteDatabase db = mDbOpenHelper.getReadableDatabase();
		Cursor cursor = db.query(RECORD_TABLE, null, null, null, null, null,
				null);
		if (db.isOpen()) {
			if (cursor.moveToFirst()) {
				haveRecord = true;
			}
			cursor.close();
			db.close();
		}
		return haveRecord;
	}

	/**
	 * Removes every row whose time equals the record's time, not just one of them.
	 */
	public void deleteRecord(PhoneBehaviorEntity record) {
		SQLiteDatabase db = mDbOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(RECORD_TABLE, "time=?", new String[] { record.getTime() });
			db.close();
		}
	}

	/**
	 * Deletes every row but keeps the table and its schema.
	 */
	public void clearTable() {
		SQLiteDatabase db = mDbOpenHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("delete from record");
			db.close();
		}
	}

}
