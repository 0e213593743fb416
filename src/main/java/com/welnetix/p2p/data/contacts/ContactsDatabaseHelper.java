/*
 * Creates the contacts.db SQLite database at version 1 with two tables, one for app contacts and
 * one for their phone numbers. Rows in TB_PHONE_NUMBER point back to their contact through
 * APP_CONTACT_ID, which insertContacts fills with the new contact row's id.
 */
package com.welnetix.p2p.data.contacts;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 联系人数据库Helper
 */
class ContactsDatabaseHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "contacts.db";
	public static final int DATABASE_VERSION = 1;
	public static final String TABLE_APP_CONTACT = "TB_APP_CONTACT";
	public static final String TABLE_PHONE_NUMBER = "TB_PHONE_NUMBER";

	/**
	 * SQLite gives the nvarchar columns text affinity and does not enforce their lengths.
	 * IS_REGISTERED starts at 0 when an insert leaves it out.
	 */
	private static final String CREATE_APP_CONTACT_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_APP_CONTACT
			+ "("
			+ "_id integer primary key autoincrement,"
			+ "IS_REGISTERED"
			+ " bit DEFAULT 0,"
			+ "OWNER_USER_ID"
			+ " nvarchar(30),"
			+ "CREDIT_AMOUNT"
			+ " nvarchar(30),"
			+ "SORT_KEY"
			+ " nvarchar(30),"
			+ "SPELLCHAR"
			+ " nvarchar(30),"
			+ "USERNAME"
			+ " nvarchar(50),"
			+ "PHONE"
			+ " nvarchar(30),"
			+ "PIN_YIN"
			+ " nvarchar(30),"
			+ "NICKNAME"
			+ " nvarchar(30),"
			+ "PORTRAIT_URL"
			+ " nvarchar(30)," + "FRIEND_USERID" + " nvarchar(30)"
			+ " )";

	/**
	 * APP_CONTACT_ID defaults to 0 when an insert gives no contact id.
	 */
	private static final String CREATE_PHONE_NUMBER_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_PHONE_NUMBER
			+ "("
			+ "_id integer primary key autoincrement,"
			+ "APP_CONTACT_ID"
			+ " int DEFAULT 0,"
			+ "FRIEND_USERID"
			+ " nvarchar(30),"
			+ "IS_REGISTERED"
			+ " bit DEFAULT 0,"
			+ "PHONE_NUMBER"
			+ " nvarchar(30),"
			+ "PHONE_TYPE"
			+ " nvarchar(30),"
			+ "OWNER_USER_ID"
			+ " nvarchar(30),"
			+ "SERVER_PHONE_ID"
			+ " nvarchar(30)"
			+ " )";

	public ContactsDatabaseHelper(Context context) {
		super(context, ContactsDatabaseHelper.DATABASE_NAME, null,
				ContactsDatabaseHelper.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS in both statements leaves any existing table untouched.
		db.execSQL(ContactsDatabaseHelper.CREATE_APP_CONTACT_TABLE);
		db.execSQL(ContactsDatabaseHelper.CREATE_PHONE_NUMBER_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
