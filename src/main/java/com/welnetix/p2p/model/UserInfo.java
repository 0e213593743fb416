/*
 * Holds a user's profile, phone, id and password, and converts it to and from JSON through
 * readJson and writeJson from the JsonSerializable contract. A UserInfo can be built from JSON,
 * duplicated field by field with copy, and attached to a UserAccount with applyToAccount, which
 * also pushes the password, id and phone onto the account. readJson leaves a field untouched when
 * its key is absent, so reading into an existing object merges rather than replaces, with gender
 * the one exception.
 */
package com.welnetix.p2p.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements JsonSerializable, Serializable {
    private String phone;//手机号来自 userphone
    private String userId;//平台内部id 来自usertoken
    /**
     * Never read from or written to JSON; only copy carries it over.
     */
    private String accountId;
    private String nickname;//昵称来自 userinfo
    /**
     * -1 stands for unknown; readJson resets it to -1 whenever gender is missing.
     */
    private int gender = -1;//性别来自 userinfo
    private String birthday;//生日来自 userinfo
    private String industry;//行业 来自 userinfo
    private String iconUrl;//头像 来自 userinfo
    private String integration;//信用来自 userinfo
    /**
     * Both counters default to 0, so writeJson emits them even when they were never read.
     */
    private long totalCreditedNum;//来自 userinfo
    private long totalCreditedMoney;//来自 userinfo
    private String password;//密码

    public UserInfo(){
    }

    public UserInfo(JSONObject json) throws JSONException {
        readJson(json);
    }

    /**
     * The account keeps a reference to this same object, not a copy, so later changes here show
     * through the account's user info; a null account is ignored.
     */
    public void applyToAccount(UserAccount account) {
        if (account != null) {
            account.setUserInfo(this);
            account.setPassword(password);
            account.setUserId(userId);
            account.setPhone(phone);
        }
    }

    @Override
    public void readJson(JSONObject json) throws JSONException {
        if (json.has("user_id") && !json.isNull("user_id")) {
            // The id is read as a number and stored as its decimal text, e.g. 1024 becomes "1024";
            // a value that cannot be read as a long throws JSONException.
            userId = String.valueOf(json.getLong("user_id"));
        }
        if (json.has("phone") && !json.isNull("phone")) {
            phone = json.getString("phone");
        }
        if (json.has("nickname") && !json.isNull("nickname")) {
            nickname = json.getString("nickname");
        }
        // Reset before the check so that JSON without gender clears a value left from an earlier
        // read, unlike every other field.
        gender = -1;
        if (json.has("gender") && !json.isNull("gender")) {
            gender = json.getInt("gender");
        }
        if (json.has("birthday") && !json.isNull("birthday")) {
            birthday = json.getString("birthday");
        }
        if (json.has("industry") && !json.isNull("industry")) {
            industry = json.getString("industry");
        }
        if (json.has("icon_url") && !json.isNull("icon_url")) {
            iconUrl = json.getString("icon_url");
        }
        if (json.has("integration") && !json.isNull("integration")) {
            // Stored as the text of a long, e.g. 80 becomes "80"; writeJson writes it back as that
            // string, not as a number.
            integration = String.valueOf(json.getLong("integration"));
        }
        if (json.has("total_credited_num") && !json.isNull("total_credited_num")) {
            totalCreditedNum = json.getLong("total_credited_num");
        }
        if (json.has("total_credited_money") && !json.isNull("total_credited_money")) {
            totalCreditedMoney = json.getLong("total_credited_money");
        }
        if (json.has("password") && !json.isNull("password")) {
            //密码
            this.password = json.getString("password");
        }
    }

    @Override
    public void writeJson(JSONObject json) throws JSONException {
        // Null or empty strings are skipped, so reading this output back into an object leaves
        // those fields as they were.
        if (!TextUtils.isEmpty(userId)) {
            json.put("user_id", userId);
        }
        if (!TextUtils.isEmpty(phone)) {
            json.put("phone", phone);
        }
        if (!TextUtils.isEmpty(nickname)) {
            json.put("nickname", nickname);
        }
        // Written even when -1, and readJson then reads -1 back.
        json.put("gender", gender);
        // The id is written under both user_id and userid; readJson reads only user_id.
        if (!TextUtils.isEmpty(userId)) {
            json.put("userid", userId);
        }
        if (!TextUtils.isEmpty(birthday)) {
            json.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(industry)) {
            json.put("industry", industry);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            json.put("icon_url", iconUrl);
        }
        if (!TextUtils.isEmpty(integration)) {
            json.put("integration", integration);
        }
        // Only a negative count is left out; 0, the default, is written.
        if (totalCreditedNum >= 0) {
            json.put("total_credited_num", totalCreditedNum);
        }
        if (totalCreditedMoney >= 0) {
            json.put("total_credited_money", totalCreditedMoney);
        }
        // The password is part of the JSON form, so anything that serializes this object through
        // writeJson carries it.
        if (!TextUtils.isEmpty(password)) {
            //密码
            json.put("password", password);
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }
    
    
    
    public String getIconUrl() {
		return iconUrl;
	}

	public String getIntegration() {
		return integration;
	}

	public long getTotalCreditedNum() {
		return totalCreditedNum;
	}

	public long getTotalCreditedMoney() {
		return totalCreditedMoney;
	}

	/**
     * 重新复制用户信息
     */
    public UserInfo copy() {
        // Every field, including accountId, which JSON never carries, is copied. Strings are
        // immutable, so later setter calls on the copy do not affect this object.
        UserInfo copy = new UserInfo();
        copy.birthday = birthday;
        copy.gender = gender;
        copy.iconUrl = iconUrl;
        copy.accountId = accountId;
        copy.industry = industry;
        copy.integration = integration;
        copy.nickname = nickname;
        copy.password = password;
        copy.phone = phone;
        copy.totalCreditedMoney = totalCreditedMoney;
        copy.totalCreditedNum = totalCreditedNum;
        copy.userId = userId;
        return copy;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 密码
     */
    public String getPassword() {
        return password;
    }

    /**
     * 密码
     */
    public void setPassword(String password) {
        this.password = password;
    }


}
