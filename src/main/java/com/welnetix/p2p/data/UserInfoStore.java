/*
 * Stores user accounts as encoded blobs in the login-user table, keyed by phone number.
 * loadUserInfo looks up the account by phone first. Failing that, it returns the most recently
 * logged-in account. saveUserInfo encodes the account with BeanCodec and updates the matching row
 * or inserts a new one. In both cases it copies the row's _id back into the account as its account
 * id.
 */
package com.welnetix.p2p.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.util.BeanCodec;
import com.welnetix.p2p.util.UpdateColumns;

import java.util.Date;

import org.json.JSONException;

public class UserInfoStore {
	private static final String TAG = UserInfoStore.class.getName();
	/**
	 * Decodes the USERDATA blob of the cursor's current row. It returns null when the blob is null
	 * or decoding throws.
	 */
	private static UserAccount readUserInfo(Context context , Cursor cursor){
		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		byte[] data = cursor.getBlob(cursor.getColumnIndex("USERDATA"));
		if(data != null){
			try{
				return BeanCodec.decodeBean(context, data);
			} catch (Throwable e){
				e.printStackTrace();
			}
		}
		return null;
	}
	public static UserAccount loadUserInfo(Context context , String phone){
		Cursor cursor = null;
		UserAccount user = null;
		try{
			LoginUserTable table = new LoginUserTable();
			Uri uri = table.getContentUri(context);
			
			// With a null phone the lookup is skipped and only the fallback runs.
			if(phone != null){
				cursor = context.getContentResolver().query(uri, null, "PHONE=?", new String[]{phone}, null);
				if(cursor != null){
					if(cursor.moveToFirst()){
						user = readUserInfo(context , cursor);
					}
					cursor.close();
					cursor = null;
					// A row found by phone that fails to decode also falls through to the
					// fallback.
					if(user != null){
						return user;
					}
				}
			}
			// fall back to the most recently logged-in account
			cursor = context.getContentResolver().query(uri, null, "LASTLOGINTIME IS NOT NULL", 
						null, "LASTLOGINTIME DESC,TIME_STAMP DESC");
			// Rows are sorted by LASTLOGINTIME, with TIME_STAMP breaking ties, newest first, so
			// the first row is the latest login. Rows whose LASTLOGINTIME is null never appear.
			if(cursor != null){
				if(cursor.moveToFirst()){
					user = readUserInfo(context , cursor);
				}
				cursor.close();
				cursor = null;
			}
		}catch(Throwable e){
			e.printStackTrace();
			// Any failure yields null, even if the phone lookup had already decoded an account.
			return null;
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
				cursor = null;
			}
		}
		return user;
	}
	/**
	 * Returns false for an empty phone, a failed lookup, an encoding failure or null result, or
	 * any error during the write; returns true otherwise.
	 */
	public static boolean saveUserInfo(Context context , UserAccount user , boolean saveLastLoginTime){
		if(TextUtils.isEmpty(user.getPhone())){
			return false;
		}
		LoginUserTable table = new LoginUserTable();
		Uri uri = table.getContentUri(context);
		Cursor cursor = null;
		String id = null;
		try{
			cursor = context.getContentResolver().query(uri, UpdateColumns.idProjection, "PHONE=?", new String[]{user.getPhone()}, null);
			if(cursor != null){
				if(cursor.moveToFirst()){
					id = cursor.getString(0);
				}
				cursor.close();
				cursor = null;
			}
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
				cursor = null;
			}
		}
		
		try {
			byte[] data ;
			try{
				data = BeanCodec.encodeBean(context, user); 
			}catch(JSONException e){
				e.printStackTrace();
				return false;
			}
			if(data == null){
				return false;
			}
			Date nowTime = new Date();
			ContentValues cv = new ContentValues();
			// Without the flag, an existing row keeps its previous login time. A newly inserted
			// row keeps none, so loadUserInfo's fallback skips it.
			if(saveLastLoginTime){
				cv.put("LASTLOGINTIME", nowTime.getTime());
			}
			cv.put("PHONE", user.getPhone());
			cv.put("USERDATA", data);
			
			// Update path: the account takes the existing row's _id before the write.
			if(id != null){
				user.setAccountId(id);
				context.getContentResolver().update(uri, cv, "_id=?", new String[]{id});
			}else{
				// TIME_STAMP is set only on insert, recording when the row was first created.
				cv.put("TIME_STAMP", nowTime.getTime());
				Uri inUri =  context.getContentResolver().insert(uri, cv);
				// Re-queries the URI returned by the insert to learn the new row's _id.
				cursor = context.getContentResolver().query(inUri, UpdateColumns.idProjection, null, null, null);
				if(cursor != null){
					if(cursor.moveToFirst()){
						id = cursor.getString(0);
						user.setAccountId(id);
					}
					cursor.close();
					cursor = null;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
