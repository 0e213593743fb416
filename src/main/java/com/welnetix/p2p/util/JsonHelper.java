/*
 * Connects the JsonSerializable beans to org.json. Each bean reads itself from a JSONObject or
 * writes itself into one.
 */
package com.welnetix.p2p.util;

import com.welnetix.p2p.model.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json helper class. All operations are synchronous
 */
public final class JsonHelper {

	public static JsonSerializable fromJson(
			Class clazz, String value)
			throws IllegalAccessException, InstantiationException,
			JSONException {
		JSONObject object = new JSONObject(value);

		/** 创建类的实例，再从JSON中读取内容 **/
		JsonSerializable result = (JsonSerializable) clazz.newInstance();

		result.readJson(object);

		return result;
	}

	public static String toJson(JsonSerializable bean) throws JSONException {
		JSONObject object = new JSONObject();

		bean.writeJson(object);

		return object.toString();
	}
}
