package com.welnetix.p2p.receiver;

/**
 * 
 * @ClassName: SmsCodeListener 
 * @Description: 接收注册验证码监听
 *
 */
public interface SmsCodeListener {
	/**
	 * Receives the digits that follow the verification phrase. The value may be empty.
	 */
	void onCodeReceived(String code);
}
