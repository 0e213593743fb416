/*
 * Pulls a numeric verification code out of incoming SMS messages and hands it to the listener
 * given at construction. onReceive reads the raw PDUs from the broadcast extras and decodes each
 * one into a message body. It tests the body against two patterns: one with the bracketed
 * signature tag at the start and one with the tag at the end. The first body that matches ends the
 * scan, so at most one code is reported per broadcast.
 */
package com.welnetix.p2p.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @ClassName: RegisterSMSReceiver 
 * @Description: 注册时接收短信的广播
 */
public class RegisterSMSReceiver extends BroadcastReceiver {
	/**
	 * matches() is used, so the whole body must fit the pattern; group 1 is \d*, so it can capture
	 * an empty string when no digits follow the phrase.
	 */
	private static final Pattern prefixPattern = Pattern.compile("【睿财】.*验证码是\\s*(\\d*).*");
	private static final Pattern suffixPattern = Pattern.compile(".*验证码是\\s*(\\d*).*【睿财】");
	
	private final SmsCodeListener callback;
	public RegisterSMSReceiver(SmsCodeListener listener) {
		this.callback = listener;
	}
	@Override
    public void onReceive(Context context, Intent intent) {       
		Bundle bundle = intent.getExtras();
		if (bundle == null || !bundle.containsKey("pdus")) {
			return;
		}

		Object[] pdus = (Object[]) bundle.get("pdus");

		for (Object pdu : pdus) {
			if (pdu == null) {
				continue;
			}

			SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
			String msgBody = message.getMessageBody();
			if (TextUtils.isEmpty(msgBody)) {
				continue;
			}

			// The prefix form is tried first, so a body that fits both patterns yields the prefix
			// capture.
			Matcher matcher = prefixPattern.matcher(msgBody);
			if (matcher != null && matcher.matches()) {
				// With a null callback a match still ends the scan, but nothing is reported.
				if (callback != null) {
					callback.onCodeReceived(matcher.group(1));
				}
				return;
			}
			matcher = suffixPattern.matcher(msgBody);
			if (matcher != null && matcher.matches()) {
				if (callback != null) {
					callback.onCodeReceived(matcher.group(1));
				}
				return;
			}
		}	
    }      
}
