/*
 * Wraps a database opened through CloudDBHelper and offers two kinds of storage. The user and
 * settings tables are key/value stores addressed by title. sqlRead falls back to
 * GetFieldDefaultData for a missing or empty value and writes that default back, while
 * initDataTable adds many keys at once. The cdCommon methods keep a list of content strings ranked
 * by count and time, and each of them opens the writable database and closes it afterwards.
 * Instances come from the two static factories, which return null when the database cannot be
 * opened.
 */
package com.dortaren.cloud.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dortaren.cloud.Loger.Loger;

import java.util.ArrayList;

public class Database {
	/**
	 * Built in the context constructor. It hands out the SQLiteDatabase handles and is closed by
	 * dbClose.
	 */
	private CloudDBHelper dbHelper = null;
	/**
	 * Every query goes through this handle. openDatabase sets it, and the cdCommon methods and
	 * dbClose close it, so after those calls openDatabase must run again before the key/value
	 * methods are used.
	 */
	public SQLiteDatabase dbSQLite;
	// datebase opened or not

	public static boolean isDataOpened = false;

	// table and column names
	public static final String USER_TABLE_NAME = "cdUserInfo";
	public static final String SET_TABLE_NAME = "cdSetting";

	public static final String FAVRITE_TABLE_NAME = "cdFavrite";
	public static final String COOPERATE_TABLE_NAME = "cdCooperate";

	/**
	 * Both key/value tables use these two columns: title is the key and content holds the stored
	 * string.
	 */
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_CONTENT = "content";
	public static final String COMMON_TABLE_NAME = "cdCommon";

	Context context;

	private Database() {
	}

	private Database(Context ctx) {
		context = ctx;
		dbHelper = new CloudDBHelper(context);
	}

	/**
	 * Opens read-only when isRead is true and read-write otherwise. Any exception from the helper
	 * yields false and leaves dbSQLite unchanged. On success the static isDataOpened flag becomes
	 * true, and that flag is shared by every instance.
	 */
	public boolean openDatabase(boolean isRead) {

		boolean isSuccess;

		try {
			if (isRead) {
				dbSQLite = dbHelper.getReadableDatabase();
			} else {
				dbSQLite = dbHelper.getWritableDatabase();
			}
			isDataOpened = true;
			isSuccess = true;
		} catch (Exception e) {
			isSuccess = false;
		}
		return isSuccess;
	}

	/**
	 * Returns null instead of throwing when the writable database cannot be opened, so callers
	 * must check the result.
	 */
	public static Database getWriteableDatabase(Context ctx) {
		Database db = new Database(ctx);
		boolean isSuccess = db.openDatabase(false);

		if (!isSuccess)
			db = null;
		return db;
	}

	/**
	 * Works like getWriteableDatabase but opens the database through getReadableDatabase.
	 */
	public static Database getReadableDatabase(Context ctx) {
		Database db = new Database(ctx);
		boolean isSuccess = db.openDatabase(true);

		if (!isSuccess)
			db = null;
		return db;
	}

