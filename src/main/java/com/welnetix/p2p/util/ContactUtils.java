/*
 * Reads phone contacts and cleans phone numbers and names for matching and sorting. Numbers have
 * their symbols removed and are then brought into one form that starts with "00" and a country
 * code. When a number has no international prefix, the country code comes from the "pref_code_key"
 * default preference. stripCountryCode builds on normalizePhone, and getSortLetter picks an index
 * letter for a name.
 */
package com.welnetix.p2p.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactUtils {

	public static final String[] PHONE_PROJECTION = new String[] {
			Phone._ID, 
			Phone.DISPLAY_NAME, 
			Phone.NUMBER, 
			Phone.CONTACT_ID
	};

	public static Cursor queryPhoneContacts(Context ctx) {
		// Raw column names are used here rather than the PHONE_PROJECTION constants, and the
		// result includes the lookup, type, label and sort_key columns.
		String[] proj = new String[] { 
				"_id",
				"display_name", 
				"data1", 
				"lookup",
				"contact_id",
				"data2",
				"data3",
				"sort_key"
			};
		// Rows with a missing or empty name or an empty number are filtered out, and the rest are
		// sorted by sort_key using the device's locale.
		final String where = "((display_name NOTNULL) AND  (display_name != '') AND  (data1 != ''))";
			final String sortOrder = "sort_key COLLATE LOCALIZED ASC";

		return ctx.getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				proj,
				where,
				null,
				sortOrder);
	}

	public static String normalizePhone(String phone,Context context) {

		String tnum = stripSymbols(phone);
		char first, second;
		// Numbers of two characters or fewer, once cleaned, are returned as they are. Numbers that
		// already start with "00" are also left unchanged.
		if (null != tnum && tnum.length() > 2) {
			first = tnum.charAt(0);
			second = tnum.charAt(1);
			if (first == '+') {
				// A plus prefix becomes "00", so "+8613800000000" turns into "008613800000000".
				tnum = "00" + tnum.subSequence(1, tnum.length());
			} else if (first == '0' && second == '0') {

			} else {
				//号码不带国际前缀时，补上本机的国家代码
				SharedPreferences codePre = PreferenceManager.getDefaultSharedPreferences(context) ;
				String code = codePre.getString("pref_code_key", "");
				// For example, with the stored code "86", the number "13800000000" begins with
				// "13", so it becomes "0086" plus the number with its leading zeros removed.
				// "8613800000000" already begins with the code, so it only gets "00" in front. If
				// the stored code is empty, the check matches and "00" is simply put in front.
				if(!code.equals(tnum.substring(0,code.length()))){
					//区号不同格式化
					tnum = "00"+code+stripLeadingZeros(tnum);
				}else{
					tnum = "00"+tnum ;
				}
				
				
			}
		}
		return tnum;
	}

	public static boolean isValidPhone(String num) {
		return true;
	}

	public static String stripSymbols(String phone) {
		// Removes ASCII and full-width punctuation, brackets, underscores, hyphens and spaces.
		// Digits and letters are kept.
		String regEx = "[`~!@#$%^&*()=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——_|{}【】‘；：”“’。，、？-]"; 
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(phone);
		return m.replaceAll("").trim();
	}
	/**
	 * 去掉国家代码
	 * @param phone
	 * @return
	 */
	public static String stripCountryCode(String phone,Context context){
		String result = null ;
		String normalized = 	normalizePhone(phone,context);
		if(normalized!=null && normalized.length()>2){
			// Drops the two characters at the front, which after normalizePhone are usually "00".
			// For example, "+8613800000000" comes out as "8613800000000".
			result = normalized.subSequence(2, normalized.length()).toString();
		}else{
			result = normalized;
		}
		
		return result ;
	}

	public static String stripLeadingZeros(String phone) {
		return phone.replaceFirst("^0+", "");
	}
	
	public static String getSortLetter(String name) {
		String letter = "#";
		if (TextUtils.isEmpty(name)) {
			return letter;
		}
		
		// Only the first character is checked. After uppercasing, a Latin letter A to Z is
		// returned as itself, and anything else, such as a digit or a CJK character, gives "#".
		char c = name.substring(0, 1).toUpperCase().charAt(0);
		
		Pattern p = Pattern.compile("[A-Z]");
		
		if (p.matcher(c+"").matches()) {
			letter =  String.valueOf(c);
		}
		
		return letter;
	}
}
