/*
 * Base for the app's fragments. The content view is inflated up front by obtainContentView and
 * returned as is by onCreateView. Controller helpers get init when added and are then driven by
 * onResume, onPause and onDestroy. onDestroy also clears the fragment's registrations and HTTP
 * calls, as BaseActivity does for screens. Progress, dialog and toast calls are passed to the host
 * when it is a BaseActivity and ignored otherwise.
 */
package com.dx168.dxmob.basic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.helper.ControllerHelper;
import com.dx168.dxmob.utils.CustomerAssetManager;
import com.dx168.dxmob.utils.Environment;
import com.dx168.dxmob.utils.StateManager;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.wpbsocket.WPBFacade;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's fragments: one content view made by obtainContentView, hosted helpers that
 * follow the fragment's lifecycle, and the host screen's progress and toasts.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    protected Environment env = WPBApp.getInstance().getEnvironment();

    private View rootView;
    private final List<ControllerHelper> controllerHelpers = new ArrayList<>();

    /**
     * Inflates without a parent, so it may run before onCreateView (e.g. in onCreate).
     */
    protected View obtainContentView(int layoutResId) {
        // Each call replaces the earlier view, and only the last one is returned by onCreateView;
        // without a parent, the root's layout_ attributes are not applied.
        rootView = LayoutInflater.from(getActivity()).inflate(layoutResId, null);
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns null when obtainContentView was never called, leaving the fragment without a UI.
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still resumes with its host; the callback then waits for
        // onHiddenChanged(false).
        if (!isHidden()) {
            onResumeOrHiddenChanged();
        }
        // Iterates a copy, so a helper's callback may add helpers without a
        // ConcurrentModificationException.
        for (ControllerHelper helper : new ArrayList<>(controllerHelpers)) {
            helper.onResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Only the show transition triggers it; hiding calls nothing here.
            onResumeOrHiddenChanged();
        }
    }

    /**
     * Called whenever the fragment becomes visible: resumed while shown, or shown again.
     */
    public void onResumeOrHiddenChanged() {
    }

    @Override
    public void onPause() {
        super.onPause();
        for (ControllerHelper helper : new ArrayList<>(controllerHelpers)) {
            helper.onPause();
        }
    }

    @Override
    public void onDestroy() {
        for (ControllerHelper helper : new ArrayList<>(controllerHelpers)) {
            helper.onDestroy();
        }
        // Cleared so the destroyed helpers are no longer referenced.
        controllerHelpers.clear();
        WPBFacade.getInstance().unregisterNotify(this);
        StateManager.getInstance().removeByGroup(this);
        CustomerAssetManager.getInstance().unregister(this);
        eventEmitter().unregister(this);
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The helper is initialised at once and then follows onResume, onPause and onDestroy.
     */
    protected void addControllerHelper(ControllerHelper helper) {
        controllerHelpers.add(helper);
        // init runs at add time whatever the fragment's state, so a helper added after onResume
        // gets no onResume until the next resume.
        helper.init();
    }

    public EventEmitter eventEmitter() {
        return WPBApp.getInstance().getEventEmitter();
    }

    private BaseActivity getBaseActivity() {
        Activity activity = getActivity();
        // null when detached or hosted by another activity type, which makes the helpers below do
        // nothing.
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    public void showProgress() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showProgress();
        }
    }

    public void hideProgress() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.hideProgress();
        }
    }

    public void showLoadingDialog() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showLoadingDialog();
        }
    }

    public void hideLoadingDialog() {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.hideLoadingDialog();
        }
    }

    public void showShortToast(String msg) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showShortToast(msg);
        }
    }

    public void showLongToast(String msg) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            activity.showLongToast(msg);
        }
    }

    public void showLongToast(int resId) {
        BaseActivity activity = getBaseActivity();
        if (activity != null) {
            // The string is resolved through the host, so this too needs an attached BaseActivity.
            activity.showLongToast(activity.getString(resId));
        }
    }

    public void startActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void startActivity(Class<? extends Activity> cls, int requestCode) {
        // Started from the fragment, so the support library routes the result back to this
        // fragment's onActivityResult.
        startActivityForResult(new Intent(getActivity(), cls), requestCode);
    }
}
