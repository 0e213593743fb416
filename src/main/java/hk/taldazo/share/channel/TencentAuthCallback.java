/*
 * Receives the outcome of the Tencent authorization that TencentShare starts and reports it
 * through the owner's authListener. Of its four methods, a() and b() both open the Authorize
 * activity with the owner's appKey and redirectUri as extras. The error path forwards the status
 * and text. The token path hands token fields to j.a under fixed keys and then rebuilds the
 * owner's API through loadAccessToken. It works only through the owner's package-visible fields,
 * so TencentShare must keep those non-private.
 */
package hk.taldazo.share.channel;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.weibo.sdk.android.component.Authorize;

class TencentAuthCallback implements com.tencent.weibo.sdk.android.component.sso.b {

	final TencentShare owner;

	TencentAuthCallback(TencentShare owner) {
		this.owner = owner;
	}

	@Override
	public void a() {
		Intent intent = new Intent(this.owner.context, Authorize.class);
		Bundle bundle = new Bundle();
		bundle.putString("APP_KEY", this.owner.appKey);
		bundle.putString("REDIRECT_URI", this.owner.redirectUri);
		intent.putExtras(bundle);
		this.owner.context.startActivity(intent);
	}

	@Override
	public void a(int errStatus, String error) {
		// a_2.a(context) runs before the listener is told, on both the error path and the token
		// path.
		com.tencent.weibo.sdk.android.component.sso.a_2.a(this.owner.context);
		if (this.owner.authListener != null) {
			this.owner.authListener.onError(errStatus, error);
		}
	}

	@Override
	public void a(String jsonString, com.tencent.weibo.sdk.android.component.sso.c token) {
		com.tencent.weibo.sdk.android.a.b.j.a(this.owner.context, "ACCESS_TOKEN", token.a);
		com.tencent.weibo.sdk.android.a.b.j.a(this.owner.context, "EXPIRES_IN", String.valueOf(token.b));
		com.tencent.weibo.sdk.android.a.b.j.a(this.owner.context, "OPEN_ID", token.d);
		com.tencent.weibo.sdk.android.a.b.j.a(this.owner.context, "REFRESH_TOKEN", "");
		com.tencent.weibo.sdk.android.a.b.j.a(this.owner.context, "CLIENT_ID", this.owner.appKey);
		// AUTHORIZETIME is in whole seconds: 5,999 ms gives "5".
		com.tencent.weibo.sdk.android.a.b.j.a(this.owner.context, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
		com.tencent.weibo.sdk.android.component.sso.a_2.a(this.owner.context);
		// Comes after the j.a calls above and rebuilds owner.weiboApi from the ACCESS_TOKEN
		// lookup, which the share methods then use.
		this.owner.loadAccessToken();

		if (this.owner.authListener != null) {
			this.owner.authListener.onCancel();
		}
	}

	@Override
	public void b() {
		Intent intent = new Intent(this.owner.context, Authorize.class);
		Bundle bundle = new Bundle();
		bundle.putString("APP_KEY", this.owner.appKey);
		bundle.putString("REDIRECT_URI", this.owner.redirectUri);
		intent.putExtras(bundle);
		this.owner.context.startActivity(intent);
	}
}
