/*
 * Saves and restores an Oauth2AccessToken as two entries in a private SharedPreferences file. Only
 * the token string and the expiry time survive the round trip.
 */
package hk.taldazo.share.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token and its expiry time (ms) in SharedPreferences.
 */
public class SessionStore {
	private static final String PREFERENCES_NAME = "weibo_session";
	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_EXPIRES_TIME = "expires_time";

	public static void saveAccessToken(Context context, Oauth2AccessToken token) {
		// commit writes synchronously and its result is ignored. A null token string removes the
		// key, and readAccessToken then returns null.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_TOKEN, token.getToken())
				.putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
				.commit();
	}

	/**
	 * Returns null when no token was saved.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String token = preferences.getString(KEY_TOKEN, null);
		if (token == null) {
			return null;
		}
		// The expiry defaults to 0 when only the token is present.
		return new Oauth2AccessToken(token, preferences.getLong(KEY_EXPIRES_TIME, 0));
	}
}
