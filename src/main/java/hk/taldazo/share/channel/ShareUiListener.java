/*
 * Receives share results. The QQ and Qzone listeners call onSuccess, onError and onCancel on it.
 */
package hk.taldazo.share.channel;

public interface ShareUiListener {
	public void onComplete();

	public void onSuccess();

	public void onError(int respCode,String errMsg);

	/**
	 * 用户取消发送时调用。
	 */
	public void onCancel();

	/**
	 * 用户拒绝授权分享时调用。
	 */
	public void onDenied();
}
