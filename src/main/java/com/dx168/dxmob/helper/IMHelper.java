/*
 * Drives the customer-service button on the Me screen, taking a tap through several asynchronous
 * steps to an open support chat. A tap first resolves the current identity: a logged-in user's
 * LoginUserInfo or a visitor's VisitUserInfo, loaded over HTTP when DataManager has none. That
 * username then fetches IMInfo (chat credentials plus the service account to talk to), served from
 * a disk cache when possible and refreshed over the network. With valid IMInfo the code logs in to
 * the Easemob chat SDK if needed and starts ChatActivity. init() must run before taps work, and
 * onDestroy() undoes the listener that init() registered.
 */
package com.dx168.dxmob.helper;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.bean.AccUser;
import com.dx168.dxmob.bean.IMInfo;
import com.dx168.dxmob.bean.LoginUserInfo;
import com.dx168.dxmob.bean.VisitUserInfo;
import com.dx168.dxmob.easemob.chatui.activity.ChatActivity;
import com.dx168.dxmob.fragment.MeFragment;
import com.dx168.dxmob.rpc.http.AccHttpCallback;
import com.dx168.dxmob.utils.StateManager;
import com.dx168.dxmob.utils.WPBUtil;
import com.dx168.framework.utils.ACache;
import com.dx168.framework.utils.Logger;
import com.dx168.framework.utils.RC4Util;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Headers;

/**
 * 客服助手类
 */
public class IMHelper implements ControllerHelper {

    private static final String TAG = IMHelper.class.getSimpleName();

    private final View btn_service;
    private final MeFragment fragment;
    /**
     * Disk cache under cacheDir/iminfo holding one IMInfo per username; a CMD message whose action
     * is OWNER_CSR_CHANGED wipes all of it.
     */
    private ACache aCache;
    private SVProgressHUD svProgressHUD;
    /**
     * Kept in a field only so onDestroy can unregister the same instance that init registered.
     */
    private EMEventListener eventListener;

    public IMHelper(View btn_service, MeFragment fragment) {
        this.btn_service = btn_service;
        this.fragment = fragment;
        aCache = ACache.get(new File(WPBApp.getInstance().getCacheDir(), "iminfo"));

        svProgressHUD = new SVProgressHUD(fragment.getContext());
        svProgressHUD.setText("正在连接客服");
    }

