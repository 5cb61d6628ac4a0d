/*
 * Loads a page fetched with REGIST_CODE into the web view and closes once the socket reports a
 * login. The key string and a sign value come from the intent and are sent along with the channel
 * and an encoded device id. The title follows the url of each finished page. A LOGIN notify stores
 * the key, then after one second emits a login event, returns RESULT_OK and finishes.
 */
package com.dx168.dxmob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.basic.WPBEvent;
import com.dx168.dxmob.bean.RegistBean;
import com.dx168.dxmob.rpc.dxsocket.Command;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.rpc.dxsocket.SocketNotifyHandler;
import com.dx168.dxmob.rpc.dxsocket.SocketResponseHandler;
import com.dx168.dxmob.rpc.dxsocket.WPB;
import com.dx168.dxmob.rpc.dxsocket.util.TelephoneUtil;
import com.dx168.framework.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PwdSetupActivity extends WebViewActivity {
    /**
     * Intent extra key for the sign value; that value is sent to the server as "md5code".
     */
    public static final String KEY_SIGN = "sign";

    private String keyString;
    private String sign;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // There is no fallback here: both values may be null. org.json's put with a null value
        // leaves that key out of the request.
        keyString = getIntent().getStringExtra("data");
        sign = getIntent().getStringExtra(KEY_SIGN);

        // Initial title; onPageFinished may replace it based on the page url.
        getTitleView().setTitle("设置交易密码");

        loadData();

        WPB.getInstance().registerNotify(this, Command.LOGIN, new SocketNotifyHandler() {
            @Override
            public void onSuccess(Command command, int code, String msg, Object response) {
                DataManager.getInstance().setKeyString(keyString);

                // After 1000 ms, emits the login event, sets RESULT_OK and finishes.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.e("command.LOGIN ");
                        eventEmitter().emit(WPBEvent.LOGIN);
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, 1000);
            }
        });
    }

    private void loadData() {
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", keyString);
            params.put("reffer", DataManager.getInstance().getChannel());
            params.put("deviceId", TelephoneUtil.getEncodedDeviceId(this));
            params.put("md5code", sign);
            params.put("id", "6");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WPB.getInstance().request(Command.REGIST_CODE, params, new SocketResponseHandler<RegistBean>() {
            @Override
            public void onSuccess(Command command, int code, String msg, RegistBean response) {
                if (code == ResCode.CODE_OK) {
                    // The url is read straight from RegistBean's field and loaded into the web
                    // view.
                    String url = response.url;
                    loadUrl(url);
                } else {
                    showLongToast("登录请求失败，错误码: " + code);
                }
            }

            @Override
            public void onFailure(Command command, Throwable error) {
                showLongToast("登录请求失败");
            }
        });
    }

    @Override
    protected WebViewClient createWebViewClient() {
        // A url containing "register.html" sets the same title onCreate uses, and "login.html"
        // sets the title PwdInputActivity uses. Any other url leaves the title as it is. The
        // default client's own handling still runs afterward.
        return new DefaultWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.d("url: " + url);
                if (url!=null){
                    if (url.contains("register.html")){//注册
                        getTitleView().setTitle("设置交易密码");
                    }else if (url.contains("login.html")){//登录
                        getTitleView().setTitle("登录");
                    }
                }
                super.onPageFinished(view, url);
            }

        };
    }

}