	/**
	 * 首次使用软件时，数据库初始化
	 */
	public void initDataTable() {
		Loger.d("database.CloudDBHelper.Database.initDataTable", "-------->");
		// Creates any missing table first so the inserts below have a target. Rows are added by
		// plain insert, and titles that are already present are not checked.
		dbHelper.onCreate(dbSQLite);

		/**
		 * UserInfo
		 */
		sqlInsert(Database.USER_TABLE_NAME, "userid", GetFieldDefaultData(
				Database.USER_TABLE_NAME, "userid"));
		sqlInsert(Database.USER_TABLE_NAME, "accountname", GetFieldDefaultData(
				Database.USER_TABLE_NAME, "accountname"));
		sqlInsert(Database.USER_TABLE_NAME, "accountpswd", GetFieldDefaultData(
				Database.USER_TABLE_NAME, "accountpswd"));
		sqlInsert(Database.USER_TABLE_NAME, "nickname", GetFieldDefaultData(
				Database.USER_TABLE_NAME, "nickname"));
		sqlInsert(Database.USER_TABLE_NAME, "gender", GetFieldDefaultData(
				Database.USER_TABLE_NAME, "gender"));
		sqlInsert(Database.USER_TABLE_NAME, "signature", GetFieldDefaultData(
				Database.USER_TABLE_NAME, "signature"));
		sqlInsert(Database.USER_TABLE_NAME, "knowledgenum",
				GetFieldDefaultData(Database.USER_TABLE_NAME, "knowledgenum"));
		sqlInsert(Database.USER_TABLE_NAME, "knowledgesum",
				GetFieldDefaultData(Database.USER_TABLE_NAME, "knowledgesum"));
		sqlInsert(Database.USER_TABLE_NAME, "questionnum", GetFieldDefaultData(
				Database.USER_TABLE_NAME, "questionnum"));
		sqlInsert(Database.USER_TABLE_NAME, "location", GetFieldDefaultData(
				Database.USER_TABLE_NAME, "location"));
		// city and portrait are written as literals that match what GetFieldDefaultData returns
		// for those fields.
		sqlInsert(Database.USER_TABLE_NAME, "city", "未知城市");

		sqlInsert(Database.USER_TABLE_NAME, "portrait", "portrait_sys_default");

		/**
		 * SetInfo
		 */
		sqlInsert(Database.SET_TABLE_NAME, "voice_type", GetFieldDefaultData(
				Database.SET_TABLE_NAME, "voice_type"));
		sqlInsert(Database.SET_TABLE_NAME, "voice_role", GetFieldDefaultData(
				Database.SET_TABLE_NAME, "voice_role"));
		sqlInsert(Database.SET_TABLE_NAME, "flow_mode", GetFieldDefaultData(
				Database.SET_TABLE_NAME, "saveflow"));
		sqlInsert(Database.SET_TABLE_NAME, "last_remind_upt_date",
				GetFieldDefaultData(Database.SET_TABLE_NAME,
						"last_remind_upt_date"));
		sqlInsert(Database.SET_TABLE_NAME, "voice_read", GetFieldDefaultData(
				Database.SET_TABLE_NAME, "voice_read"));

		sqlInsert(Database.SET_TABLE_NAME, "randomchat_voice_read",
				GetFieldDefaultData(Database.SET_TABLE_NAME,
						"randomchat_voice_read"));
		sqlInsert(Database.SET_TABLE_NAME, "translate_mode",
				GetFieldDefaultData(Database.SET_TABLE_NAME, "translate_mode"));
		sqlInsert(Database.SET_TABLE_NAME, "xunfeiFailed_count",
				GetFieldDefaultData(Database.SET_TABLE_NAME,
						"xunfeiFailed_count"));

		sqlInsert(Database.SET_TABLE_NAME, "autoread", GetFieldDefaultData(
				Database.SET_TABLE_NAME, "autoread"));
		sqlInsert(Database.SET_TABLE_NAME, "shareweibo", GetFieldDefaultData(
				Database.SET_TABLE_NAME, "shareweibo"));
		sqlInsert(Database.SET_TABLE_NAME, "musictype", GetFieldDefaultData(
				Database.SET_TABLE_NAME, "musictype"));
		sqlInsert(Database.SET_TABLE_NAME, "oritentation_config",
				GetFieldDefaultData(Database.SET_TABLE_NAME,
						"oritentation_config"));

		sqlInsert(Database.SET_TABLE_NAME, "host_nickname", GetFieldDefaultData(
				Database.SET_TABLE_NAME, "host_nickname"));
		sqlInsert(Database.SET_TABLE_NAME, "quit_voice", GetFieldDefaultData(
				Database.SET_TABLE_NAME, "quit_voice"));
		sqlInsert(Database.SET_TABLE_NAME, "float_window", GetFieldDefaultData(
				Database.SET_TABLE_NAME, "float_window"));
		sqlInsert(Database.SET_TABLE_NAME, "mapAppChoose", GetFieldDefaultData(
				Database.SET_TABLE_NAME, "mapAppChoose"));

		sqlInsert(Database.SET_TABLE_NAME, "iIsEverUseCarMode",
				GetFieldDefaultData(Database.SET_TABLE_NAME, "iIsEverUseCarMode"));

	}

