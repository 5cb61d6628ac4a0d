/*
 * Adapts the okhttp-utils Callback to a typed success callback. The constructor resolves the
 * subclass's type argument. parseNetworkResponse reads the body once and parses it into that type
 * inside a ResponseWrapper, and onResponse unpacks the wrapper into onSuccess with status code,
 * headers, raw text and parsed value. The final hooks route start, finish and error to onStart,
 * onFinish and onFailure, so subclasses override only those.
 */
package com.dx168.dxmob.rpc.http;

import android.os.Build;
import android.text.TextUtils;

import com.dx168.framework.utils.Logger;
import com.dx168.framework.utils.ReflectionUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.net.URLDecoder;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求结果的回调
 */
public abstract class OKHttpCallback<T> extends Callback {
    public OKHttpCallback() {
        // If the type argument cannot be resolved, for any Throwable, the body is delivered as a
        // plain String.
        try {
            this.mType = ReflectionUtil.getGenericFirstType(getClass());
        } catch (Throwable e) {
            this.mType = String.class;
        }

        // Below Android M a default Gson is used. From M on, final fields are also skipped,
        // besides the transient and static ones that default Gson already skips.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.mGson = new Gson();
        } else {
            GsonBuilder gsonBuilder = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
            this.mGson = gsonBuilder.create();
        }
    }

    public Type mType;
    private Gson mGson;

    @Override
    public final void onBefore(Request request) {
        onStart();
    }

    /**
     * 说好的不能覆盖
     */
    @Override
    public final void onAfter() {
        onFinish();
    }

    /**
     * 说好的不能覆盖
     *
     * @param call
     * @param e
     */
    @Override
    public final void onError(Call call, Exception e) {
        onFailure(call, e);
    }

    /**
     * 此方法同样是在非UI线程中执行,详细见CallBack,泛型的实际类型就是CallBack的泛型类型<T>
     *
     * @param response
     * @return
     * @throws Exception
     */
    @Override
    public Object parseNetworkResponse(Response response) throws Exception {
        // An okhttp body can be consumed only once, so it is read into a string here and that
        // string is also kept as raw.
        ResponseWrapper wrapper = new ResponseWrapper(response);

        //response在被 CallBack 消费之前持久化感觉有点奇怪
        String responseString = response.body().string();

        Logger.e("-----------------------------------------------");
        Logger.e("response: "+ URLDecoder.decode(response.toString()));
        Logger.e("responseString: " + responseString);
        Logger.e("-----------------------------------------------");

        // An empty body leaves result null while raw still holds the string.
        if (!TextUtils.isEmpty(responseString)) {

            // 尝试解析 response 数据
            if (mType.equals(String.class)) {
                wrapper.result = responseString;
            } else if (mType.equals(JSONObject.class)) {
                wrapper.result = new JSONObject(responseString);
            } else if (mType.equals(JSONArray.class)) {
                wrapper.result = new JSONArray(responseString);
            } else {
                // Every other type, including parameterized types, goes through Gson; malformed
                // JSON throws out of this method.
                wrapper.result = mGson.fromJson(responseString, mType);
            }
        }

        // 原始数据带在累积 raw
        wrapper.raw = responseString;

        return wrapper;
    }


    /**
     * 此方法已经再UI线程中执行，可放心更新UI
     *
     * @param response
     */
    @Override
    public final void onResponse(Object response) {
        // Relies on parseNetworkResponse always returning a ResponseWrapper; the cast to T is
        // unchecked.
        ResponseWrapper wrapper = (ResponseWrapper) response;

        // 数据基础信息
        int statusCode = wrapper.base.code();
        Headers headers = wrapper.base.headers();

        onSuccess(statusCode, headers, (String) wrapper.raw, (T) wrapper.result);
    }

    /**
     * 直接请求网络前
     */
    public void onStart() {
    }

    /**
     * 请求网络结束
     */
    public void onFinish() {
    }

    public abstract void onFailure(Call call, Exception e);

    public abstract void onSuccess(int statusCode, Headers headers, String responseString, T t);

    /**
     * 类型标识
     *
     * @return type
     */
    public int getFlags() {
        return flags;
    }

    private int flags;

    public void setFlags(int flags) {
        this.flags = flags;
    }

}
