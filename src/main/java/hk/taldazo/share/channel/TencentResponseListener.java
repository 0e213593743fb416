/*
 * Turns a Tencent API response into a share result: onSuccess when the cast response is non-null
 * and its c() returns true, otherwise onError(0, null), and nothing at all when no listener is
 * set.
 */
package hk.taldazo.share.channel;

public class TencentResponseListener implements com.tencent.weibo.sdk.android.c.a_2 {

	final TencentShare owner;

	public TencentResponseListener(TencentShare owner) {
		this.owner = owner;
	}

	@Override
	public void a(Object obj) {
		if (this.owner.listener != null) {
			com.tencent.weibo.sdk.android.b.e response = (com.tencent.weibo.sdk.android.b.e) obj;
			if (response != null && response.c()) {
				this.owner.listener.onSuccess();
			} else {
				this.owner.listener.onError(0, null);
			}
		}
	}
}