    /**
     * Registers the chat event listener and wires the button; call once, paired with onDestroy.
     */
    @Override
    public void init() {
        EMChatManager.getInstance().registerEventListener(
                eventListener = new EMEventListener() {
                    @Override
                    public void onEvent(EMNotifierEvent emNotifierEvent) {
                        Logger.d(TAG, "EMNotifierEvent: " + "");
                        // Only new CMD messages and offline message batches are handled; every
                        // other event type falls through and is ignored.
                        switch (emNotifierEvent.getEvent()) {
                            case EventNewCMDMessage: { // 在线接收的消息
                                Object data = emNotifierEvent.getData();
                                Logger.d(TAG, "收到透传的消息: " + emNotifierEvent.getData());
                                // Assumes the payload of EventNewCMDMessage is a single EMMessage;
                                // a different type would throw ClassCastException here.
                                EMMessage cmdMessage = (EMMessage) data;
                                CmdMessageBody body = (CmdMessageBody) cmdMessage.getBody();
                                if (body != null && "OWNER_CSR_CHANGED".equals(body.action)) {
                                    //清除iminfo缓存，重新获取
                                    Logger.d(TAG, "");
                                    // Clears the whole cache, not just the current user's key, so
                                    // the next tap for any username goes to the server first.
                                    aCache.clear();
                                }
                                break;
                            }
                            case EventOfflineMessage: { // 离线接收的消息
                                Object data = emNotifierEvent.getData();
                                if (data != null) {
                                    // Offline events carry a list; it is scanned so that one
                                    // matching CMD message anywhere in the batch is enough to
                                    // clear the cache.
                                    List<EMMessage> messages = (List<EMMessage>) data;
                                    for (EMMessage cmdMessage : messages) {
                                        // Non-CMD messages in the batch are skipped, since only
                                        // CMD bodies carry an action.
                                        if (cmdMessage.getType() == EMMessage.Type.CMD) {
                                            Logger.d(TAG, "收到透传的消息（离线）: " + cmdMessage);
                                            CmdMessageBody body = (CmdMessageBody) cmdMessage.getBody();
                                            if (body != null && "OWNER_CSR_CHANGED".equals(body.action)) {
                                                //清除iminfo缓存，重新获取
                                                Logger.d(TAG, "");
                                                aCache.clear();
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
        );

        WPBApp.hxSDKHelper.notifyForRecevingEvents();

        btn_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress is shown before branching; later steps dismiss it through hideProgress,
                // directly or via showErrorMsg or gotoChatActivity.
                showProgress();

                // Logged-in users continue with type 1 and visitors with type 0; identity info
                // already held by DataManager skips the HTTP request.
                if (DataManager.getInstance().isLogin()) {
                    LoginUserInfo loginUserInfo = DataManager.getInstance().getLoginUserInfo();
                    if (loginUserInfo == null) {
                        loadLoginUserInfo();
                    } else {
                        onGetLoginUserInfo(loginUserInfo);
                    }
                } else {
                    VisitUserInfo visitUserInfo = DataManager.getInstance().getVisitUserInfo();
                    if (visitUserInfo == null) {
                        loadVisitUserInfo();
                    } else {
                        onGetVisitUserInfo(visitUserInfo);
                    }
                }
            }
        });

    }

    /**
     * Needs a non-empty key from DataManager, which is RC4-encoded into the request parameters; an
     * empty key, a non-OK errno or a transport failure all end in showErrorMsg.
     */
    private void loadLoginUserInfo() {
        String key = DataManager.getInstance().getKeyString();
        if (!TextUtils.isEmpty(key)) {
            String cookie = RC4Util.EncodeByRC4(key, "");

            OkHttpUtils.get()
                    .url(WPBApp.getInstance().getEnvironment().getAccServer() + "/api/wpb/app/login")
                    .addParams("", cookie)
                    .addParams("", cookie)
                    .build()
                    .execute(new AccHttpCallback<LoginUserInfo>() {
                        @Override
                        public void onSuccess(int code, Headers responseHeaders, int errno, String errmsg, LoginUserInfo response) {
                            if (errno == AccHttpCallback.ACC_CODE_OK) {
                                DataManager.getInstance().setLoginUserInfo(response);
                                //设置用户cookie
                                String newCookie = WPBUtil.getCookie(responseHeaders);
                                AccUser loginUser = DataManager.getInstance().getAccUser();
                                // Without an AccUser the refreshed cookie is not saved, but the
                                // flow still goes on to fetch IMInfo.
                                if (loginUser != null) {
                                    loginUser.setCookie(newCookie);
                                    DataManager.getInstance().setAccUser(loginUser);
                                }
                                onGetLoginUserInfo(response);
                            } else {
                                showErrorMsg();
                            }
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                            showErrorMsg();
                        }
                    });
        } else {
            showErrorMsg();
        }
    }

    /**
     * 回调登陆方式
     *
     * @param response
     */
    private void onGetLoginUserInfo(LoginUserInfo response) {
        // Login state is read again when the info arrives; if the user is no longer logged in the
        // flow stops with progress dismissed.
        if (!DataManager.getInstance().isLogin()) {
            hideProgress();
        } else {
            loadGetImInfo(response.getUsername(), 1);
        }
    }

    private void showProgress() {
        svProgressHUD.show();
    }

    /**
     * 回调游客方式
     */
    private void onGetVisitUserInfo(VisitUserInfo response) {
        // Mirror of onGetLoginUserInfo: a user who has since logged in stops the visitor flow;
        // otherwise the visitor name is used with type 0.
        if (DataManager.getInstance().isLogin()) {
            hideProgress();
        } else {
            loadGetImInfo(response.getUsername(), 0);
        }
    }

    /**
     * Cache first, then network. For username "u1" the key is "u1-im-info-key". On a cache hit the
     * chat flow starts at once from the cached entry, and the request below only refreshes the
     * cache: its result never drives the UI and its errors stay silent. On a miss, the server
     * response alone drives the flow.
     */
    private void loadGetImInfo(String username, final int type) {
        final String cacheKey = getCacheKey(username);
        final IMInfo cacheInfo = (IMInfo) getACache().getAsObject(cacheKey);
        Logger.e(TAG, "cacheKey: " + cacheKey);
        if (cacheInfo != null) {
            Logger.e(TAG, "use cache: " + cacheInfo);
            onGetImInfo(cacheInfo);
        }

        OkHttpUtils.get()
                .url(WPBApp.getInstance().getEnvironment().getAccServer() + "/api/wpb/app/getImInfo")
                .addParams("username", username)
                .addParams("type", String.valueOf(type))
                .build()
                .execute(new AccHttpCallback<IMInfo>() {
                    @Override
                    public void onSuccess(int code, Headers responseHeaders, int errno, String errmsg, IMInfo response) {
                        if (errno == AccHttpCallback.ACC_CODE_OK) {
                            Logger.e(TAG, "update cache: " + response);
                            // Stores the key inside the entry so the login error handler can later
                            // remove exactly this entry.
                            response.setCacheKey(cacheKey);
                            getACache().put(cacheKey, response);

                            if (cacheInfo == null) {
                                onGetImInfo(response);
                            }

                        } else if (cacheInfo == null) {
                            showErrorMsg();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (cacheInfo == null) {
                            showErrorMsg();
                        }
                    }
                });
    }

    /**
     * 登陆好信环信
     *
     * @param info
     */
    private void onGetImInfo(final IMInfo info) {
        //正常情况下，info不应该为空
        if (info == null
                || TextUtils.isEmpty(info.getHxUsername())
                || TextUtils.isEmpty(info.getHxPassword())
                || TextUtils.isEmpty(info.getHxServiceId())
                || info.getServiceInfo() == null) {
            // A null info or any missing credential, service id or service info ends the flow with
            // an error, including a cached entry that lacks them.
            showErrorMsg();
            return;
        }

        // An SDK session is reused only when its user matches the stored name from the last
        // successful login; otherwise, or with no session, a fresh login runs.
        if (WPBApp.hxSDKHelper.isLogined()) {
            if (WPBApp.getInstance().getUserName().equals(info.getHxUsername())) {
                gotoChatActivity(info);
            } else {
                easemobLogin(info);
            }
        } else {
            easemobLogin(info);
        }
    }


    /**
     * 登陆环信。
     */
    private void easemobLogin(final IMInfo info) {
        Logger.e(TAG, "easemob login start ..." + info.toString());
        // Callbacks may arrive off the UI thread, so all UI work below is posted with
        // runOnUiThread.
        EMChatManager.getInstance().login(info.getHxUsername(), info.getHxPassword(), new EMCallBack() {

            @Override
            public void onSuccess() {
                // A fragment no longer attached to an activity has nowhere to show UI, so the
                // result is dropped.
                if (fragment.getActivity() == null) {
                    return;
                }
                fragment.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideProgress();

                        Logger.e(TAG, "登陆聊天服务器成功！");

                        // Saves the credentials so a later onGetImInfo can match this session at
                        // the username check and skip logging in again.
                        WPBApp.getInstance().setUserName(info.getHxUsername());
                        WPBApp.getInstance().setPassword(info.getHxPassword());

                        // The nickname comes from WPBApp.currentUserNick, trimmed; a failed update
                        // is only logged and does not block opening the chat.
                        boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(WPBApp.currentUserNick.trim());
                        if (!updatenick) {
                            Log.e("LoginActivity", "update current user nick fail");
                        }

                        gotoChatActivity(info);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {

                // On error code -1005 the cached IMInfo for this user is removed, so the next tap
                // fetches it again; this runs before the activity check, so it happens even when
                // detached.
                if (code == -1005) {
                    getACache().remove(info.getCacheKey());
                }

                if (fragment.getActivity() == null) {
                    return;
                }
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showErrorMsg();
                    }
                });
                Logger.e(TAG, "" + message);
            }
        });
    }

    /**
     * Dismisses progress, publishes the IMInfo through DataManager, then opens the chat with the
     * service account id as the peer and the full IMInfo as an extra.
     */
    private void gotoChatActivity(final IMInfo info) {
        Logger.e(TAG, "跳转到聊天页面: " + info.toString());
        hideProgress();

        DataManager.getInstance().setIMInfo(info);
        Intent intent = new Intent(fragment.getContext(), ChatActivity.class);
        //it is single chat
        intent.putExtra("userId", info.getHxServiceId());
        intent.putExtra("chatType", 1);
        intent.putExtra("IMInfo", info);
        fragment.startActivity(intent);
    }

    /**
     * Appends a fixed suffix to the username, e.g. "u1" gives "u1-im-info-key"; loadGetImInfo
     * reads and writes the cache under this key.
     */
    private String getCacheKey(String username) {
        return username + "-im-info-key";
    }

    /**
     * 加载游客用户信息
     */
    private void loadVisitUserInfo() {
        //清除cookie
        OkHttpUtils.getInstance().getCookieStore().removeAll();

        // The request goes out after the cookie store is emptied, so no cookie from an earlier
        // session is attached from that store.
        OkHttpUtils.get()
                .url(WPBApp.getInstance().getEnvironment().getAccServer() + "/api/visit")
                .addHeader("Cookie", "")
                .build()
                .execute(new AccHttpCallback<VisitUserInfo>() {
                    @Override
                    public void onSuccess(int code, Headers responseHeaders, int errno, String errmsg, VisitUserInfo visitUserInfo) {
                        // The flag is raised for every response that reaches onSuccess, whatever
                        // the errno; a transport failure leaves it unset.
                        StateManager.getInstance().addFlag(StateManager.FLAG_GET_EASEMOB_INFO);
                        if (errno == AccHttpCallback.ACC_CODE_OK) {
                            DataManager.getInstance().setVisitUserInfo(visitUserInfo);

                            onGetVisitUserInfo(visitUserInfo);
                        } else {
                            showErrorMsg();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        showErrorMsg();
                    }
                });
    }


    /**
     * Dismisses right away rather than animating out, since a chat screen or error toast follows
     * at once.
     */
    private void hideProgress() {
        svProgressHUD.dismissImmediately();
    }

    /**
     * Lifecycle hooks required by ControllerHelper; nothing here needs pause or resume handling.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Detaches the listener registered in init, so cache clearing stops once the screen is
        // destroyed.
        EMChatManager.getInstance().unregisterEventListener(eventListener);
    }

    /**
     * Common failure exit: the spinner goes first, then a long toast is shown through the
     * fragment.
     */
    private void showErrorMsg() {
        hideProgress();

        fragment.showLongToast("");
    }

    /**
     * Shared by the request and login callbacks so they read, write and remove entries in the same
     * cache instance.
     */
    public ACache getACache() {
        return aCache;
    }
}