	/**
	 * 将userinfo表 恢复为默认值
	 */
	public void setDefaultUserTable() {
		// Resets values by update, so only titles that already have a row change. userid is left
		// as it is.
		sqlUpdate(Database.USER_TABLE_NAME, "accountname",
				GetFieldDefaultData(Database.USER_TABLE_NAME, "accountname"));
		sqlUpdate(Database.USER_TABLE_NAME, "accountpswd",
				GetFieldDefaultData(Database.USER_TABLE_NAME, "accountpswd"));
		sqlUpdate(Database.USER_TABLE_NAME, "nickname",
				GetFieldDefaultData(Database.USER_TABLE_NAME, "nickname"));
		sqlUpdate(Database.USER_TABLE_NAME, "gender",
				GetFieldDefaultData(Database.USER_TABLE_NAME, "gender"));
		sqlUpdate(Database.USER_TABLE_NAME, "signature",
				GetFieldDefaultData(Database.USER_TABLE_NAME, "signature"));
		sqlUpdate(Database.USER_TABLE_NAME, "knowledgenum",
				GetFieldDefaultData(Database.USER_TABLE_NAME, "knowledgenum"));
		sqlUpdate(Database.USER_TABLE_NAME, "knowledgesum",
				GetFieldDefaultData(Database.USER_TABLE_NAME, "knowledgesum"));
		sqlUpdate(Database.USER_TABLE_NAME, "questionnum",
				GetFieldDefaultData(Database.USER_TABLE_NAME, "questionnum"));
		sqlUpdate(Database.USER_TABLE_NAME, "location",
				GetFieldDefaultData(Database.USER_TABLE_NAME, "location"));
		sqlUpdate(Database.USER_TABLE_NAME, "city", "未知城市");
		sqlUpdate(Database.USER_TABLE_NAME, "portrait", "portrait_sys_default");
	}

	/**
	 * 根据表名和字段名获取默认字段数据
	 * 
	 * @param strTable
	 *            表名
	 * @param strField
	 *            字段名
	 * @return 默认字段数据
	 */
	public String GetFieldDefaultData(String strTable, String strField) {
		// An unknown table or an unknown field falls through to the empty string. strTable and
		// strField must be non-null because equals is called on them.
		String strRet = "";
		if (strTable.equals(Database.USER_TABLE_NAME)) {
			if (strField.equals("userid")) {
				strRet = "0000000000";
			} else if (strField.equals("accountname")) {
				strRet = "";
			} else if (strField.equals("accountpswd")) {
				strRet = "";
			} else if (strField.equals("nickname")) {
				strRet = "";
			} else if (strField.equals("gender")) { // 0:男；1:女；2：未设置
				strRet = "2";
			} else if (strField.equals("signature")) {
				strRet = "";
			} else if (strField.equals("intelligence")) {
				strRet = "70.00";
			} else if (strField.equals("knowledgenum")) {
				strRet = "0";
			} else if (strField.equals("knowledgesum")) {
				strRet = "0";
			} else if (strField.equals("questionnum")) {
				strRet = "0";
			} else if (strField.equals("flowernum")) {
				strRet = "0";
			} else if (strField.equals("friendsnum")) {
				strRet = "0";
			} else if (strField.equals("constellation")) { // 0表示不设置
				strRet = "0";
			} else if (strField.equals("checktime")) { // 最近一次登录（签到）时间
				strRet = "";
			} else if (strField.equals("location")) { // GPS位置
				strRet = "";
			} else if (strField.equals("history")) { // 签名历史
				strRet = "";
			} else if (strField.equals("city")) {
				strRet = "未知城市";
			} else if (strField.equals("contact")) { // 联系方式
				strRet = "";
			} else if (strField.equals("addressbook")) { // 通讯录
				strRet = "";
			} else if (strField.equals("mysoft")) {
				strRet = "";
			} else if (strField.equals("portrait")) {
				strRet = "portrait_sys_default";
			} else if (strField.equals("iportraittype")) {
				strRet = "1";
			} else if (strField.endsWith("lastRecordSubmit")) {
				strRet = "";
			} else if (strField.endsWith("lastRecordAsk")) {
				strRet = "";
			} else if (strField.endsWith("teachTimes")) {
				strRet = "0";
			} else if (strField.endsWith("strIQRatio")) { // 智商比率
				strRet = "0/4";
			}
		} else if (strTable.equals(Database.SET_TABLE_NAME)) {
			if (strField.equals("voice_type")) {
				strRet = "1";
			} else if (strField.equals("voice_role")) {
				strRet = "1|7";
			} else if (strField.equals("auto_updt_location")) {
				strRet = "1";
			} else if (strField.equals("search_engine")) {
				strRet = "2";
			} else if (strField.equals("voice_read")) {
				strRet = "1";
			} else if (strField.equals("randomchat_voice_read")) {
				strRet = "0";
			} else if (strField.equals("translate_mode")) {
				strRet = "0";
			} else if (strField.equals("flow_mode")) {
				strRet = "0";
			} else if (strField.equals("last_remind_upt_date")) {
				strRet = "2013-06-24";
			} else if (strField.equals("shareweibo")) {
				strRet = "1";
			} else if (strField.equals("alarm")) {
				strRet = "";
			} else if (strField.equals("noise_detect")) {
				strRet = "1";
			} else if (strField.equals("recognize_popup")) {
				strRet = "2";
			} else if (strField.equals("xunfeiFailed_count")) {
				strRet = "0";// 讯飞合成失败的次数
			} else if (strField.equals("callSms_voiceReport")) {
				strRet = "3";
			} else if (strField.equals("shake_sensitivity")) {
				strRet = "5500";
			} else if (strField.equals("oritentation_config")) {
				strRet = "0";
			} else if (strField.equals("host_nickname")) {
				strRet = "主人";
			} else if (strField.equals("musictype")) {
				strRet = "1";
			} else if (strField.equals("background_path")) {
				strRet = "";
			} else if (strField.equals("isFirstUse")) {
				strRet = "1";
			} else if (strField.equals("launcher_toggle_gps")) {
				strRet = "1";
			} else if (strField.equals("bluetoothEarphone_Launch")) {
				strRet = "1";
			} else if (strField.equals("show_Navigator")) {
				strRet = "1";
			} else if (strField.equals("msg_notify")) {
				strRet = "1";
			} else if (strField.equals("show_dynamic")) {
				strRet = "1";
			} else if (strField.equals("lastlaunched_time")) {
				strRet = "2012-07-23";
			} else if (strField.equals("firstlaunch_teachme")) {
				strRet = "1";
			} else if (strField.equals("firstlaunch_mostuse")) {
				strRet = "1";
			} else if (strField.equals("count_launch")) {
				strRet = "0";
			} else if (strField.equals("message_noticed")) {
				strRet = "0";
			} else if (strField.equals("quit_voice")) {
				strRet = "1";
			} else if (strField.equals("float_window")) {
				strRet = "0";
			} else if (strField.equals("mapAppChoose")) {
				strRet = "-1";
			} else if (strField.equals("iIsEverUseCarMode")) {
				strRet = "0";
			}

		}
		return strRet;
	}

