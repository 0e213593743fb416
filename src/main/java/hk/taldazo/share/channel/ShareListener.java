/*
 * SinaWBAuthActivity takes its implementation from AppConfig and hands authorization outcomes to
 * it.
 */
package hk.taldazo.share.channel;

/**
 * 分享的简单回调
 */
public interface ShareListener {
	void onSuccess();

	void onError(int errorCode, String errorMsg);

	void onCancel();
}
