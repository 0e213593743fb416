/*
 * Reads and writes app contacts through the contacts content provider. fromCursor and
 * toContentValues map between Contact objects and TB_APP_CONTACT columns, the update methods
 * change single fields, and insertContacts replaces an owner's whole contact list, with its phone
 * rows, in one batch. The content Uri and authority are computed once and cached in static fields,
 * so every later call reuses them. In the update, insert and delete methods, exceptions are
 * printed and swallowed rather than thrown.
 */
package com.welnetix.p2p.data.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.welnetix.p2p.util.ContactUtils;

import hk.taldazo.common.text.PinyinConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 联系人辅助类
 */
public class ContactsHelper {
	/**
	 * Columns read by the contact queries. PIN_YIN is included, though fromCursor does not read
	 * it.
	 */
	public static final String[] PROJECTION = { BaseColumns._ID,
			"USERNAME", "PHONE", "CREDIT_AMOUNT",
			"SPELLCHAR", "NICKNAME", "FRIEND_USERID",
			"SORT_KEY", "PIN_YIN", "OWNER_USER_ID",
			"PORTRAIT_URL", "IS_REGISTERED" };

	/**
	 * Returns null for a null contact. Empty USERNAME, PHONE, SPELLCHAR, NICKNAME, SORT_KEY,
	 * FRIEND_USERID and PIN_YIN values are left out, while empty CREDIT_AMOUNT, OWNER_USER_ID and
	 * PORTRAIT_URL values are written as NULL. IS_REGISTERED is always written as 1 or 0.
	 */
	private static ContentValues toContentValues(Contact contact) {
		ContentValues cv = null;
		if (contact != null) {
			cv = new ContentValues();
			if (!TextUtils.isEmpty(contact.getUsername())) {
				cv.put("USERNAME", contact.getUsername());
			}
			if (!TextUtils.isEmpty(contact.getPhone())) {
				cv.put("PHONE", contact.getPhone());
			}
			if (!TextUtils.isEmpty(contact.getSpellIndex())) {
				cv.put("SPELLCHAR", contact.getSpellIndex());
			}
			if (!TextUtils.isEmpty(contact.getNickname())) {
				cv.put("NICKNAME", contact.getNickname());
			}
			if (!TextUtils.isEmpty(contact.getCreditAmount())) {
				cv.put("CREDIT_AMOUNT", contact.getCreditAmount());
			} else {
				cv.putNull("CREDIT_AMOUNT");
			}

			if (!TextUtils.isEmpty(contact.getOwnerUserId())) {
				cv.put("OWNER_USER_ID", contact.getOwnerUserId());
			} else {
				cv.putNull("OWNER_USER_ID");
			}

			if (!TextUtils.isEmpty(contact.getPortraitUrl())) {
				cv.put("PORTRAIT_URL", contact.getPortraitUrl());
			} else {
				cv.putNull("PORTRAIT_URL");
			}

			if (!TextUtils.isEmpty(contact.getSortKey())) {
				cv.put("SORT_KEY", contact.getSortKey());
			}

			cv.put("IS_REGISTERED", contact.isRegistered() ? 1 : 0);

			if (!TextUtils.isEmpty(contact.getFriendUserId())) {
				cv.put("FRIEND_USERID", contact.getFriendUserId());
			}

			if (!TextUtils.isEmpty(contact.getPinYin())) {
				cv.put("PIN_YIN", contact.getPinYin());
			}
		}
		return cv;
	}

	private static AtomicReference cachedUri = new AtomicReference();

	/**
	 * Double-checked cache: the lock is taken only while the cache is empty, and the second read
	 * keeps two threads from both storing a Uri.
	 */
	public static Uri getContentUri(Context context) {
		Uri uri = (Uri) cachedUri.get();
		if (uri == null) {
			synchronized (cachedUri) {
				uri = (Uri) cachedUri.get();
				if (uri == null) {
					uri = new AppContactsTable().getContentUri(context);
					cachedUri.set(uri);
				}
			}
		}
		return uri;
	}

	private static AtomicReference cachedAuthority = new AtomicReference();

