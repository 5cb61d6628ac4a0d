/*
 * Joins page JavaScript and Java through one injected object named JS_OBJECT. JsInterface methods
 * post their work to the view's thread, where dispatchFromPage runs a registered handler and
 * replyFromPage completes a pending send. Calls into the page all go through callJs. Replies are
 * matched by string callback ids: page-made ids go back through _onReply, and Java-made ids are
 * kept in pendingReplies.
 */
package com.dx168.framework.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 带JS桥的WebView。页面通过window.WebViewJavascriptBridge调用：
 * callHandler(name, data, callbackId) 按名字交给registerHandler注册的处理者（在UI线程），
 * 处理者的回复以 window.WebViewJavascriptBridge_onReply(callbackId, data) 送回页面；
 * send(data[, callback]) 调用页面的 window.WebViewJavascriptBridge_onMessage(data, callbackId)，
 * 页面以 WebViewJavascriptBridge.reply(callbackId, data) 回复。
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {
    public static final String JS_OBJECT = "WebViewJavascriptBridge";

    /**
     * One handler per name; registering a name again replaces the earlier handler.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    /**
     * Entries are removed when their reply arrives, so each callback runs at most once; an entry
     * stays if the page never replies.
     */
    private final Map<String, CallBackFunction> pendingReplies = new HashMap<String, CallBackFunction>();
    /**
     * Ids rise per instance, giving "java_cb_1", "java_cb_2" and so on.
     */
    private int nextCallbackId = 1;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsInterface(), JS_OBJECT);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored and leaves any existing handler for that name in place.
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        // An empty id tells the page that no reply is expected.
        String callbackId = "";
        if (responseCallback != null) {
            callbackId = "java_cb_" + (nextCallbackId++);
            pendingReplies.put(callbackId, responseCallback);
        }
        callJs(JS_OBJECT + "_onMessage", data, callbackId);
    }

    /**
     * 页面发起的调用，在UI线程按名字分发
     */
    void dispatchFromPage(final String handlerName, final String data, final String callbackId) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            // An unknown name drops the call, and the page's callback is never answered.
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String replyData) {
                // A reply goes back only when the page supplied a non-empty id.
                if (callbackId != null && callbackId.length() > 0) {
                    callJs(JS_OBJECT + "_onReply", callbackId, replyData);
                }
            }
        });
    }

    void replyFromPage(String callbackId, String data) {
        CallBackFunction function = pendingReplies.remove(callbackId);
        if (function != null) {
            function.onCallBack(data);
        }
    }

    private void callJs(String function, String arg1, String arg2) {
        // JSONObject.quote turns each argument into an escaped JavaScript string literal, and null
        // becomes "". For example, callJs(JS_OBJECT + "_onReply", "7", "ok") builds
        // window.WebViewJavascriptBridge_onReply&&window.WebViewJavascriptBridge_onReply("7","ok");
        // the && guard skips the call if the page has not defined that function.
        String script = "window." + function + "&&window." + function + "("
                + JSONObject.quote(arg1 == null ? "" : arg1) + "," + JSONObject.quote(arg2 == null ? "" : arg2) + ");";
        // The script's result is not used.
        evaluateJavascript(script, null);
    }

    public class JsInterface {

        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            // JavascriptInterface methods run on a background thread, so post moves the dispatch
            // onto the view's UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    dispatchFromPage(handlerName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void reply(final String callbackId, final String data) {
            post(new Runnable() {
                @Override
                public void run() {
                    replyFromPage(callbackId, data);
                }
            });
        }
    }
}
