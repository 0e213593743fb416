/*
 * Holds the outcome of one request. parseJson reads result, text and errno from the reply JSON,
 * and isSuccess is true only when result equals success. HttpRequester then adds the parsed data
 * and, for replies read from cache, the cache time.
 */
package hk.taldazo.common.http;

import java.util.Date;

import org.json.JSONObject;

public class RequestResult {

    private int errorNo = 0;
    private String result;
    private String text;
    private String requestUrl;
    private String requestKey;
    private Object data; // 解析后的数据
    private Date cacheTime; // 被使用的缓存时间

    public RequestResult() {
    }

    public RequestResult(JSONObject json) {
    	parseJson(json);
    }
    
    public String getText() {
        return text;
    }

    public void setCacheTime(Date cacheTime) {
        this.cacheTime = cacheTime;
    }

    /**
     * optString and optInt supply an empty string and 0 for missing keys, so a reply without
     * result is never a success.
     */
    public void parseJson(JSONObject json) {
    	result = json.optString("result");
    	text = json.optString("text");
        errorNo = json.optInt("errno");
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return "success".equals(result);
    }

    public Object getData() {
        return data;
    }

    public int getErrorNo() {
        return errorNo;
    }

    @Override
    public String toString() {
        return "RequestResult [result=" + result + "errorNo=" + errorNo + ", text=" + text + ", requestUrl=" + requestUrl + ", requestKey=" + requestKey + ", cacheTime=" + cacheTime + "]";
    }
}
