/*
 * Static helpers that read and write message rows through the content resolver at the message
 * table's URI, each call scoped to one owner user id. Every method first rejects a null context or
 * empty user id, then builds a selection with "=?" placeholders, runs it and closes its cursor in
 * a finally block. Exceptions are printed and turned into a default result: -1, null, 0 or no
 * change. saveMessages performs an upsert keyed by owner and server message id, and gathers all
 * writes into a single batch.
 */
package com.welnetix.p2p.data;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.welnetix.p2p.model.MessageRecord;
import com.welnetix.p2p.util.UpdateColumns;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MessageDao {
	/**
	 * Full column set of a message row; the queries below use narrower projections instead.
	 */
	public static final String[] PROJECTION = new String[] { MessageTable.COLUMN_ID,
															MessageTable.COLUMN_CONTENT,
															MessageTable.COLUMN_READ_TIME,
															MessageTable.COLUMN_READED,
															MessageTable.COLUMN_TIME,
															MessageTable.COLUMN_OWNER_USER_ID,
															MessageTable.COLUMN_SERVER_MESSAGE_ID,
															MessageTable.COLUMN_MESSAGE_TYPE};
	/**
	 * Single-column projection for queries that only need server message ids.
	 */
	private static final String[] SERVER_ID_PROJECTION = new String[] { MessageTable.COLUMN_SERVER_MESSAGE_ID };
	/**
	 * Returns the highest server message id stored for the user, or -1. For example, stored ids 5,
	 * 9 and 7 sort descending, and the first row gives 9.
	 */
	public static long getLastServerMessageId(Context context , String userId){
		if(context == null || (TextUtils.isEmpty(userId))){
			return -1;
		}
		BaseTable message = new MessageTable();
		Uri uri = message.getContentUri(context);
		Cursor cursor = null;
		try{
			StringBuffer selection = new StringBuffer();
			selection.append(MessageTable.COLUMN_OWNER_USER_ID).append("=?");
			// "limit 1" rides on the sort-order string, so it only takes effect if the provider
			// passes that string straight into the SQL ORDER BY clause.
			cursor = context.getContentResolver().query(uri, SERVER_ID_PROJECTION, selection.toString(), new String[]{userId}, MessageTable.COLUMN_SERVER_MESSAGE_ID + " DESC limit 1");
			if(cursor !=null && cursor.moveToFirst()){
				int colIndex = cursor.getColumnIndex(MessageTable.COLUMN_SERVER_MESSAGE_ID);
				// getColumnIndex gives -1 when the column is absent from the cursor; that case
				// falls through to -1.
				if(colIndex >= 0){
					return cursor.getLong(colIndex);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
				cursor = null;
			}
		}
		// Reached for no rows, a missing column or an exception, so callers cannot tell "no
		// messages" from a failure.
		return -1;
	}
	/**
	 * Inserts each record, or updates it when a row with the same owner and server message id
	 * already exists. Does nothing for empty or null input.
	 */
	public static void saveMessages(Context context , String userId , List<MessageRecord> data){
		if(context == null || TextUtils.isEmpty(userId) || data == null || data.size() <= 0){
			return;
		}
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(data.size());
		Cursor cursor = null;
		BaseTable message = new MessageTable();
		Uri uri = message.getContentUri(context);
		try{
			StringBuffer selection = new StringBuffer();
			selection.append(MessageTable.COLUMN_OWNER_USER_ID).append("=?");
			selection.append(" AND ");
			selection.append(MessageTable.COLUMN_SERVER_MESSAGE_ID).append("=?");
			// One lookup query per record, for example, record with server id 42 and user "u1"
			// queries OWNER_USER_ID='u1' AND SERVER_MESSAGE_ID='42'.
			for(MessageRecord m : data){
				try{
					cursor = context.getContentResolver().query(uri, UpdateColumns.idProjection, selection.toString(), new String[]{ userId, m.getServerMessageId() + "" }, null);
					if(cursor != null && cursor.moveToFirst()){
						// First column of the id projection holds the existing row's local id,
						// which the update targets.
						String id = cursor.getString(0);
						// A matching row whose id reads empty is left alone: neither updated nor
						// inserted.
						if(!TextUtils.isEmpty(id)){
							ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(uri);
							builder.withValues(MessageRecord.toContentValues(m));
							builder.withSelection(MessageTable.COLUMN_ID + "=?", new String[] { id });
							operations.add(builder.build());
						}
					}else{
						ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);
						builder.withValues(MessageRecord.toContentValues(m));
						operations.add(builder.build());
					}
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					if(cursor != null){
						cursor.close();
						cursor = null;
					}
				}
			}
			// All operations go to the resolver in one applyBatch call, using the table's
			// authority, after every lookup has finished.
			if(operations.size() > 0){
				context.getContentResolver().applyBatch(message.getAuthority(context), operations);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
				cursor = null;
			}
		}
	}
	/**
	 * Returns the server ids of unread messages (READED stored as "0"), highest id first. Null
	 * stands for invalid input, no rows, a missing column or an error; the result is never an
	 * empty list.
	 */
	public static List<Long> getUnreadServerMessageIds(Context context, String ownerId){
		if(context == null || TextUtils.isEmpty(ownerId)){
			return null;
		}
		Cursor cursor = null;
		BaseTable msgTable = new MessageTable();
		Uri uri = msgTable.getContentUri(context);
		try{
			StringBuffer selection = new StringBuffer();
			selection.append(MessageTable.COLUMN_OWNER_USER_ID).append("=?");
			selection.append(" AND ");
			selection.append(MessageTable.COLUMN_READED).append("=?");
			cursor = context.getContentResolver().query(uri, SERVER_ID_PROJECTION, selection.toString(), new String[]{ ownerId , "0" }, MessageTable.COLUMN_SERVER_MESSAGE_ID + " DESC");
			if(cursor != null){
				if(cursor.moveToFirst()){
					int colIndex = cursor.getColumnIndex(MessageTable.COLUMN_SERVER_MESSAGE_ID);
					if(colIndex >= 0){
						List<Long> data = new ArrayList<Long>(cursor.getCount());
						do{
							data.add(cursor.getLong(colIndex));
						}while(cursor.moveToNext());
						return data;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
				cursor = null;
			}
		}
		return null;
	}
	/**
	 * Counts the user's unread rows by the cursor's row count, returning 0 on invalid input or
	 * error. The sort order has no effect on the count.
	 */
	public static int countUnreadMessages(Context context , String userId){
		if(context == null || TextUtils.isEmpty(userId)){
			return 0;
		}
		BaseTable table = new MessageTable();
		Uri uri = table.getContentUri(context);
		Cursor cursor = null;
		try{
			// These literal column names equal MessageTable.COLUMN_OWNER_USER_ID and
			// COLUMN_READED, so they must change together with those constants.
			cursor = context.getContentResolver().query(uri, new String[]{ MessageTable.COLUMN_ID }, "OWNER_USER_ID=? AND READED=?", new String[]{userId, "0"}, MessageTable.COLUMN_SERVER_MESSAGE_ID + " DESC");
			if(cursor != null){
				try{
					return cursor.getCount();
				}finally{
					cursor.close();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
				cursor = null;
			}
		}
		return 0;
	}
	/**
	 * Sets READED to 1 and READ_TIME to the current time on every row of the user, rows already
	 * read included, so their read time is overwritten.
	 */
	public static void markAllRead(Context context , String userId){
		if(context == null || TextUtils.isEmpty(userId)){
			return;
		}
		BaseTable message = new MessageTable();
		Uri uri = message.getContentUri(context);
		ContentValues cv = new ContentValues();
		cv.put(MessageTable.COLUMN_READED, 1);
		// Epoch milliseconds of the current moment.
		cv.put(MessageTable.COLUMN_READ_TIME, Calendar.getInstance().getTime().getTime());
		try{
			context.getContentResolver().update(uri, cv, MessageTable.COLUMN_OWNER_USER_ID + "=?", new String[]{ userId });
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
