/*
 * Immutable carrier of one request's URL and body. Both body fields may be null, and nothing makes
 * sure that only one of them is set.
 */
package hk.taldazo.common.http;

import java.util.Map;

import org.json.JSONObject;

/**
 * A request to send: the URL, and a JSON body or form parameters (either may be null).
 */
public class HttpRequest {

    private final String url;
    private final JSONObject jsonBody;
    private final Map<String, String> formParams;

    public HttpRequest(String url, JSONObject jsonBody, Map<String, String> formParams) {
        this.url = url;
        this.jsonBody = jsonBody;
        // The map is kept as passed, not copied, so later changes made by the caller show through
        // getFormParams.
        this.formParams = formParams;
    }

    public String getUrl() {
        return url;
    }

    public JSONObject getJsonBody() {
        return jsonBody;
    }

    public Map<String, String> getFormParams() {
        return formParams;
    }
}
