/*
 * Maps a message between its in-memory form and a database row. toContentValues builds the values
 * for an insert or update, and fromCursor reads the current row of a cursor back into a new
 * record. Both use the same column names, so owner, time, content, read flag, message type and
 * server id survive a write followed by a read.
 */
package com.welnetix.p2p.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class MessageRecord implements Serializable {
	private String ownerUserId;
	private String messageType;
	private String recordId;
	private Date time;
	private Date readTime;
	private String content;
	private boolean read;
	private long serverMessageId;
	
	/**
	 * Returns null for a null record.
	 */
	public static ContentValues toContentValues(MessageRecord record) {
		ContentValues values = null;
		if (record != null) {
			values = new ContentValues();
			// Empty owner and content are left out rather than written as null, so on an update
			// those columns keep their stored values.
			if (!TextUtils.isEmpty(record.getOwnerUserId()))
				values.put("OWNER_USER_ID", record.getOwnerUserId());
			if (record.getTime() != null)
				values.put("TIME", record.getTime().getTime());
			if (!TextUtils.isEmpty(record.getContent()))
				values.put("CONTENT", record.getContent());
			// The read flag is stored as 1 or 0. A read record gets the clock time of this call as
			// its read time, not its own readTime field, and an unread one clears the column.
			values.put("READED", record.isRead() ? 1 : 0);
			if (record.isRead())
				values.put("READ_TIME", Calendar.getInstance().getTime().getTime());
			else 
				values.putNull("READ_TIME");
			if (record.messageType != null)
				values.put("MESSAGE_TYPE", record.getMessageType());
			else 
				values.putNull("MESSAGE_TYPE");
			// A server id of 0 or less is treated as absent, and the column is not written.
			if (record.getServerMessageId() > 0)
				values.put("SERVER_MESSAGE_ID", record.getServerMessageId());
		}
		return values;
	}
	
	/**
	 * Reads the cursor's current row, so the caller must position it first. Returns null for a
	 * null or closed cursor.
	 */
	public static MessageRecord fromCursor(Cursor c) {
		MessageRecord record = null;
		
		if (c != null && !c.isClosed()) {			
			// Columns missing from the projection give index -1 and are skipped, which leaves
			// those fields at their defaults.
			int idIndex = c.getColumnIndex("_id");
			int timeIndex = c.getColumnIndex("TIME");
			int contentIndex = c.getColumnIndex("CONTENT");
			int readedIndex = c.getColumnIndex("READED");
			int readTimeIndex = c.getColumnIndex("READ_TIME");
			int ownerUserIdColumn = c.getColumnIndex("OWNER_USER_ID");
			int messageTypeColumn = c.getColumnIndex("MESSAGE_TYPE");
			int serverMessageIdColumn = c.getColumnIndex("SERVER_MESSAGE_ID");
			
			record = new MessageRecord();
			
			if (idIndex >= 0)
				record.setRecordId(c.getString(idIndex));
			
			if (timeIndex >= 0)
				record.setTime(new Date(c.getLong(timeIndex)));
			
			if (contentIndex >= 0)
				record.setContent(c.getString(contentIndex));
			
			// Any stored value other than 1 reads as unread, and READ_TIME is read only for read
			// records.
			if (readedIndex >= 0)
				record.setRead(c.getInt(readedIndex) == 1);
			
			if (record.isRead() && readTimeIndex >= 0)
				record.setReadTime(new Date(c.getLong(readTimeIndex)));
			
			if (ownerUserIdColumn >= 0) {
				record.setOwnerUserId(c.getString(ownerUserIdColumn));
			}
			
			if (messageTypeColumn >= 0) {
				record.setMessageType(c.getString(messageTypeColumn));
			}
			if (serverMessageIdColumn >= 0) {
				record.setServerMessageId(c.getLong(serverMessageIdColumn));
			}
		}
		return record;
	}
	
	public long getServerMessageId() {
		return serverMessageId;
	}

	public void setServerMessageId(long id) {
		this.serverMessageId = id;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public Date getTime() {
		return time;
	}
	
	public void setContent(String content) {
		this.content = content;
	}

	public void setReadTime(Date readTime) {
		this.readTime = readTime;
	}

	public String getContent() {
		return content;
	}

	public void setOwnerUserId(String ownerUserId) {
		this.ownerUserId = ownerUserId;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public boolean isRead() {
		return read;
	}

	public String getOwnerUserId() {
		return ownerUserId;
	}
	
	public String getMessageType() {
		return messageType;
	}
	
}