	/**
	 * Needs the cursor placed on a row; a null, before-first or after-last cursor gives null.
	 * Columns missing from the cursor give index -1 and are skipped, which leaves those fields
	 * unset.
	 */
	public static Contact fromCursor(Cursor cursor) {
		Contact contact = null;
		if (cursor != null && !cursor.isAfterLast() && !cursor.isBeforeFirst()) {
			contact = new Contact();
			int columnIndex = cursor.getColumnIndex(BaseColumns._ID);
			int usernameIndex = cursor.getColumnIndex("USERNAME");
			int phoneIndex = cursor.getColumnIndex("PHONE");
			int spellcharIndex = cursor.getColumnIndex("SPELLCHAR");
			int sortKeyIndex = cursor.getColumnIndex("SORT_KEY");
			int friendUserIdIndex = cursor
					.getColumnIndex("FRIEND_USERID");
			int nickNameIndex = cursor.getColumnIndex("NICKNAME");
			int creditAmountIndex = cursor
					.getColumnIndex("CREDIT_AMOUNT");
			int ownerUserIdIndex = cursor
					.getColumnIndex("OWNER_USER_ID");
			int isRegisteredIndex = cursor
					.getColumnIndex("IS_REGISTERED");
			int portraitUrlIndex = cursor
					.getColumnIndex("PORTRAIT_URL");
			if (columnIndex >= 0) {
				String rowId = cursor.getString(columnIndex);
				contact.setRowId(rowId);
			}

			if (isRegisteredIndex >= 0) {
				// Any value other than 1 reads as false.
				boolean isRegistered = cursor.getInt(isRegisteredIndex) == 1;
				contact.setRegistered(isRegistered);
			}

			if (usernameIndex >= 0) {
				String username = cursor.getString(usernameIndex);
				contact.setUsername(username);
			}

			if (phoneIndex >= 0) {
				String phone = cursor.getString(phoneIndex);
				contact.setPhone(phone);
			}

			if (spellcharIndex >= 0) {
				String spellChar = cursor.getString(spellcharIndex);
				contact.setSpellIndex(spellChar);
			}

			if (sortKeyIndex >= 0) {
				String sortKey = cursor.getString(sortKeyIndex);
				contact.setSortKey(sortKey);
			}

			if (friendUserIdIndex >= 0) {
				String friendUserId = cursor.getString(friendUserIdIndex);
				contact.setFriendUserId(friendUserId);
			}

			if (nickNameIndex >= 0) {
				String nickname = cursor.getString(nickNameIndex);
				contact.setNickname(nickname);
			}

			if (creditAmountIndex >= 0 && !cursor.isNull(creditAmountIndex)) {
				String creditAmount = cursor.getString(creditAmountIndex);
				contact.setCreditAmount(creditAmount);
			}

			if (ownerUserIdIndex >= 0) {
				String ownerUserId = cursor.getString(ownerUserIdIndex);
				contact.setOwnerUserId(ownerUserId);
			}

			if (portraitUrlIndex >= 0) {
				String portraitUrl = cursor.getString(portraitUrlIndex);
				contact.setPortraitUrl(portraitUrl);
			}
		}
		return contact;
	}

