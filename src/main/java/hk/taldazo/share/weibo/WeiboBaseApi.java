/*
 * Base for Weibo API callers: subclasses pass a URL, parameters and HTTP method to request, which
 * adds the stored token and starts the call asynchronously.
 */
package hk.taldazo.share.weibo;

import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public abstract class WeiboBaseApi {
    
    private static final String TAG = WeiboBaseApi.class.getName();
    
    protected Oauth2AccessToken token;

    public WeiboBaseApi(Oauth2AccessToken token) {
        this.token = token;
    }
    
    protected void request(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        // Any missing input drops the request silently, so no callback ever reaches the listener.
        if (token == null || TextUtils.isEmpty(url) || params == null || TextUtils.isEmpty(httpMethod) || listener == null) {
            return;
        }
        
        params.put("access_token", token.getToken());
        
        AsyncWeiboRunner.requestAsync(url, params, httpMethod, listener);
    }
}
