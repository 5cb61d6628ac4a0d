/*
 * Loads a login page into the web view for a key string and closes once the socket reports a
 * login. onCreate takes the key from the intent or DataManager, requests a page url with
 * LOGIN_CODE and loads it. A LOGIN notify stores the key, then one second later emits a login
 * event, returns RESULT_OK and finishes.
 */
package com.dx168.dxmob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.basic.WPBEvent;
import com.dx168.dxmob.rpc.dxsocket.Command;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.rpc.dxsocket.SocketNotifyHandler;
import com.dx168.dxmob.rpc.dxsocket.SocketResponseHandler;
import com.dx168.dxmob.rpc.dxsocket.WPB;
import com.dx168.dxmob.utils.StateManager;
import com.dx168.framework.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PwdInputActivity extends WebViewActivity {

    private String keyString;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        // FLAG_INPUT_PWD_PROCESS is held only while this screen exists; onDestroy removes the same
        // value.
        StateManager.getInstance().addFlag(StateManager.FLAG_INPUT_PWD_PROCESS);
    
        // The intent extra wins and DataManager's stored key is the fallback; the key stays null
        // if neither has one.
        keyString = getIntent().getStringExtra("data");
        if (keyString == null) {
            keyString = DataManager.getInstance().getKeyString();
        }
    
        getTitleView().setTitle("登录");
    
        loadData();
    
        WPB.getInstance().registerNotify(this, Command.LOGIN, new SocketNotifyHandler() {
            @Override
            public void onSuccess(Command command, int code, String msg, Object response) {
                // The key is saved as soon as the notify arrives, before the delayed close runs.
                DataManager.getInstance().setKeyString(keyString);
            
                // Posted after 1000 ms on the Handler created with this activity.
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
            params.put("reffer", "123");
            params.put("id","14");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On an OK code the reply's url is loaded into the web view. Any other code shows a toast
        // that includes the code, and the screen stays open.
        WPB.getInstance().request(Command.LOGIN_CODE, params, new SocketResponseHandler<JSONObject>() {
            @Override
            public void onSuccess(Command command, int code, String msg, JSONObject response) {
                if (code == ResCode.CODE_OK) {
                    String url = response.optString("url");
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
    protected void onDestroy() {
        super.onDestroy();
    
        StateManager.getInstance().removeFlag(StateManager.FLAG_INPUT_PWD_PROCESS);
    }
}
