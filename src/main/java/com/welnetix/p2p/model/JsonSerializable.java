/*
 * Contract for objects that read their state from an org.json object and write it back into one.
 */
package com.welnetix.p2p.model;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonSerializable {	
	void readJson(JSONObject json) throws JSONException;
	void writeJson(JSONObject json) throws JSONException;
}
