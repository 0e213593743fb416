/*
 * Maps FriendInfo ranking entries to and from rows of a rank table reached through a content
 * provider, and reads, bulk-inserts and deletes those rows. Rows are scoped by a RANK_TYPE integer
 * from FriendListType and by OWNER_USER_ID, and reads and deletes filter on both the same way:
 * they bind the owner id when one is given and use OWNER_USER_ID IS NULL when it is empty.
 * queryFriends and queryFullServer read through queryRank, fromCursor rebuilds a FriendInfo from a
 * row, and toContentValues feeds insertAll. Query, insert and delete failures are printed and
 * swallowed, so callers get null, false or no change instead of an exception.
 */
package com.welnetix.p2p.data;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.welnetix.p2p.model.FriendInfo;
import com.welnetix.p2p.model.FriendListType;

import java.util.ArrayList;
import java.util.List;

public class RankDao {

    /**
     * FriendInfo --> ContentValues
     */
    public static ContentValues toContentValues(FriendInfo friendInfo) {
        // Returns null for a null argument, which insertAll uses to skip entries. Empty friend and
        // owner ids are stored as SQL NULL rather than as empty strings, so rows saved without an
        // owner match the OWNER_USER_ID IS NULL filter in queryRank and deleteRank.
        ContentValues values = null;
        if (friendInfo != null) {
            values = new ContentValues();
            if (TextUtils.isEmpty(friendInfo.getFriendUserId()))
                values.putNull("USER_ID");
            else
                values.put("USER_ID", friendInfo.getFriendUserId());
            if (TextUtils.isEmpty(friendInfo.getOwnerUserId()))
                values.putNull("OWNER_USER_ID");
            else
                values.put("OWNER_USER_ID", friendInfo.getOwnerUserId());
            values.put("NAME", friendInfo.getFriendName());
            values.put("SERVER_PHONE_ID", friendInfo.getFriendPhoneId());
            values.put("PORTRAIT_URL", friendInfo.getFriendIconUrl());
            // getFriendType() is dereferenced here, so a FriendInfo passed in must have a type
            // set. The stored integer is the value queryRank and deleteRank compare RANK_TYPE
            // against.
            values.put("RANK_TYPE", friendInfo.getFriendType().getValue());
            values.put("TOTAL_CREDITED_MONEY", friendInfo.getTotalCreditedMoney());
            values.put("TOTAL_CREDITED_NUM", friendInfo.getTotalCreditedNum());
            values.put("RANK_VALUE",friendInfo.getSortOrder());
        }
        return values;
    }

