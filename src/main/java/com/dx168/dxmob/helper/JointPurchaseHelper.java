/*
 * Loads recent joint-purchase records over HTTP and hands them to a ProfitTextSwitcher. init
 * subscribes to the login-user and visitor token events and loads once; each of those events loads
 * again, so the request carries the newest token. Requests are tagged with the helper, letting
 * onDestroy cancel any still pending before unregistering from the emitter.
 */
package com.dx168.dxmob.helper;

import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.basic.WPBEvent;
import com.dx168.dxmob.bean.AccUser;
import com.dx168.dxmob.bean.JointPurchaseInfo;
import com.dx168.dxmob.bean.VisitUserInfo;
import com.dx168.dxmob.rpc.http.AccHttpCallback;
import com.dx168.dxmob.view.ProfitTextSwitcher;
import com.dx168.framework.utils.EventEmitter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import okhttp3.Call;
import okhttp3.Headers;

/**
 * 合买页滚动播报最近的合买记录
 */
public class JointPurchaseHelper implements ControllerHelper, EventEmitter.OnEventListener {
    /**
     * Receives each parsed list; set once in the constructor.
     */
    private final ProfitTextSwitcher switcher;

    public JointPurchaseHelper(ProfitTextSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void init() {
        // Registration happens before the first load, so a token arriving during it still causes a
        // reload.
        WPBApp.getInstance().getEventEmitter().register(this, WPBEvent.GET_LOGIN_USER_TOKEN, this);
        WPBApp.getInstance().getEventEmitter().register(this, WPBEvent.GET_VISITOR_TOKEN, this);
        loadData();
    }

    @Override
    public void onEvent(EventEmitter.EventKey key, Object data) {
        if (key == WPBEvent.GET_LOGIN_USER_TOKEN || key == WPBEvent.GET_VISITOR_TOKEN) {
            loadData();
        }
    }

    /**
     * Uses the account token when logged in, else the visitor token; a missing user, visitor or
     * token becomes an empty string, so the token parameter is always sent.
     */
    private String getToken() {
        if (DataManager.getInstance().isLogin()) {
            AccUser accUser = DataManager.getInstance().getAccUser();
            return accUser == null || accUser.getToken() == null ? "" : accUser.getToken();
        }
        VisitUserInfo visitUserInfo = DataManager.getInstance().getVisitUserInfo();
        return visitUserInfo == null || visitUserInfo.getToken() == null ? "" : visitUserInfo.getToken();
    }

    private void loadData() {
        OkHttpUtils.get()
                .tag(this)
                .url(WPBApp.getInstance().getEnvironment().getAccServer() + "/api/wpb/hm/jointPurchaseInfo")
                .addParams("token", getToken())
                .build()
                .execute(new AccHttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, JSONObject response) {
                        // A null response or a missing data array is treated like a failure and
                        // leaves the switcher unchanged.
                        JSONArray data = response == null ? null : response.optJSONArray("data");
                        if (code == AccHttpCallback.ACC_CODE_OK && data != null) {
                            // Gson maps the array's JSON text onto a typed list; the TypeToken
                            // keeps the element type that erasure would lose.
                            List<JointPurchaseInfo> list = new Gson().fromJson(data.toString(),
                                    new TypeToken<List<JointPurchaseInfo>>() {
                                    }.getType());
                            switcher.setJointPurchaseData(list);
                            // The data is set first, then the switcher is configured.
                            switcher.configJointPurchaseSwitcher();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                    }
                });
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Cancels the requests tagged in loadData so pending calls stop, then drops both event
        // registrations.
        OkHttpUtils.getInstance().cancelTag(this);
        WPBApp.getInstance().getEventEmitter().unregister(this);
    }
}
