/*
 * Keeps app configuration in the private SharedPreferences file named config: the last logged-in
 * account as encrypted JSON, the current version code, and a first-run flag. Every write goes
 * through commit, which returns only after the value is written to storage.
 */
package com.welnetix.p2p.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.util.JsonHelper;

import hk.taldazo.common.util.CipherUtils;

public class SharedPrefsConfigStore implements ConfigStore {

    protected final Context context;
    protected final SharedPreferences prefs;
    private final String prefsName = "config";

    public SharedPrefsConfigStore(Context ctx) {
        context = ctx;
        prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    @Override
    public UserAccount getLastLoginUser() {
        UserAccount user = null;

        // No saved value returns null; a null from decrypt, or an exception while converting the
        // JSON, also ends in null.
        String text = prefs.getString("configuration_lastloginuser", null);
        if (text == null) {
            return user;
        }

        // 保存的内容是加密的，先解密
        text = CipherUtils.decrypt(CipherUtils.getKey(), text);
        if (text != null) {
            try {
                user = (UserAccount) JsonHelper.fromJson(UserAccount.class, text);
            } catch (Exception e) {
                // just return null
                e.printStackTrace();
            }
        }

        return user;
    }

    @Override
    public void setVersionCode(int versionCode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("configuration_current_versioncode", versionCode);
        editor.commit();
    }

    @Override
    public void setLastLoginUser(UserAccount user) {
        SharedPreferences.Editor editor = prefs.edit();
        // A null user clears the saved login.
        if (user == null) {
            editor.remove("configuration_lastloginuser");
        } else {
            String text = null;
            try {
                text = JsonHelper.toJson(user);
                text = CipherUtils.encrypt(CipherUtils.getKey(), text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If JSON conversion or encryption fails, the previously saved user is removed rather
            // than kept, so a later getLastLoginUser returns null instead of an older account.
            if (text == null) {
                editor.remove("configuration_lastloginuser");
                editor.commit();
                return;
            } else {
                editor.putString("configuration_lastloginuser", text);
            }
        }
        editor.commit();
    }

    @Override
    public boolean isFirstRun() {
        String isAppFirstRun = prefs.getString("is_app_first_run", null);
        // Anything other than the exact string "false", including no stored value, counts as a
        // first run; markNotFirstRun stores that string.
        return !"false".equals(isAppFirstRun);
    }

    @Override
    public void markNotFirstRun() {
        prefs.edit().putString("is_app_first_run", "false").commit();
    }


}
