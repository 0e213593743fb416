/*
 * Sends account and user-profile requests to the server: auth codes, password reset and setup,
 * login, profile update and lookup, and contact upload. Each method checks its arguments and reads
 * the base URL from ServerUrls. It then appends a fixed API path and sends a map of string
 * parameters. It returns the RequestResult, or null when a check fails, the base URL is empty or
 * an exception is caught. Phone numbers are sent as country code and number joined by "|". Plain
 * form requests go through HttpRequester, some with a ResponseParser from this package, while the
 * two methods that take a photo post multipart through HttpUtil and parse the JSON reply
 * themselves.
 */
package com.welnetix.p2p.api;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.welnetix.p2p.data.contacts.Contact;
import com.welnetix.p2p.model.UserInfo;
import com.welnetix.p2p.prefs.ServerUrls;
import com.welnetix.p2p.util.HttpUtil;
import hk.taldazo.common.http.HttpRequest;
import hk.taldazo.common.http.HttpRequester;
import hk.taldazo.common.http.RequestHeaders;
import hk.taldazo.common.http.RequestResult;
import hk.taldazo.common.http.ResponseParser;

public class AccountApi {

	public static final RequestResult getAuthCodeDefaultRegion(Context context,
			String phone, String reason) {
		// Passes the fixed country code "86" to getAuthCode; the other two DefaultRegion wrappers
		// do the same for their methods.
		return getAuthCode(context, "86", phone, reason);
	}

	/**
	 * 获取授权码
	 * @param context 上下文对象
	 * @param code 国家代码
	 * @param phone 手机号
	 * @param reason 验证原因，如果原因不支持，则返回null
	 */
	public static final RequestResult getAuthCode(Context context, String code,
			String phone, String reason) {
		// Only the reasons "register" and "renew" are accepted; any other reason, including null,
		// skips the request and returns null, as does an empty code or phone.
		if (null != context && !TextUtils.isEmpty(code)
				&& !TextUtils.isEmpty(phone)
				&& ("register".equals(reason) || "renew".equals(reason))) {
			try {
				// An empty base URL also yields null without sending anything.
				String baseUrl = ServerUrls.getBaseUrl(context);
				if (!TextUtils.isEmpty(baseUrl)) {
					String api = baseUrl.concat("/api/v1/account/getAuthCode");
					Map<String, String> params = new HashMap<String, String>();
					// Sent as code|phone, e.g. code "86" and phone "12345" give "86|12345".
					params.put("phone", "".concat(code).concat("|").concat(phone));
					params.put("reason", reason);
					HttpRequest request = new HttpRequest(api, null, params);
					return HttpRequester.requestDefault(context, request, null,
							null);
				}
			} catch (Exception e) {
				// Any exception from the URL lookup or the request is printed, and the method
				// falls through to return null.
				e.printStackTrace();
			}
		}
		return null;
	}

	
	public static final RequestResult forgotPasswordDefaultRegion(
			Context context, String userName, String password,
			String authCode, String reason) {
		return forgotPassword(context, "86", userName, password,
				authCode, reason);
	}

