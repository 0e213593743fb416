/*
 * Turns the JSON of a successful reply into the data object HttpRequester stores on RequestResult.
 */
package hk.taldazo.common.http;

import org.json.JSONException;
import org.json.JSONObject;

public interface ResponseParser {

	Object parse(JSONObject response) throws JSONException;
}
