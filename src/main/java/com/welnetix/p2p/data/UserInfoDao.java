/*
 * Caches UserInfo records in a user info table behind a content provider, writing each one as an
 * insert or an update. saveAll matches existing rows by user_id and sends all its writes as one
 * batch. saveUserInfo matches a single user by phone and writes it directly. Both look up the
 * row's _id first, then update by that _id or insert a new row when none is found.
 */
package com.welnetix.p2p.data;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.welnetix.p2p.model.UserInfo;
import com.welnetix.p2p.util.UpdateColumns;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDao {

    private static final String[] projection = new String[]{
            "_id",
            "user_id",
            "phone",
            "nickname",
            "gender",
            "birthday",
            "industry",
            "icon_url",
            "integration",
            "total_credited_num",
            "total_credited_money"};

    public static ContentValues toContentValues(UserInfo userInfo) {
        // Returns null for a null argument. Otherwise every mapped column is put, so an update
        // replaces all ten stored fields, with null wherever an object getter returns null.
        ContentValues values = null;
        if (userInfo != null) {
            values = new ContentValues();
            values.put("user_id", userInfo.getUserId());
            values.put("phone", userInfo.getPhone());
            values.put("nickname", userInfo.getNickname());
            values.put("gender", userInfo.getGender());
            values.put("birthday", userInfo.getBirthday());
            values.put("industry", userInfo.getIndustry());
            values.put("icon_url", userInfo.getIconUrl());
            values.put("integration", userInfo.getIntegration());
            values.put("total_credited_num", userInfo.getTotalCreditedNum());
            values.put("total_credited_money", userInfo.getTotalCreditedMoney());
        }
        return values;
    }

    /**
     * Does nothing for a null or empty list. Each user costs one lookup query before the batch is
     * applied.
     */
    public static void saveAll(Context context, List<UserInfo> users) {
        if (context != null && users != null && users.size() > 0) {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(users.size());
            BaseTable dao = new UserInfoTable();
            Uri uri = dao.getContentUri(context);
            try {
                for (UserInfo user : users) {
                    Cursor cursor = null;
                    try {
                        // Column 0 of UpdateColumns.idProjection is read as the row key. When
                        // several rows share the user_id, only the first one is updated.
                        cursor = context.getContentResolver().query(uri, UpdateColumns.idProjection, "user_id" + "=?",
                                new String[]{user.getUserId()}, null);
                        String key = null;
                        if (cursor != null && cursor.moveToFirst())
                            key = cursor.getString(0);
                        if (!TextUtils.isEmpty(key)) {
                            operations.add(ContentProviderOperation.newUpdate(uri)
                                    .withValues(toContentValues(user)).withSelection("_id" + "=?", new String[]{key}).build());
                        } else {
                            operations.add(ContentProviderOperation.newInsert(uri)
                                    .withValues(toContentValues(user)).build());
                        }
                    } catch (Exception ex) {
                        // A failed lookup drops only that user, and the rest still go into the
                        // batch. The finally block closes the cursor either way.
                        ex.printStackTrace();
                    } finally {
                        if (cursor != null)
                            cursor.close();
                    }
                }
                // If every lookup failed, the empty batch is not applied.
                if (operations.size() > 0)
                    context.getContentResolver().applyBatch(dao.getAuthority(context), operations);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * 保存用户基本信息
     */
    public static void saveUserInfo(UserInfo user, Context context) {
        // Matches rows by phone rather than user_id, so a user with an empty phone is not saved at
        // all. The cursor is closed before the write, and the write goes straight to the provider
        // instead of through a batch.
        if (context != null && user != null) {
            try {
                Uri uri = new UserInfoTable().getContentUri(context);
                String phone = user.getPhone();
                String key = null;
                if (!TextUtils.isEmpty(phone)) {
                    Cursor cursor = context.getContentResolver().query(uri, UpdateColumns.idProjection, "phone" + "=?", new String[]{phone}, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst())
                            key = cursor.getString(0);
                        cursor.close();
                    }
                    ContentValues values = toContentValues(user);
                    if (key != null) {
                        context.getContentResolver().update(uri, values, "_id" + "=?", new String[]{key});
                    } else {
                        context.getContentResolver().insert(uri, values);
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
