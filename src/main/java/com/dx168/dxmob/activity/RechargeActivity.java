/*
 * Shows a recharge web page whose address is fetched over the socket facade. onCreate lets the
 * parent build the WebView, then asks RECHARGE_CODE for a URL with the stored key string as mobile
 * and loads it on an OK code. When the page itself navigates to a callback URL, the balance is
 * requested again and the screen closes. The lifecycle overrides only report to trace hooks before
 * delegating.
 */
package com.dx168.dxmob.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.bean.RechargeBean;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值页面
 */
@NBSInstrumented
public class RechargeActivity extends WebViewActivity implements TraceFieldInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setTitle("充值");
        // Runs after super.onCreate, which has already called initWebview and installed the client
        // below, so loadUrl finds a ready WebView.
        loadData();
    }

    /**
     * The page URL comes from RECHARGE_CODE for the logged-in number.
     */
    private void loadData() {
        JSONObject params = new JSONObject();
        try {
            // The catch only logs, so the request is sent even if put failed.
            params.put("mobile", DataManager.getInstance().getKeyString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WPBFacade.getInstance().request(this, WPBCmd.RECHARGE_CODE, params, new WPBResponseHandler<RechargeBean>() {
            @Override
            public void onSuccess(WPBCmd command, int code, String msg, RechargeBean response) {
                if (code == ResCode.CODE_OK) {
                    // Goes through the parent's loadUrl so the progress bar is shown before the
                    // page loads.
                    loadUrl(response.url);
                } else {
                    // Non-OK codes reach the user with the code appended, e.g. code 3 gives the
                    // message followed by 3.
                    showLongToast("充值请求失败，错误码: " + code);
                }
            }

            @Override
            public void onFailure(WPBCmd command, Throwable error) {
                showLongToast("充值请求失败");
            }
        });
    }

    @Override
    protected void initWebview() {
        // Replaces the parent's setup entirely: only JavaScript is enabled, so WebViewActivity's
        // no-cache, zoom and wide-viewport settings and its focus request do not apply here.
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 允许在 WebView中运行 JavaScript 脚本
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new DefaultWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // A URL containing "callback.action" ends the recharge. The balance is requested
                // again and the page closes. The URL is still passed to the parent, whose return
                // value decides whether the WebView loads it.
                if (url.contains("callback.action")) {
                    // Passes no handler, so the balance reply is not processed here.
                    WPBFacade.getInstance().request(WPBCmd.CUSTOMER_BALANCE, null, null);
                    finish();
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        };
    }

    /**
     * Each lifecycle override calls its trace hook before super, so the hook always runs before
     * the parent's code.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
}