	/**
	 * 读取数据；记录不存在或为空时写入并返回默认值
	 */
	public String sqlRead(String strTable, String strTitle) {
		// null means there was no row or the query failed. The finally block returns the default
		// in both the null and the empty case, but it inserts for null and updates for empty.
		String strRt = null;

		try {
			String[] columns = { COLUMN_TITLE, COLUMN_CONTENT };

			// Only the first matching row is read, and column index 1 is content.
			Cursor curData = dbSQLite.query(strTable, columns, COLUMN_TITLE
					+ "=?", new String[] { strTitle }, null, null, null);
			int iRecNum = curData.getCount();
			if (iRecNum > 0) {
				curData.moveToFirst();
				strRt = curData.getString(1);
			}
			if (curData != null) {
				curData.close();
			}
		} catch (Exception e) {
			Loger.d("msg", strTable + "|" + strTitle);
			// A failed query is handled as a missing row, so the finally block will insert the
			// default.
			strRt = null;
			e.printStackTrace();
		} finally {
			String strRetTemp = "";
			try {
				// Example: reading voice_type from cdSetting with no row leaves strRt null. The
				// default is "1", the row (voice_type, 1) is inserted and "1" is returned. If the
				// row existed with empty content, it is updated to "1" instead.
				if (strRt == null || strRt.length() < 1) {
					if (strTitle.equals("userid")) {
						// A missing or empty userid is handled as a fresh database, so all the
						// starting rows are written first. The default for userid is still written
						// after that.
						initDataTable();
					}
					strRetTemp = GetFieldDefaultData(strTable, strTitle);
					if (strRt == null) {
						sqlInsert(strTable, strTitle, strRetTemp);
					} else {
						sqlUpdate(strTable, strTitle, strRetTemp);
					}
					strRt = strRetTemp;
				}
			} catch (Exception excep) {
				// Failures while writing the default are only printed. strRt keeps whatever value
				// it had before the failure.
				excep.printStackTrace();
			}
		}

		return strRt;
	}

