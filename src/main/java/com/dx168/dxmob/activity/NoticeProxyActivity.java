/*
 * Routes a notification tap and finishes at once, so this screen never stays in the back stack.
 * Extras from the notification travel on to the class named by goClassKey; when that is missing or
 * unknown, the current top screen is brought forward instead.
 */
package com.dx168.dxmob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dx168.dxmob.basic.BaseActivity;
import com.dx168.framework.utils.Logger;

/**
 * Target of notifications; shows nothing. Starts the app when it is not running, else brings it
 * forward or opens the class named by "goClassKey" with the same extras, then finishes.
 */
public class NoticeProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseActivity top = BaseActivity.getTopActivity();
        // top is null when BaseActivity's static list of live screens is empty.
        if (top == null || top instanceof SplashActivity) {
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            String goClassKey = getIntent().getStringExtra("goClassKey");
            Intent intent = null;
            if (!TextUtils.isEmpty(goClassKey)) {
                try {
                    intent = new Intent(this, Class.forName(goClassKey));
                    // Copies every incoming extra, goClassKey included, to the target.
                    intent.putExtras(getIntent());
                } catch (ClassNotFoundException e) {
                    Logger.e("goClassKey not found: " + goClassKey);
                }
            }
            if (intent == null) {
                // Reached both when goClassKey is empty and when its class is not found;
                // REORDER_TO_FRONT brings the existing instance forward instead of creating
                // another.
                intent = new Intent(this, top.getClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
            startActivity(intent);
        }
        finish();
    }
}
