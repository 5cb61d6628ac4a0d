/*
 * Start screen that initialises the app and ShareSDK, stores the channel from WPBUtil in
 * DataManager and passes a non-empty channel to Umeng analytics. One second later it opens
 * MainActivity and finishes, unless onDestroy has already cleared the pending callback.
 */
package com.dx168.dxmob.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.basic.BaseActivity;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.utils.WPBUtil;
import com.dx168.framework.utils.Logger;
import com.umeng.analytics.AnalyticsConfig;

public class SplashActivity extends BaseActivity {

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WPBApp.getInstance().init();

        ShareSDK.initSDK(this);

        String channel = WPBUtil.getChannel(getApplicationContext());
        DataManager.getInstance().setChannel(channel);
        // The second test compares two equal literals, so only an empty channel skips the
        // analytics setting.
        if (!TextUtils.isEmpty(channel) && "release".equals("release")) {
            Logger.d("设置了渠道号: " + channel);
            AnalyticsConfig.setChannel(channel);
        }

        // Delay of 1000 ms before leaving the splash.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpMainAct();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // Back during the splash finishes it; the main screen must not open after that.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void jumpMainAct() {
        startActivity(MainActivity.class);
        // Finishing keeps Back on the main screen from returning to the splash.
        finish();
    }

}
