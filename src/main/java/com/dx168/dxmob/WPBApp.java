/*
 * Sets up the app-wide singleton at process start: libraries, the shared HTTP client, push, the
 * socket client, and the event bus other code listens on. init runs once from onCreate. It
 * registers a LOGIN listener and, if a user is already logged in, loads that user at once.
 * loadLoginUser chains two HTTP calls that share the key string and a cookie, and it drops any
 * reply whose key no longer matches. onLogout clears cookies and login state, asks for visitor
 * info, and reconnects the socket without a key.
 */
package com.dx168.dxmob;

import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.fraudmetrix.sdk.FMAgent;
import cn.sharesdk.framework.ShareSDK;

import com.dx168.chat.DXChatManager;
import com.dx168.dxmob.activity.PwdInputActivity;
import com.dx168.dxmob.activity.RegisterActivity;
import com.dx168.dxmob.basic.BaseActivity;
import com.dx168.dxmob.basic.Constants;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.basic.WPBEvent;
import com.dx168.dxmob.bean.AccGetUserResponse;
import com.dx168.dxmob.bean.AccUser;
import com.dx168.dxmob.bean.LoginUserInfo;
import com.dx168.dxmob.bean.VisitUserInfo;
import com.dx168.dxmob.easemob.EaseMobApplication;
import com.dx168.dxmob.rpc.http.AccHttpCallback;
import com.dx168.dxmob.service.VisitService;
import com.dx168.dxmob.utils.DXMemoryCookieStore;
import com.dx168.dxmob.utils.Environment;
import com.dx168.dxmob.utils.StateManager;
import com.dx168.dxmob.utils.WPBUtil;
import com.dx168.framework.utils.ACache;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.Logger;
import com.dx168.framework.utils.RC4Util;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBConfig;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;
import com.dx168.wpbsocket.WPBSocketClient;
import com.igexin.sdk.PushManager;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;

public class WPBApp extends EaseMobApplication implements Constants {

    private EventEmitter eventEmitter;
    private ACache aCache;
    private Environment environment;
    private Handler handler = new Handler();
    private Timer timer = new Timer();

    private static final String TAG = WPBApp.class.getSimpleName();

    /**
     * Set in onCreate, so getInstance returns null for any caller that runs before that.
     */
    private static WPBApp instance;