	/**
	 * Writes the contact's credit amount to the row whose _id equals getRowId. A null amount is
	 * stored as NULL.
	 */
	public static void updateCreditAmount(Context context, Contact contact) {
		if (context == null || contact == null)
			return;

		try {
			ContentValues values = new ContentValues();
			values.put("CREDIT_AMOUNT", contact.getCreditAmount());

			ContentResolver resolver = context.getContentResolver();
			String selection = BaseColumns._ID + "=?";
			String[] selectionArgs = { contact.getRowId() };
			Uri uri = ContactsHelper.getContentUri(context);
			resolver.update(uri, values, selection, selectionArgs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void updateNicknameAndPortrait(Context context,
			String friend_user_id, String nickname, String portraitUrl) {
		// Skips when the friend id is empty. An empty nickname or portrait value is left out, so
		// the stored one stays.
		if (context == null || TextUtils.isEmpty(friend_user_id))
			return;

		Uri uri = ContactsHelper.getContentUri(context);
		try {
			ContentValues values = new ContentValues();
			if (!TextUtils.isEmpty(nickname)) {
				values.put("NICKNAME", nickname);
			}

			if (!TextUtils.isEmpty(portraitUrl)) {
				values.put("PORTRAIT_URL", portraitUrl);
			}

			ContentResolver resolver = context.getContentResolver();
			String selection = "FRIEND_USERID" + "=?";
			String[] selectionArgs = { friend_user_id };
			// Updates every row with this FRIEND_USERID, whatever its owner.
			resolver.update(uri, values, selection, selectionArgs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Replaces the owner's contacts: it deletes the owner's contact and phone rows, then inserts
	 * each contact and its phone rows in one applyBatch. It returns without change on a null
	 * context, an empty owner, a null or empty contact list, or a null allPhoneList, and it
	 * returns before deleting phone rows when the contact delete fails. The contacts in the list
	 * are changed in place.
	 */
	public static void insertContacts(Context context, String ownerUserId,
			List contactsList, List allPhoneList) {
		try {
			if (context == null || TextUtils.isEmpty(ownerUserId)
					|| contactsList == null || contactsList.size() <= 0
					|| allPhoneList == null)
				return;

			ContentResolver resolver = context.getContentResolver();
			// The deletes run before the batch and are not part of it.
			boolean deleteSuccess = deleteByOwner(context, ownerUserId);
			if (!deleteSuccess)
				return;

			FriendPhoneStore.deleteByOwner(context, ownerUserId);

			ArrayList ops = new ArrayList();
			int counter = 0;
			for (int i = 0; i < contactsList.size(); i++) {
				Contact contact = (Contact) contactsList.get(i);
				if (contact == null) {
					continue;
				}

				// Pinyin, sort letter and sort key all come from the username. The owner id is
				// assigned to every contact, named or not.
				if (!TextUtils.isEmpty(contact.getUsername())) {
					String pingyin = PinyinConverter.toPinyin(contact.getUsername());
					String sortCode = ContactUtils.getSortLetter(pingyin);
					contact.setPinYin(pingyin);
					contact.setSpellIndex(sortCode);
					contact.setSortKey(pingyin);
				}
				contact.setOwnerUserId(ownerUserId);

				List friendList = contact.getFriends();
				// Friend numbers replace the contact's phone, joined by semicolons with the
				// trailing one cut: 123 and 456 give 123;456. When several friends have a user id,
				// the last one is kept. Without friends, the phone stays as given.
				if (friendList != null && friendList.size() > 0) {
					StringBuilder phoneBuilder = new StringBuilder();
					for (int j = 0; j < friendList.size(); j++) {
						FriendPhone phone = (FriendPhone) friendList.get(j);
						if (phone == null) {
							continue;
						}

						if (!TextUtils.isEmpty(phone.getFriendPhone())) {
							phoneBuilder.append(phone.getFriendPhone());
							phoneBuilder.append(";");
						}

						if (!TextUtils.isEmpty(phone.getFriendUserId())) {
							contact.setFriendUserId(phone.getFriendUserId());
						}
					}

					if (phoneBuilder.length() > 0) {
						phoneBuilder
								.deleteCharAt(phoneBuilder.length() - 1);
					}
					contact.setPhone(phoneBuilder.toString());
				}
				// counter counts operations across contacts and phone rows. Every 100th operation
				// may yield, and the count then restarts.
				counter++;
				ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(
						ContactsHelper.getContentUri(context)).withValues(
						toContentValues(contact));
				// 每100笔设置一次让步点
				if (counter == 100) {
					builder.withYieldAllowed(true);
					counter = 0;
				}
				ops.add(builder.build());

				// 号码记录通过回引关联到刚插入的联系人
				int parentIndex = ops.size() - 1;
				// Each non-null friend gets a phone row, even one with an empty number. Null
				// entries are skipped here, as in the join above.
				for (int k = 0; friendList != null && k < friendList.size(); k++) {
					FriendPhone fp = (FriendPhone) friendList.get(k);
					if (fp == null)
						continue;

					counter++;
					ContentProviderOperation.Builder phoneInsert = ContentProviderOperation
							.newInsert(FriendPhoneStore.getUri(context))
							.withValues(
									FriendPhoneStore.buildContentValues(
											ownerUserId, fp));
					if (counter == 100) {
						phoneInsert.withYieldAllowed(true);
						counter = 0;
					}
					// withValueBackReference reads the id from the Uri returned by operation
					// parentIndex, so the contact insert must come earlier in ops.
					phoneInsert.withValueBackReference(
							"APP_CONTACT_ID", parentIndex);
					ops.add(phoneInsert.build());
				}
			}

			if (ops.size() > 0) {
				// Nothing is inserted until this call. An exception during the batch is printed
				// and the method returns normally.
				resolver.applyBatch(ContactsHelper.getAuthority(context), ops);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true once the provider delete call returns, even when no row matched. It returns
	 * false for a null context, an empty owner id or an exception.
	 */
	public static boolean deleteByOwner(Context context, String ownerUserId) {
		boolean bRet = false;
		if (context != null && !TextUtils.isEmpty(ownerUserId)) {
			Uri uri = ContactsHelper.getContentUri(context);
			try {
				String selection = "OWNER_USER_ID" + "=?";
				String[] selectionArgs = { ownerUserId };
				ContentResolver resolver = context.getContentResolver();
				resolver.delete(uri, selection, selectionArgs);
				bRet = true;
			} catch (Exception ex) {
				ex.printStackTrace();
				bRet = false;
			}
		}
		return bRet;
	}

	/**
	 * Cached the same way as getContentUri, in its own static field.
	 */
	public static String getAuthority(Context context) {
		String authority = (String) cachedAuthority.get();
		if (authority == null) {
			synchronized (cachedAuthority) {
				authority = (String) cachedAuthority.get();
				if (authority == null) {
					authority = new AppContactsTable().getAuthority(context);
					cachedAuthority.set(authority);
				}
			}
		}
		return authority;
	}
}
