/*
 * Parses a Weibo error response body into its error text, error code and request field, and
 * formats them for logging.
 */
package hk.taldazo.share.weibo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboError {
    
    /**
     * 错误信息
     */
    public String error;
    
    /**
     * 错误码
     */
    public String errorCode;
    
    /**
     * 完成请求
     */
    public String request;

    public static WeiboError parse(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        
        WeiboError result = new WeiboError();
        
        // A malformed body is only logged, and the returned object then keeps null fields. Keys
        // that are absent from valid JSON become empty strings through optString.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            result.error = jsonObject.optString("error");
            result.errorCode = jsonObject.optString("error_code");
            result.request = jsonObject.optString("request");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    @Override
    public String toString() {
        return "error: " + error + ", error_code: " + errorCode + ", request: " + request;
    }
}