    public static WPBApp getInstance() {
        return instance;
    }


    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs right after super so that classes in secondary dex files can be
        // loaded before onCreate and init touch them.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        init();
    }

    public void init() {
        //初始化eventbus
        eventEmitter = new EventEmitter();

        // cache
        aCache = ACache.get(this);

        // Reads the server environment name from a system property and uses "release" when the
        // property is unset.
        environment = Environment.valueOf(System.getProperty("dxmob.env", "release"));
        Logger.setDebugOn(false);

        //友盟配置
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);

        //intit image loader
        initImageLoader();

        //聊天模块
        DXChatManager.getInstance().init(this);

        //同盾SDK
        FMAgent.init(this, true);

        //http默认配置
        OkHttpUtils.getInstance(NBSOkHttp3Instrumentation.builderInit()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .cookieJar(new CookieJarImpl(new DXMemoryCookieStore()))
                .build());

        // The shared OkHttp client is configured above this line, so loadLoginUser and later
        // requests use its 10 s connect timeout, 30 s read timeout and in-memory cookie jar.
        VisitService.getInstance().init();

        //初始化ShareSDK分享
        ShareSDK.initSDK(this);

        //初始化个推
        Log.d("App", "Getui initializing sdk...");
        PushManager.getInstance().initialize(getApplicationContext());

        //init socket client
        initSocketClient();

        // The logged-in user is fetched after each login and at start when already logged in.
        eventEmitter.register(this, WPBEvent.LOGIN, new EventEmitter.OnEventListener() {
            @Override
            public void onEvent(EventEmitter.EventKey key, Object data) {
                loadLoginUser();
            }
        });
        // The LOGIN listener is registered before this check, so a user who is logged in at start
        // is loaded here and any later login is handled by the listener.
        if (DataManager.getInstance().isLogin()) {
            loadLoginUser();
        }
    }

    /**
     * Loads LoginUserInfo and AccUser of the key string (as InvitationFragment does), stores them
     * and emits GET_LOGIN_USER_TOKEN.
     */
    public void loadLoginUser() {
        // The key is captured now so both callbacks can compare it with the current one and ignore
        // replies that belong to an earlier session.
        final String key = DataManager.getInstance().getKeyString();
        // The RC4-encoded key is sent twice, as both the "p" and "t" parameters.
        String encryptStr = RC4Util.EncodeByRC4(key, "RC4_KEY_PLACEHOLDER");
        OkHttpUtils.get()
                .url(environment.getAccServer() + "/api/wpb/app/login")
                .addParams("p", encryptStr)
                .addParams("t", encryptStr)
                .build()
                .execute(new AccHttpCallback<LoginUserInfo>() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, LoginUserInfo response) {
                        // The login info is stored only when the account server returns its OK
                        // code and the key is still current; otherwise the getUser request is
                        // never sent.
                        if (code == AccHttpCallback.ACC_CODE_OK && key.equals(DataManager.getInstance().getKeyString())) {
                            DataManager.getInstance().setLoginUserInfo(response);
                            // The cookie from the login reply is sent by hand on the getUser
                            // request and then kept on the AccUser for later use.
                            final String cookie = WPBUtil.getCookie(headers);
                            OkHttpUtils.get()
                                    .url(environment.getAccServer() + "/api/getUser")
                                    .addHeader("Cookie", cookie)
                                    .build()
                                    .execute(new AccHttpCallback<AccGetUserResponse>() {
                                        @Override
                                        public void onSuccess(int statusCode, Headers headers, int code, String msg, AccGetUserResponse response) {
                                            // A reply that arrives after logout (or another login) is dropped.
                                            if (code == AccHttpCallback.ACC_CODE_OK && key.equals(DataManager.getInstance().getKeyString())) {
                                                AccUser accUser = response.getUser();
                                                accUser.setCookie(cookie);
                                                DataManager.getInstance().setAccUser(accUser);
                                                // GET_LOGIN_USER_TOKEN fires only after both
                                                // requests succeed for the same key, so listeners
                                                // can rely on both LoginUserInfo and AccUser being
                                                // set.
                                                getEventEmitter().emit(WPBEvent.GET_LOGIN_USER_TOKEN);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call call, Exception e) {
                                            // Failures are only logged; nothing is retried and no
                                            // event is emitted.
                                            Logger.e(TAG, "getUser failed: " + e);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        Logger.e(TAG, "app login failed: " + e);
                    }
                });
    }

    private void initImageLoader() {
        // Thread priority is NORM_PRIORITY - 2, which is 5 - 2 = 3. The disk cache is capped at 50
        // MB and 100 files, and the memory cache at 2 MB. LIFO order loads the most recently
        // requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值
                .diskCacheFileCount(100)  // 可以缓存的文件数量
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())// 将保存的时候的URI名称用MD5 加密
                .memoryCacheSize(2 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config); // 全局初始化此配置
    }

    private void initSocketClient() {
        WPBConfig config = new WPBConfig(false);
        // The socket config takes its channel from DataManager before the facade is initialised
        // with it.
        config.setChannel(DataManager.getInstance().getChannel());
        WPBFacade.getInstance().init(this, config);
        WPBFacade.getInstance().setOnSessionTimeoutListener(new WPBSocketClient.OnSessionTimeoutListener() {
            @Override
            public void onSessionTimeout() {
                // No expiry dialog is shown while a login is in progress, when there is no top
                // activity, or when the password-input or register screen is on top.
                if (!DataManager.getInstance().isLoginProcess()) {
                    BaseActivity activity = BaseActivity.getTopActivity();
                    if (activity != null && !(activity instanceof PwdInputActivity) && !(activity instanceof RegisterActivity)) {
                        activity.showExpiredDialog();
                    }
                }
            }
        });
        WPBFacade.getInstance().setOnGroupsChangedListener(new WPBSocketClient.OnGroupsChangedListener() {
            @Override
            public void onGroupsChanged(String groupIds) {
                //更新当前的groups，并发送发送成功的广播消息
                DataManager.getInstance().setWebsocketGroups(groupIds);
                Logger.d("groupId: " + groupIds);
                WPBApp.this.eventEmitter.emit(WPBEvent.WEBSOCKET_SEND_SUCCESS);
            }
        });
        // StateManager is initialised before connect is called.
        StateManager.init(this);
        // Connects with the current key string; both handlers are empty, so the result of the
        // connect is ignored here.
        WPBFacade.getInstance().connect(DataManager.getInstance().getKeyString(), new WPBResponseHandler() {
            @Override
            public void onSuccess(WPBCmd cmd, int status, String message, Object data) {

            }

            @Override
            public void onFailure(WPBCmd cmd, Throwable throwable) {

            }
        });
    }

    /**
     * 获取事件管理
     */
    public synchronized EventEmitter getEventEmitter() {
        // Returns the emitter created in init, which is null until onCreate has run.
        return eventEmitter;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public ACache getACache() {
        return aCache;
    }

    /**
     * 退出登录后调用
     */
    public void onLogout() {
        super.logout(true, null);
        super.logout(true, null);

        // Clearing the cookie store stops later requests from carrying the logged-out session's
        // cookies.
        OkHttpUtils.getInstance().getCookieStore().removeAll();
        VisitService.getInstance().getVisitUserInfo(new VisitService.VisitUserInfoCallback() {
            @Override
            public void onSuccess(int statusCode, Headers headers, int code, String msg, VisitUserInfo info) {
                // The visitor info is stored and GET_VISITOR_TOKEN is emitted only if no user is
                // logged in when the reply arrives, so a quick re-login is not overwritten.
                if (!DataManager.getInstance().isLogin()) {
                    if (code == AccHttpCallback.ACC_CODE_OK) {
                        DataManager.getInstance().setVisitUserInfo(info);
                        WPBApp.getInstance().getEventEmitter().emit(WPBEvent.GET_VISITOR_TOKEN);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {

            }
        }
        );
        DataManager.getInstance().onLogout();
        // Reconnects the socket with a null key after the login state is cleared.
        WPBFacade.getInstance().connect(null);
    }


}
