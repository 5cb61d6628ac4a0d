/*
 * Turns a raw response string into a typed result before calling the subclass. The result type
 * comes from the subclass's generic argument; onSuccess parses the body, reads its code and msg
 * fields and passes all three on, while a parse error is reported through onFailure instead.
 */
package com.dx168.dxmob.rpc.dxsocket;

import android.os.Build;
import android.text.TextUtils;

import com.dx168.framework.utils.ReflectionUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SocketResponseHandler<T> extends BaseResponseHandler {
    public Type mType;
    private int mFlags;
    private Gson mGson;

    public SocketResponseHandler() {
        this(0);
    }

    /**
     * If the generic type cannot be resolved, results are handed back as the raw String.
     */
    public SocketResponseHandler(int flags) {
        mFlags = flags;
        try {
            mType = ReflectionUtil.getGenericFirstType(getClass());
        } catch (Throwable e) {
            mType = String.class;
        }
        // Gson already skips transient and static fields by default, so on API 23 and up this
        // builder additionally skips final fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            GsonBuilder gsonBuilder = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL,Modifier.TRANSIENT,Modifier.STATIC);
            mGson = gsonBuilder.create();
        }else {
            mGson = new Gson();
        }
    }

    @Override
    public void onSuccess(Command command, String responseString) {
        T response = null;
        try {
            response = parseNetworkResponse(responseString);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(command, e);
            return;
        }
        int code = getResCode(responseString);
        String msg = getMsg(responseString);
        onSuccess(command, code, msg, response);
    }

    /**
     * An empty or null body yields null; String and JSONObject types bypass Gson, and every other
     * type is deserialized with mGson.
     */
    public T parseNetworkResponse(String responseString) throws Exception {
        T response = null;
        if (TextUtils.isEmpty(responseString)) {
            response = null;
        } else if (mType.equals(String.class)) {
            response = (T) responseString;
        } else if (mType.equals(JSONObject.class)) {
            response = (T) new JSONObject(responseString);
        } else {
            response = mGson.fromJson(responseString, mType);
        }
        return response;
    }

    /**
     * Returns -1 when the body is not a JSON object, has no code field, or its code cannot be read
     * as a number.
     */
    public static int getResCode(String responseString) {
        try {
            JSONObject js = new JSONObject(responseString);
            if (js.has("code")) {
                return js.getInt("code");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns an empty string when the body is not valid JSON or has no msg field.
     */
    public static String getMsg(String responseString) {
        String msg = "";
        try {
            JSONObject obj = new JSONObject(responseString);
            obj.optInt("code");
            msg = obj.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    public abstract void onFailure(Command command, Throwable error);

    public abstract void onSuccess(Command cmd, int code, String msg, T result);
}
