/*
 * Creates the local SQLite database file "history.db" at schema version 1 with six tables and one
 * index. onCreate runs the create statements once when the file is first made. Every statement
 * uses IF NOT EXISTS, so running one again on an existing schema does no harm. SQLite takes
 * declared types only for affinity and never enforces the lengths in them. "nvarchar(30)" gets
 * TEXT affinity, "int64" and "int" get INTEGER, "bit" gets NUMERIC, and a column with no type
 * keeps whatever it is given.
 */
package com.welnetix.p2p.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnetix.p2p.model.CreditColumns;

class HistoryDbHelper extends SQLiteOpenHelper {

	public HistoryDbHelper(Context context) {
		super(context, "history.db", null, 1);
	}

	/**
	 * Profile rows keyed by user_id. gender defaults to 1 when an insert leaves it out.
	 */
	private static final String CREATE_USERINFO_TABLE = "CREATE TABLE IF NOT EXISTS "
	        + "TB_USERINFO" + "(" + "_id"
	        + " integer primary key autoincrement,"

	        + "user_id" + " nvarchar(30),"

	        + "phone" + " nvarchar(30)," + "nickname"
	        + " nvarchar(30)," + "gender" + " int default 1,"
	        + "birthday" + " nvarchar(30)," + "industry"
	        + " nvarchar(30)," + "icon_url" + " nvarchar(100)," + "integration" + " nvarchar(30),"
	        + "total_credited_num" + " int64,"
	        + "total_credited_money" + " int64" + " )";

	/**
	 * Index on user_id for lookups by user. It must come after TB_USERINFO is created, because it
	 * names that table.
	 */
	private static final String CREATE_USERINFO_INDEX = "CREATE INDEX IF NOT EXISTS IX_USERINFO on "
	        + "TB_USERINFO" + "(" + "user_id" + ")";

	/**
	 * Login records, with the user's data held as a blob. EXTCOL1 to EXTCOL4 have no declared
	 * type, so SQLite stores each value as it is given.
	 */
	private static final String CREATE_LOGIN_USER_TABLE = "CREATE TABLE IF NOT EXISTS "
	        + "TB_LOGIN_USER" + "(" + "_id"
	        + " integer primary key autoincrement," + "USER_ID" + " nvarchar(50),"
	        + "PHONE" + " nvarchar(50)," + "USERDATA" + " blob,"
	        + "LASTLOGINTIME" + " int64," + "TIME_STAMP" + " int64,"
	        + "EXTCOL1" + "," + "EXTCOL2" + "," + "EXTCOL3"
	        + "," + "EXTCOL4" + ")";

	/**
	 * Rank rows, tied to their owner through OWNER_USER_ID.
	 */
	private static final String CREATE_RANK_TABLE = "CREATE TABLE IF NOT EXISTS "
	        + "TB_RANK" + "(" + "_id"
	        + " integer primary key autoincrement," + "PORTRAIT_URL" + " nvarchar(50),"
	        + "OWNER_USER_ID" + " nvarchar(30)," + "USER_ID"
	        + " nvarchar(30)," + "NAME" + " nvarchar(30),"
	        + "SERVER_PHONE_ID" + " nvarchar(20)," + "RANK_STATUS"
	        + " int ," + "RANK_RANGE_VALUE" + " int64," + "RANK_VALUE"
	        + " int64," + "TOTAL_CREDITED_MONEY" + " int64,"
	        + "TOTAL_CREDITED_NUM" + " int64," + "RANK_TYPE" + " int ,"
	        + "EXTCOL1" + "," + "EXTCOL2" + "," + "EXTCOL3"
	        + "," + "EXTCOL4" + ")";

	/**
	 * Ad entries with their media URLs, the local file names and timing fields.
	 */
	private static final String CREATE_ADV_DOWNLOAD_TABLE = "CREATE TABLE IF NOT EXISTS "
	        + "TB_ADV_DOWNLOAD" + "(" + "_id"
	        + " integer primary key autoincrement," + "adtxt"
	        + " nvarchar(50)," + "advid" + " int ,"
	        + "clickAction" + " int ," + "clickurl"
	        + " nvarchar(50)," + "endtime" + " nvarchar(50)," + "image"
	        + " nvarchar(50)," + "myindex" + " int ,"
	        + "ring" + " nvarchar(50)," + "type" + " int ,"
	        + "updatetime" + " nvarchar(50)," + "video"
	        + " nvarchar(50)," + "videofilename" + " nvarchar(50),"
	        + "imagefilename" + " nvarchar(50)," + "ringfilename"
	        + " nvarchar(50)," + "daySegments" + " nvarchar(50),"
	        + "name" + " nvarchar(50)" + ")";

	/**
	 * Messages per owner. READED starts at 0 and SERVER_MESSAGE_ID holds the server's id.
	 */
	private static final String CREATE_MESSAGES_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "TABLE_MESSAGES" + "(" + "_id"
			+ " integer primary key autoincrement," + "OWNER_USER_ID" + " nvarchar(30),"
			+ "MESSAGE_TYPE" + " nvarchar(30),"
			+ "CONTENT" + " nvarchar(100),"
			+ "SERVER_MESSAGE_ID" + " int64,"
			+ "TIME" + " int64," + "READED"
			+ " bit default 0," + "READ_TIME" + " int64" + ")";

	/**
	 * Credit rows. The column names come from CreditColumns, so this table matches HistoryStore's
	 * projection.
	 */
	private static final String CREATE_WORTH_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ "TABLE_MY_WORTH" + "(" + "_id"
			+ " integer primary key autoincrement," + CreditColumns.ownerUserIdColumn + " nvarchar(30),"
			+ CreditColumns.creditedMoneyColumn + " nvarchar(30)," + CreditColumns.timeColumn
			+ " int64)";

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_USERINFO_TABLE);

		db.execSQL(CREATE_USERINFO_INDEX);

		db.execSQL(CREATE_LOGIN_USER_TABLE);

		db.execSQL(CREATE_RANK_TABLE);

		db.execSQL(CREATE_ADV_DOWNLOAD_TABLE);

		db.execSQL(CREATE_MESSAGES_TABLE);

		db.execSQL(CREATE_WORTH_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
