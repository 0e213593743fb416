/*
 * Maps the obj member of a version response onto a new UpdateVersionInfo, which reads its own
 * fields through readJson; returns null when obj is missing.
 */
package com.welnetix.p2p.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.welnetix.p2p.model.UpdateVersionInfo;
import hk.taldazo.common.http.ResponseParser;

final class VersionParser implements ResponseParser {

    public UpdateVersionInfo parseVersion(JSONObject json) throws JSONException {
        if (json == null || !json.has("obj")) {
            return null;
        }
        JSONObject obj = json.getJSONObject("obj");
        UpdateVersionInfo versionInfo = null;
        if (obj != null) {
            versionInfo = new UpdateVersionInfo();
            versionInfo.readJson(obj);
        }
        return versionInfo;
    }

    @Override
    public Object parse(JSONObject json) throws JSONException {
        return parseVersion(json);
    }
}
