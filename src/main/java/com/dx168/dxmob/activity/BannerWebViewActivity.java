/*
 * Opens the web page of a tapped banner and lets the page open native login, register and recharge
 * screens. The banner item comes from the "data" extra. Visitor-type banners load their URL
 * unchanged, and others get the account cookie appended as a query parameter. The page talks back
 * through the "ytx:navigate" bridge handler, and a successful registration started from it closes
 * this screen with RESULT_OK.
 */
package com.dx168.dxmob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebViewClient;

import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.bean.SlideImges;
import com.dx168.framework.jsbridge.BridgeHandler;
import com.dx168.framework.jsbridge.CallBackFunction;
import com.dx168.framework.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerWebViewActivity extends WebViewActivity {
    private static final int REQUEST_CODE_REGISTER = 1;

    private static final int USER_TYPE_VISITOR = 0;

    private SlideImges.Vos itemInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemInfo = ((SlideImges.Vos) getIntent().getSerializableExtra("data"));
        if (itemInfo != null) {
            getTitleView().setTitle(itemInfo.title);
            String url;
            // jumpType 0 loads jumpUrl as is; any other value adds a user parameter holding
            // {"cookie": ...} as URL-encoded UTF-8 JSON.
            if (itemInfo.jumpType == USER_TYPE_VISITOR) {
                url = itemInfo.jumpUrl;
                loadUrl(url);
            } else {
                url = itemInfo.jumpUrl;
                JSONObject obj = new JSONObject();
                // If put fails, the object stays empty and the parameter becomes user=%7B%7D.
                try {
                    obj.put("cookie", DataManager.getInstance().getAccCookie());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    String params = "user=" + URLEncoder.encode(obj.toString(), "UTF-8");
                    // The separator follows any existing query: page?a=1 becomes
                    // page?a=1&user=..., and page becomes page?user=....
                    if(url.contains("?")){
                        url = url+"&"+params;
                    }else {
                        url = url+"?"+params;
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                loadUrl(url);
            }
        }

        // Registered even when no banner item was passed, so the bridge exists whatever was
        // loaded.
        webView.registerHandler("ytx:navigate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Logger.e("webview callback data: " +data);
                // The message is JSON with an int "type". A missing or non-numeric type reads as 0
                // and falls to the default branch, which does nothing, and malformed JSON is only
                // printed.
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(data);
                        int type = jsonObject.optInt("type");
                        switch (type) {
                            // login
                            case 103:
                                startActivity(LoginActivity.class);
                                break;
                            // register
                            case 104:
                                startActivityForResult(RegisterActivity.class, REQUEST_CODE_REGISTER);
                                break;
                            // recharge
                            case 105:
                                startActivity(RechargeActivity.class);
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful registration started from the bridge is passed on to this screen's own
        // caller.
        if(requestCode == REQUEST_CODE_REGISTER && resultCode == RESULT_OK){
            Logger.d("BannerWebViewActivity finish");
            setResult(RESULT_OK);
            finish();
        }
    }
}