	/**
	 * 忘记密码
	 * 
	 * @param context
	 *            上下文对象
	 * @param userName
	 *            用户名，即手机号
	 * @param password
	 *            新密码
	 * @param authCode
	 *            短信验证码
	 */
	public static final RequestResult forgotPassword(Context context, String code,
			String userName, String password, String authCode, String reason) {
		// Needs userName, password and authCode non-empty and reason "register" or "renew";
		// otherwise null is returned without a request.
		if (null != context &&
				("register".equals(reason) || "renew".equals(reason))
				&& !TextUtils.isEmpty(userName)
				&& !TextUtils.isEmpty(password) && !TextUtils.isEmpty(authCode)) {
			try {
				String baseUrl = ServerUrls.getBaseUrl(context);
				if (!TextUtils.isEmpty(baseUrl)) {
					String api = baseUrl.concat("/api/v1/account/forgotPassword");
					// The parser gets the bare userName, not the code|userName string, so the user
					// it builds carries that value as its phone along with the new password.
					ResponseParser responseParser = new ForgotPasswordParser(
							userName, password);
					Map<String, String> params = new HashMap<String, String>();
					params.put("phone", code + "|" + userName); // uname
					params.put("password", password); // password
					params.put("authcode", authCode); // code
					params.put("reason", reason);
					HttpRequest request = new HttpRequest(api, null, params);
					return HttpRequester.requestDefault(context, request,
							null, responseParser);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static RequestResult verifyAuthCodeDefaultRegion(
			Context context, String phone, String authCode, String reason) {
		return verifyAuthCode(context, "86", phone, authCode, reason);
	}

	public static RequestResult verifyAuthCode(Context context, String code,
			String phone, String authCode, String reason) {
		// All four values must be non-empty and reason must be "register" or "renew", or the
		// method returns null.
		if (null != context && !TextUtils.isEmpty(code)
				&& !TextUtils.isEmpty(phone)
				&& !TextUtils.isEmpty(authCode)
				&& ("register".equals(reason) || "renew".equals(reason))) {
			try {
				String baseUrl = ServerUrls.getBaseUrl(context);
				if (!TextUtils.isEmpty(baseUrl)) {
					String api = baseUrl.concat("/api/v1/account/verifyAuthCode");
					Map<String, String> params = new HashMap<String, String>();
					params.put("phone", "".concat(code).concat("|").concat(phone));
					params.put("authcode", authCode); // code
					params.put("reason", reason);
					HttpRequest request = new HttpRequest(api, null, params);
					return HttpRequester.requestDefault(context, request, null,
							null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 用户注册
	 * @param context 上下文对象
	 * @param code 国家代码
	 * @param phone 手机号
	 * @param password 密码
	 * @param nickname 昵称
	 * @param reason 注册原因
	 * @param photo 头像
	 */
	public static final RequestResult setPassword(Context context, String code, String phone,
			String password, String nickname, String reason, File photo) {
		// Needs phone, password and nickname non-empty and reason "register" or "renew"; otherwise
		// returns null.
		if (null != context
				&& !TextUtils.isEmpty(phone)
				&& !TextUtils.isEmpty(password) && !TextUtils.isEmpty(nickname)
				&& ("register".equals(reason) || "renew".equals(reason))) {
			try {
				String baseUrl = ServerUrls.getBaseUrl(context);
				if (!TextUtils.isEmpty(baseUrl)) {
					String api = baseUrl.concat("/api/v1/account/setPassword");
					Map<String, String> params = new HashMap<String, String>();
					params.put("phone", code + "|" + phone);
					params.put("password", password);
					params.put("nickname", nickname);
					params.put("reason", reason);
					// Posted as multipart with this context's request headers and the photo file,
					// not through HttpRequester, so the JSON reply is handled below.
					String json = HttpUtil.postMultipart(api,
							RequestHeaders.getHeaders(context), params, photo,
							null);
					// An empty reply, or a reply that fails to parse as JSON, ends in null rather
					// than a result.
					if (!TextUtils.isEmpty(json)) {
						try {
							final JSONObject jsonObject = new JSONObject(json);
							final RequestResult result = new RequestResult();
							// parseJson reads the reply into the result; only a successful reply
							// with an "obj" member gets a UserInfo attached, otherwise the result
							// is returned as parsed.
							result.parseJson(jsonObject);
							if (result.isSuccess() && jsonObject.has("obj")) {
								final JSONObject userJson = jsonObject
										.getJSONObject("obj");
								if (null != userJson) {
									UserInfo user = new UserInfo(userJson);
									// The user built from "obj" is given the password that was
									// just sent.
									user.setPassword(password);
									result.setData(user);
									return result;
								}
							}
							return result;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 更新用户信息
	 * @param user 用户信息对象
	 * @param photo 头像文件
	 */
	public static final RequestResult updateUserInfo(Context context,
			UserInfo user, File photo) {
		// Requires a user with a non-empty user id.
		if (null != context && null != user
				&& !TextUtils.isEmpty(user.getUserId())) {
			try {
				String baseUrl = ServerUrls.getBaseUrl(context);
				if (!TextUtils.isEmpty(baseUrl)) {
					String api = baseUrl.concat("/api/v1/user/userinfo");
					Map<String, String> params = new HashMap<String, String>();
					params.put("user_id", user.getUserId());
					params.put("nickname", user.getNickname());
					// Gender goes out as text, e.g. 1 becomes "1".
					params.put("gender", "".concat(String.valueOf(user.getGender())));
					// Birthday and industry are sent only when non-empty and are left out of the
					// request otherwise.
					if(!TextUtils.isEmpty(user.getBirthday())) {
						params.put("birthday", user.getBirthday()); 
					}
					if(!TextUtils.isEmpty(user.getIndustry())) {
						params.put("industry", user.getIndustry());
					}
					String json = HttpUtil.postMultipart(api,
							RequestHeaders.getHeaders(context), params, photo,
							null);
					if (!TextUtils.isEmpty(json)) {
						try {
							final JSONObject jsonObject = new JSONObject(json);
							final RequestResult result = new RequestResult();
							result.parseJson(jsonObject);
							if (result.isSuccess() && jsonObject.has("obj")) {
								final JSONObject userJson = jsonObject
										.getJSONObject("obj");
								if (null != userJson) {
									UserInfo newUser = new UserInfo(userJson);
									// The returned user comes from the server's "obj" but keeps
									// the password of the user passed in.
									newUser.setPassword(user.getPassword());
									result.setData(newUser);
									return result;
								}
							}
							return result;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	/**
	 * 获取用户信息
	 * @param context 上下文对象
	 * @param userId 用户ID
	 * @param userIds 用户ID列表
	 * @return 请求结果(RequestResult)对象，其包含的结果数据为从服务器获取到的用户信息数据列表
	 */
	public static final RequestResult getUserInfos(Context context,
			String userId, List<String> userIds) {
		// A null or empty id list returns null without a request.
		if (null != context && !TextUtils.isEmpty(userId) && null != userIds && userIds.size() > 0) {
			try {
				String baseUrl = ServerUrls.getBaseUrl(context);
				if (!TextUtils.isEmpty(baseUrl)) {
					String api = baseUrl.concat("/api/v1/user/getuserinfo");
					// The ids are sent as one JSON array string, e.g. ids a and b give ["a","b"]
					// under "requestid".
					JSONArray ids = new JSONArray();
					for (String id : userIds) {
						ids.put(id);
					}
					Map<String, String> params = new HashMap<String, String>();
					params.put("user_id", userId);
					params.put("requestid", ids.toString());
					HttpRequest request = new HttpRequest(api, null, params);
					// UserListParser turns the reply's "obj" array into a list of UserInfo.
					ResponseParser responseParser = new UserListParser();
					return HttpRequester.request(context, request, null, responseParser);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 上传联系人信息
	 * @param context 上下文对象
	 * @param userId 用户ID
	 * @param phone 手机号
	 * @param contacts 联系人列表 
	 * @param inform 是否通知
	 */
	public static final RequestResult uploadContacts(Context context,
			String userId, String phone, List<Contact> contacts, boolean inform) {
		// Needs a user id, a phone and at least one contact, or null is returned.
		if (null != context && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(phone) && null != contacts && contacts.size() > 0) {
			try {
				String baseUrl = ServerUrls.getBaseUrl(context);
				if (!TextUtils.isEmpty(baseUrl)) {
					String api = baseUrl.concat("/api/v1/contact/upload");
					JSONArray contactsJson = new JSONArray();
					// Each contact becomes one JSON object: phone to friend_phone, username to
					// friend_name, sort index as text to phone_type (e.g. 3 becomes "3") and type
					// to user_contact_id.
					for (int i = 0, count = contacts.size(); i < count; i++) {
						Contact contact = contacts.get(i);
						JSONObject contactJson = new JSONObject();
						contactJson.put("friend_phone",
								contact.getPhone());
						contactJson.put("friend_name",
								contact.getUsername());
						contactJson.put("phone_type",
								"".concat(String.valueOf(contact.getSortIndex())));
						contactJson.put("user_contact_id",
								contact.getType());
						contactsJson.put(contactJson);
					}
					Map<String, String> params = new HashMap<String, String>();
					params.put("user_id", userId);
					params.put("phone", phone);
					// "inform" is added as "yes" only when true and is left out otherwise.
					if(inform) {
						params.put("inform", "yes");
					}
					params.put("contact_list", contactsJson.toString());
					HttpRequest request = new HttpRequest(api, null, params);
					return HttpRequester.request(context, request, null, null);
				}
			} catch (Exception e) {
				// A JSONException while building the contact list also lands here and gives null.
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 用户登录
	 * @param context 上下文对象
	 * @param code 国家代码 
	 * @param phone 手机号码 
	 * @param password 密码 
	 * @param autoLogin 未使用
	 */
	public static final RequestResult login(Context context, String code, String phone, String password, boolean autoLogin) {
		// Code, phone and password must all be non-empty, or null is returned.
		if (null != context
				&& !TextUtils.isEmpty(code)
				&& !TextUtils.isEmpty(phone)
				&& !TextUtils.isEmpty(password)) {
			try {
				String baseUrl = ServerUrls.getBaseUrl(context);
				if (!TextUtils.isEmpty(baseUrl)) {
					String api = baseUrl.concat("/api/v1/account/login");
					// LoginParser gets the bare phone, not code|phone, so the logged-in user
					// carries the phone and password as typed.
					ResponseParser responseParser = new LoginParser(phone,
							password);
					Map<String, String> params = new HashMap<String, String>();
					params.put("phone", "".concat(code).concat("|").concat(phone));
					params.put("password", password);
					HttpRequest request = new HttpRequest(api, null, params);
					return HttpRequester.requestDefault(context, request,
							null, responseParser);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
