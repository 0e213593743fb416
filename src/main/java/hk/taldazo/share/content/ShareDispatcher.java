/*
 * Sends a ShareData to one abstract per-target method, chosen by its type. Subclasses supply what
 * each target does.
 */
package hk.taldazo.share.content;

public abstract class ShareDispatcher extends ShareBase {

	public abstract void shareToSinaWeibo(ShareData data);

	public abstract void shareToTencentWeibo(ShareData data);

	public abstract void shareToWxChat(ShareData data);

	public abstract void shareToWxMoment(ShareData data);

	public abstract void shareToQzone(ShareData data);

	public abstract void copyToClipboard(ShareData data);

	public void dispatch(ShareData data) {
		// Compares enum constants by identity. A null type matches no branch, so nothing is
		// called, but data itself must not be null.
		if (ShareType.SINAWEIBO_TYPE == data.type) {
			this.shareToSinaWeibo(data);
		} else if (ShareType.TENCENTWEIBO_TYPE == data.type) {
			this.shareToTencentWeibo(data);
		} else if (ShareType.WXCHAT_TYPE == data.type) {
			this.shareToWxChat(data);
		} else if (ShareType.WXMOMENTS_TYPE == data.type) {
			this.shareToWxMoment(data);
		} else if (ShareType.QZONE_TYPE == data.type) {
			this.shareToQzone(data);
		} else if(ShareType.COPY == data.type){
			this.copyToClipboard(data);
		}
	}
}
