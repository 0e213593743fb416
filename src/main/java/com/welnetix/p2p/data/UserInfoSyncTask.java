/*
 * publishProgress runs before the cache write, so BadgeManager receives the list on the UI thread
 * while saveAll and the contact updates are still running in the background. The task's result is
 * always null.
 */
package com.welnetix.p2p.data;

import android.content.Context;
import android.os.AsyncTask;

import com.welnetix.p2p.BadgeManager;
import com.welnetix.p2p.api.AccountApi;
import com.welnetix.p2p.data.contacts.ContactsHelper;
import com.welnetix.p2p.model.UserInfo;

import java.util.List;

import hk.taldazo.common.http.RequestResult;

/**
 * Fetches user infos for the given user id and contacts, hands them to BadgeManager on the main
 * thread, then caches them and updates contact names and portraits.
 */
public class UserInfoSyncTask extends AsyncTask<Void, List<UserInfo>, Void> {

    private Context context;
    private String userId;
    private List contacts;

    public UserInfoSyncTask(Context context, String userId, List contacts) {
        this.context = context;
        this.userId = userId;
        this.contacts = contacts;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        RequestResult result = AccountApi.getUserInfos(context, userId, contacts);
        if (result != null && result.isSuccess()) {
            // The unchecked cast assumes a successful result carries a List of UserInfo. The list
            // is published even when it is null or empty, and onProgressUpdate filters those cases
            // out.
            List<UserInfo> userInfos = (List<UserInfo>) result.getData();
            publishProgress(userInfos);
            //save to local
            if (userInfos != null && userInfos.size() > 0) {
                //写缓存
                UserInfoDao.saveAll(context, userInfos);
                //更改vcard中的用户信息
                for (UserInfo info : userInfos) {
                    // Writes each returned user's nickname and icon URL to the contact for that
                    // user id, one call per user, after the cache write has finished.
                    ContactsHelper.updateNicknameAndPortrait(context, info.getUserId(), info.getNickname(), info.getIconUrl());
                }
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(List<UserInfo>... values) {
        super.onProgressUpdate(values);
        if (values != null && values.length > 0) {
            List<UserInfo> userInfos = values[0];
            if (null != userInfos && userInfos.size() > 0) {
                BadgeManager.getInstance().updateUserInfos(userInfos);
            }
        }
    }
}
