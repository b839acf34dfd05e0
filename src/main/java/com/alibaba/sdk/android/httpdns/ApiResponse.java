/*
 * Parses an API reply body as JSON and keeps its HTTP status and "code" field; missing or
 * malformed content throws JSONException.
 */
package com.alibaba.sdk.android.httpdns;

import org.json.JSONException;
import org.json.JSONObject;

class ApiResponse {

    private int statusCode;
    private String code;

    ApiResponse(int statusCode, String content) throws JSONException {
        this.statusCode = statusCode;

        JSONObject object = new JSONObject(content);
        this.code = object.getString("code");
    }

    public String getCode() {
        return code;
    }
}