    /**
     * 获取排名
     * @param listType FriendListType.FRIENDS(好友) 、FriendListType.FULL_SERVER(全服)
     * @param userId 用户ID
     */
    private static Cursor queryRank(Context context, FriendListType listType, String userId) {
        // Returns a cursor that the caller must close, or null when context or listType is null or
        // the query throws. Rows come back with the highest TOTAL_CREDITED_MONEY first.
        try {
            if (context != null && listType != null) {
                BaseTable dao = new RankTable();
                Uri uri = dao.getContentUri(context);
                String order = "TOTAL_CREDITED_MONEY" + " DESC";
                StringBuilder where = new StringBuilder();
                where.append("RANK_TYPE").append("=").append(listType.getValue());
                if (!TextUtils.isEmpty(userId)) {
                    where.append(" AND ").append("OWNER_USER_ID")
                            .append("=?");
                    return context.getContentResolver().query(uri, null, where.toString(), new String[]{userId}, order);
                } else {
                    where.append(" AND ").append("OWNER_USER_ID").append(" IS NULL ");
                    return context.getContentResolver().query(uri, null, where.toString(), null, order);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Cursor c = null;
            if (c != null) c.close();
        }
        return null;
    }


    /**
     * 获取我的好友排名
     * @param userId 用户ID
     */
    public static Cursor queryFriends(Context context, String userId) {
        return queryRank(context, FriendListType.FRIENDS, userId);
    }



    /**
     * Cursor --> FriendInfo
     */
    public static FriendInfo fromCursor(Cursor cursor) {
        // Reads only the row the cursor is already on, so the caller must move the cursor. Returns
        // null for a null or closed cursor. A column missing from the projection has index -1, and
        // its field keeps the FriendInfo default. OWNER_USER_ID is never read back.
        FriendInfo friendInfo = null;
        if (cursor != null && !cursor.isClosed()) {
            int idIndex = cursor.getColumnIndex("_id");
            int userIdIndex = cursor.getColumnIndex("USER_ID");
            int portraitIndex = cursor.getColumnIndex("PORTRAIT_URL");
            int nickNameIndex = cursor.getColumnIndex("NAME");
            int phoneIndex = cursor.getColumnIndex("SERVER_PHONE_ID");
            int totalMoneyIndex = cursor.getColumnIndex("TOTAL_CREDITED_MONEY");
            int totalNumIndex = cursor.getColumnIndex("TOTAL_CREDITED_NUM");
            int rankTypeIndex = cursor.getColumnIndex("RANK_TYPE");
            int rankValue = cursor.getColumnIndex("RANK_VALUE");
            friendInfo = new FriendInfo();
            if (idIndex >= 0)
                friendInfo.setRowId(cursor.getString(idIndex));
            // A NULL USER_ID, which toContentValues writes for an empty id, is skipped, so the
            // friend user id keeps its default.
            if (userIdIndex >= 0 && !cursor.isNull(userIdIndex))
                friendInfo.setFriendUserId(cursor.getString(userIdIndex));
            if (portraitIndex >= 0)
                friendInfo.setFriendIconUrl(cursor.getString(portraitIndex));
            if (nickNameIndex >= 0)
                friendInfo.setFriendName(cursor.getString(nickNameIndex));
            if (phoneIndex >= 0)
                friendInfo.setFriendPhoneId(cursor.getString(phoneIndex));
            if (totalMoneyIndex >= 0)
                friendInfo.setTotalCreditedMoney(cursor.getLong(totalMoneyIndex));
            if (totalNumIndex >= 0)
                friendInfo.setTotalCreditedNum(cursor.getLong(totalNumIndex));
            if (rankTypeIndex >= 0)
                friendInfo.setFriendType(FriendListType.fromValue(cursor.getInt(rankTypeIndex)));
            if(rankValue >= 0)
                friendInfo.setSortOrder(cursor.getLong(rankValue));
        }
        return friendInfo;
    }

    /**
     * Builds one insert per non-null entry and applies them all as a single batch on the table's
     * authority. No existing row is removed, so reloading a list for the same owner and type adds
     * to the rows already there unless deleteRank clears them first. A failed batch is printed and
     * ignored.
     */
    public static void insertAll(Context context, List<FriendInfo> users) {
        if (context != null && users != null && users.size() > 0) {
            BaseTable dao = new RankTable();
            Uri uri = dao.getContentUri(context);
            ArrayList<ContentProviderOperation> opts = new ArrayList<ContentProviderOperation>(users.size());
            for (int i = 0; i < users.size(); i++) {
                ContentValues values = toContentValues(users.get(i));
                if (values != null)
                    opts.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
            }
            try {
                context.getContentResolver().applyBatch(dao.getAuthority(context), opts);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 删除 某用户的好友排名集合
     * @param userId 用户ID
     */
    public static boolean deleteRank(Context context, String userId, FriendListType listType) {
        // Returns true once the provider's delete returns, however many rows it removed. Returns
        // false when context or listType is null or the delete throws. Unlike queryRank, this
        // method binds the type value as a string argument.
        try {
            if (context != null && listType != null) {
                BaseTable dao = new RankTable();
                Uri uri = dao.getContentUri(context);

                StringBuilder where = new StringBuilder();
                where.append("RANK_TYPE").append("=?");
                String[] selectionArgs;
                // With an empty userId, only the rows of this rank type without an owner are
                // deleted, the same IS NULL filter queryRank uses.
                if (!TextUtils.isEmpty(userId)) {
                    where.append(" AND ").append("OWNER_USER_ID")
                            .append("=?");
                    selectionArgs = new String[]{String.valueOf(listType.getValue()), userId};
                } else {
                    where.append(" AND ").append("OWNER_USER_ID").append(" IS NULL ");
                    selectionArgs = new String[]{String.valueOf(listType.getValue())};
                }
                context.getContentResolver().delete(uri, where.toString(), selectionArgs);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取全服排名
     * @param userId 用户ID
     */
    public static Cursor queryFullServer(Context context, String userId) {
        return queryRank(context, FriendListType.FULL_SERVER, userId);
    }

}
