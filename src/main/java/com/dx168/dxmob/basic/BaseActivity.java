/*
 * Base for the app's screens. A static list ordered by create and resume keeps getTopActivity
 * pointing at the most recently shown live screen, which NoticeProxyActivity reads to route
 * notification taps. onDestroy removes the screen, unregisters it from the socket facade, state,
 * asset and event listeners, and cancels its tagged HTTP calls, so subclasses that register with
 * this as owner need not undo it. The rest are UI helpers: a lazily found title view, a
 * view_loading progress view that falls back to a loading dialog, toasts, an expiry dialog any
 * thread can request, and navigation shortcuts.
 */
package com.dx168.dxmob.basic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dx168.dxmob.R;
import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.activity.MainActivity;
import com.dx168.dxmob.utils.CustomerAssetManager;
import com.dx168.dxmob.utils.Environment;
import com.dx168.dxmob.utils.NoticeManager;
import com.dx168.dxmob.utils.StateManager;
import com.dx168.dxmob.view.TitleView;
import com.dx168.dxmob.view.dialog.TradingExpiredDialog;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.wpbsocket.WPBFacade;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: keeps track of the foreground screen, holds the title bar, progress,
 * toasts and the expiry dialog, and drops this screen's registrations when it is destroyed.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Intent extra read into openType in onCreate.
     */
    public static final String KEY_OPEN_TYPE = "open_type";

    /**
     * Live screens, the last resumed at the end.
     */
    private static final List<BaseActivity> activityStack = new ArrayList<>();

    protected WPBApp app = WPBApp.getInstance();
    protected Environment env = WPBApp.getInstance().getEnvironment();
    protected View contentView;
    /**
     * Stays -1 when the intent carried no open_type extra.
     */
    protected int openType = -1;

    private TitleView titleView;
    private ProgressDialog loadingDialog;
    private TradingExpiredDialog expiredDialog;

    public static BaseActivity getTopActivity() {
        // Every access locks the list itself, since the static getter may be called from anywhere.
        synchronized (activityStack) {
            return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openType = getIntent().getIntExtra(KEY_OPEN_TYPE, -1);
        // Added at create time too, so a screen counts as top before its first onResume.
        moveToTop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moving on every resume keeps the order by last resume: returning to A after B puts A at
        // the end again.
        moveToTop();
        NoticeManager.getInstance().showTopNotice(this);
    }

    @Override
    protected void onDestroy() {
        synchronized (activityStack) {
            // Removal happens only here, so a screen that is merely paused or stopped stays in the
            // list and can still be returned as top.
            activityStack.remove(this);
        }
        WPBFacade.getInstance().unregisterNotify(this);
        StateManager.getInstance().removeByGroup(this);
        CustomerAssetManager.getInstance().unregister(this);
        eventEmitter().unregister(this);
        // Cancels HTTP requests tagged with this screen; untagged calls keep running.
        OkHttpUtils.getInstance().cancelTag(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (expiredDialog != null && expiredDialog.isShowing()) {
            expiredDialog.dismiss();
        }
        super.onDestroy();
    }

    private void moveToTop() {
        synchronized (activityStack) {
            // remove then add moves an existing entry to the end without duplicating it; remove on
            // an absent screen does nothing.
            activityStack.remove(this);
            activityStack.add(this);
        }
    }

    /**
     * contentView is the layout's content_view child when it has one, else the layout root.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Cleared so getTitleView looks it up again in the new layout on its next call.
        titleView = null;
        contentView = findViewById(R.id.content_view);
        if (contentView == null) {
            ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
            // android.R.id.content is the frame holding the layout; its first child is the
            // inflated root, and contentView stays null before any layout is set.
            contentView = root != null && root.getChildCount() > 0 ? root.getChildAt(0) : null;
        }
    }

    public Context getContext() {
        return this;
    }

    public EventEmitter eventEmitter() {
        return WPBApp.getInstance().getEventEmitter();
    }

    public TitleView getTitleView() {
        // Cached on the first call; it is null if the layout has no title_view, so callers such as
        // setTitle need one in their layout.
        if (titleView == null) {
            titleView = (TitleView) findViewById(R.id.title_view);
        }
        return titleView;
    }

    /**
     * May be called from any thread; one dialog is shown at a time.
     */
    public void showExpiredDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is built on the UI thread; a finishing screen is skipped.
                if (isFinishing()) {
                    return;
                }
                if (expiredDialog == null) {
                    expiredDialog = new TradingExpiredDialog(BaseActivity.this);
                }
                if (!expiredDialog.isShowing()) {
                    expiredDialog.show();
                }
            }
        });
    }

    /**
     * The view shown while loading: the layout's view_loading, if any.
     */
    protected View getProgressView() {
        return findViewById(R.id.view_loading);
    }

    public void showProgress() {
        View progressView = getProgressView();
        // Screens without view_loading fall back to the modal dialog.
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            showLoadingDialog();
        }
    }

    /**
     * Also dismisses a loading dialog, whichever way it was shown.
     */
    public void hideProgress() {
        View progressView = getProgressView();
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        hideLoadingDialog();
    }

    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            // Not dismissed by an outside touch; back still cancels it, since cancelable is left
            // at its default.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // With nothing focused, the decor view's token is used, so the keyboard is still
            // hidden for the window.
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityForResult(Class<? extends Activity> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /**
     * Back to the main screen, closing the screens above it; index is the wanted tab.
     */
    public void pop2main(int index) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes the screens above MainActivity, and SINGLE_TOP delivers the intent to
        // the existing instance instead of recreating it, so the index extra arrives through
        // onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("index", index);
        startActivity(intent);
    }
}