	/**
	 * 插入数据
	 * 
	 * @param strTable
	 *            表名
	 * @param strTitle
	 *            标题
	 * @param strContent
	 *            内容
	 */
	public void sqlInsert(String strTable, String strTitle, String strContent) {
		try {
			// The table name is joined into the statement text, while title and content go in as
			// bind arguments.
			String strSQL = "insert into " + strTable + "(" + COLUMN_TITLE
					+ "," + COLUMN_CONTENT + ") ";
			strSQL += "values(?,?);";
			dbSQLite.execSQL(strSQL, new Object[] { strTitle, strContent });
		} catch (Exception e) {
			// Errors are logged and swallowed, so a failed insert is invisible to the caller.
			Loger.d("Database.sqlUpdate", "sqlInsert Exception");
			e.printStackTrace();
		}
		return;
	}

	public void sqlUpdate(String strTable, String strTitle, String strContent) {
		try {
			// Changes every row with the given title. If no row has that title, nothing happens
			// and no row is added.
			String strSQL = "update " + strTable + " set " + COLUMN_CONTENT
					+ "=?" + " where " + COLUMN_TITLE + "=?";
			dbSQLite.execSQL(strSQL, new Object[] { strContent, strTitle });
		} catch (Exception e) {
			Loger.e("Database.sqlUpdate", "sqlUpdate Exception");
			e.printStackTrace();
		}
		return;
	}

	/**
	 * 删除数据
	 * 
	 * @param strTable
	 *            表名
	 * @param strTitle
	 *            将删除的数据对应的标题
	 */
	public void sqlDelete(String strTable, String strTitle) {
		try {
			// Removes every row with that title. Errors are logged and swallowed.
			dbSQLite.delete(strTable, Database.COLUMN_TITLE + "=?",
					new String[] { strTitle });
		} catch (Exception e) {
			Loger.v("Exception", "sqlDelete");
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Returns at most ten content strings, highest count first and, for equal counts, latest time
	 * first, and skips null content. If the open fails, the result is an empty list.
	 */
	public ArrayList<String> find() {
		ArrayList<String> arrayList = new ArrayList<String>();
		isDataOpened = openDatabase(false);
		if (isDataOpened) {
			Cursor cursor = dbSQLite
					.rawQuery(
							"select content from cdCommon order by count desc,time desc limit 10",
							null);
			int i = 0;
			while (cursor.moveToNext()) {
				String content = cursor.getString(cursor
						.getColumnIndex("content"));
				if (content != null) {
					// i equals the list size at this point, so add(i, content) appends.
					arrayList.add(i, content);
					i++;
				}
			}
			cursor.close();
			// Closes the handle that the key/value methods also use.
			dbSQLite.close();
		}
		return arrayList;
	}

	/**
	 * Inserts a new row on every call, even when the same content is already stored. SQLite
	 * assigns myid.
	 */
	public void add(String content, int count, long time) {
		isDataOpened = openDatabase(false);
		if (isDataOpened) {
			dbSQLite.execSQL(
					"insert into cdCommon(content,count,time) values(?,?,?)",
					new Object[] { content, Integer.valueOf(count),
							Long.valueOf(time) });
			dbSQLite.close();
		}
	}

	/**
	 * Sets count and time on every row whose content matches. Content that is not in the table
	 * changes nothing.
	 */
	public void update(String content, int count, long time) {
		isDataOpened = openDatabase(false);
		if (isDataOpened) {
			dbSQLite.execSQL(
					"update cdCommon set count=?,time=? where content=?",
					new Object[] { Integer.valueOf(count), Long.valueOf(time),
							content });
			dbSQLite.close();
		}
	}

	/**
	 * _id is compared with the autoincrement myid column.
	 */
	public void delete(int _id) {
		isDataOpened = openDatabase(false);
		if (isDataOpened) {
			dbSQLite.execSQL("delete from cdCommon where myid=?",
					new Object[] { Integer.valueOf(_id) });
			dbSQLite.close();
		}
	}

	// 关闭数据库及帮助类
	public void dbClose() {
		// The check lets this run when the handle is null or was already closed by a cdCommon
		// method.
		if (dbSQLite != null && dbSQLite.isOpen()) {
			dbSQLite.close();
		}
		if (dbHelper != null) {
			dbHelper.close();
		}
		// Resetting the static flag affects every instance, not just this one.
		isDataOpened = false;
	}
}
