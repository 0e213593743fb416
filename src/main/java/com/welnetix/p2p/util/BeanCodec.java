/*
 * Turns a UserAccount into encoded bytes and back. It goes through a JSON string and uses the same
 * DataCodec key in both directions, so bytes from encodeBean can be read back by decodeBean.
 */
package com.welnetix.p2p.util;

import android.content.Context;

import com.welnetix.p2p.model.UserAccount;

import hk.taldazo.common.util.CodecKeys;
import hk.taldazo.common.util.DataCodec;

import org.json.JSONException;
import org.json.JSONObject;

public class BeanCodec{
	public static UserAccount decodeBean(Context ctx, byte[] data) throws JSONException {
		// If the codec gives back null, no JSONObject is built and the method returns null instead
		// of throwing.
		String json = (String) DataCodec.decode(CodecKeys.getKey(), data);
		JSONObject obj = null;
		UserAccount decoded = null;
		if (json != null) {
			obj = new JSONObject(json);
			decoded = new UserAccount(obj);
		}
		return decoded;
	}

	public static byte[] encodeBean(Context ctx, UserAccount object) throws JSONException {
		// The account is written through its writeJson method, so only the fields it writes end up
		// in the encoded bytes.
		String json = JsonHelper.toJson(object);
		byte[] encoded = null;
		if (json != null) {
			encoded = DataCodec.encode(CodecKeys.getKey(), json);
		}
		return encoded;
	}
}
