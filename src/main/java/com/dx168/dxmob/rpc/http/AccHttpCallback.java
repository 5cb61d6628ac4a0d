/*
 * Adapts OKHttpCallback to the account server's reply format. The final onSuccess parses the raw
 * body as JSON, reads "code" and "msg", and passes them with the parsed response to the abstract
 * onSuccess.
 */
package com.dx168.dxmob.rpc.http;

import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AccHttpCallback<T> extends OKHttpCallback<T> {
    public static final int ACC_CODE_OK = 1;
    public static final int ACC_CODE_FOCUSOVER = 30014;
    public static final int ACC_CODE_OTHER_USED = 30015;
    public static final int ACC_CODE_CATCH = 40001;

    public abstract void onSuccess(int statusCode, Headers headers, int code, String msg, T response);

    @Override
    public final void onSuccess(int statusCode, Headers headers, String responseString, T response) {
        try {
            JSONObject obj = new JSONObject(responseString);
            // optInt and optString give 0 and an empty string when a key is missing.
            int code = obj.optInt("code");
            String msg = obj.optString("msg");
            onSuccess(statusCode, headers, code, msg, response);
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not valid JSON is routed to onFailure with a null Call.
            onFailure(null, e);
        }
    }
}
