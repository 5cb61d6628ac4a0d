/*
 * Shows an invitation page whose content comes as JSON from the tools server and is cached for one
 * calendar day. initView reads the cached body and its date. With today's data it parses the body
 * and applies colours, button text and the banner image, or it shows the refresh panel when the
 * code is -1. Without today's data it schedules loadData one second later, and a successful load
 * caches the body and calls initView again. The share button first resolves a username from an
 * account, a key-based login or a visitor identity, then adds it to the share URL and opens
 * ShareUtil.
 */
package com.dx168.dxmob.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.dxmob.R;
import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.basic.BaseFragment;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.bean.AccGetUserResponse;
import com.dx168.dxmob.bean.AccUser;
import com.dx168.dxmob.bean.InvitationBean;
import com.dx168.dxmob.bean.LoginUserInfo;
import com.dx168.dxmob.bean.VisitUserInfo;
import com.dx168.dxmob.rpc.http.AccHttpCallback;
import com.dx168.dxmob.utils.ShareUtil;
import com.dx168.dxmob.utils.StateManager;
import com.dx168.dxmob.utils.WPBUtil;
import com.dx168.dxmob.view.GifMovieView;
import com.dx168.dxmob.view.dialog.ActivityRuleDialog;
import com.dx168.framework.utils.ACache;
import com.dx168.framework.utils.Logger;
import com.dx168.framework.utils.RC4Util;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Headers;

public class InvitationFragment extends BaseFragment {

    public static String TAG = InvitationFragment.class.getSimpleName();
    /**
     * Raw JSON body last read from or written to the cache. It stays empty until something loads,
     * and onHiddenChanged uses that to decide whether to fetch.
     */
    private String data;
    /**
     * Day, as yyyy-MM-dd, on which the cached body was saved. It is compared with today's date to
     * decide whether the cache still counts.
     */
    private String lastTime;
    @Bind(R.id.share_btn_text)
    TextView shareBtnTv;

    @Bind(R.id.share_btn)
    RelativeLayout shareBtn;

    @Bind(R.id.invitation_fgt)
    ScrollView invitation_fgt;

    @Bind(R.id.ll_inviation_data)
    LinearLayout ll_inviation_data;

    @Bind(R.id.iv_inviation_load)
    GifMovieView iv_inviation_load;

    @Bind(R.id.ll_inviation_refresh)
    LinearLayout ll_inviation_refresh;

    @Bind(R.id.invitation_actrule_tv)
    TextView invitation_actrule_tv;

    @Bind(R.id.invitation_img)
    ImageView invitation_img;

    @Bind(R.id.btn_refresh)
    Button btn_refresh;

    /**
     * Parsed page content. It stays null until a cached body with a code other than -1 has been
     * shown. While it is null, sharing does nothing and the rules dialog keeps its layout text.
     */
    private InvitationBean.InviateDate mInviateData;

    /**
     * Main-thread handler for the one-second delayed loads. onDestroy removes everything still
     * pending on it.
     */
    private Handler handler = new Handler();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Keeps the banner image in memory and on disk, and applies EXIF orientation when decoding.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = obtainContentView(R.layout.fragment_invitation);
        // Binding right after inflation fills the @Bind fields before onActivityCreated calls
        // initView, which needs them.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @OnClick({R.id.invitation_actrule, R.id.share_btn, R.id.btn_refresh})
    public void onItemClick(View v) {
        if (v.getId() == R.id.invitation_actrule) {
            ActivityRuleDialog dialog = new ActivityRuleDialog(getActivity());
            dialog.show();
            // Without loaded data the dialog shows whatever its layout defines for the three
            // steps.
            if (mInviateData != null) {
                TextView step1 = (TextView) dialog.findViewById(R.id.step1);
                step1.setText(mInviateData.ruleHowToJoin);

                TextView step2 = (TextView) dialog.findViewById(R.id.step2);
                step2.setText(mInviateData.ruleJoinCondition);

                TextView step3 = (TextView) dialog.findViewById(R.id.step3);
                step3.setText(mInviateData.ruleJoinReward);
            }
        } else if (v.getId() == R.id.share_btn) {
            if (mInviateData != null) {
                startShare(mInviateData);
            }
        } else if (v.getId() == R.id.btn_refresh) {
            // Replaces the refresh panel with the loading GIF and hides the data before retrying.
            // The request itself starts one second later.
            ll_inviation_refresh.setVisibility(View.INVISIBLE);
            iv_inviation_load.setMovieResource(R.drawable.gif_loading);
            iv_inviation_load.setVisibility(View.VISIBLE);
            ll_inviation_data.setVisibility(View.INVISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 1000);
        }

    }


    /**
     * 开始分享
     *
     * @param inviateData
     */
    private void startShare(final InvitationBean.InviateDate inviateData) {
        // The username comes from one of three places: an account already held, a key-based login
        // followed by a user fetch, or a visitor identity that is reused or requested.
        if (DataManager.getInstance().isLogin()) {
            final AccUser accUser = DataManager.getInstance().getAccUser();
            if (accUser != null) {
                //用户已是登录状态
                String username = DataManager.getInstance().getAccUser().getUsername();
                onGetUsername(username, inviateData);
            } else {
                //用户为免登录状态
                //获取加密的key值
                String encryptStr = RC4Util.EncodeByRC4(DataManager.getInstance().getKeyString(), "RC4_KEY_PLACEHOLDER");
                showProgress();
                OkHttpUtils.get().tag(this)
                        .url(env.getAccServer() + "/api/wpb/app/login")
                        .addParams("p", encryptStr)
                        .addParams("t", encryptStr)
                        .build()
                        .execute(new AccHttpCallback<LoginUserInfo>() {
                            @Override
                            public void onSuccess(int statusCode, Headers headers, int code, String msg, final LoginUserInfo response) {
                                if (code == AccHttpCallback.ACC_CODE_OK) {
                                    DataManager.getInstance().setLoginUserInfo(response);
                                    // The cookie taken from the login response headers is sent
                                    // with getUser and then stored on the account that request
                                    // returns.
                                    final String cookie = WPBUtil.getCookie(headers);

                                    OkHttpUtils.get()
                                            .url(env.getAccServer() + "/api/getUser")
                                            .addHeader("Cookie", cookie)
                                            .build()
                                            .execute(new AccHttpCallback<AccGetUserResponse>() {
                                                @Override
                                                public void onSuccess(int statusCode, Headers headers, int code, String msg, AccGetUserResponse response) {
                                                    // The outer login callback leaves the progress
                                                    // indicator up on success, so this nested callback
                                                    // hides it on every outcome.
                                                    hideProgress();
                                                    if (code == AccHttpCallback.ACC_CODE_OK) {
                                                        AccUser accUser = response.getUser();
                                                        accUser.setCookie(cookie);
                                                        DataManager.getInstance().setAccUser(accUser);
                                                        String username = DataManager.getInstance().getAccUser().getUsername();
                                                        onGetUsername(username, inviateData);
                                                    } else {
                                                        showLongToast("分享失败");
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call call, Exception e) {
                                                    showLongToast("网络异常,分享失败!");
                                                    hideProgress();
                                                }

                                            });

                                } else {
                                    hideProgress();
                                    showLongToast("分享失败");
                                }
                            }

                            @Override
                            public void onFailure(Call call, Exception e) {
                                hideProgress();
                                showLongToast("网络异常,分享失败!");
                            }

                        });
            }
        } else {
            //用户设为游客状态
            VisitUserInfo visitUserInfo = DataManager.getInstance().getVisitUserInfo();
            if (visitUserInfo != null) {
                //visitUserInfo存在
                String username = visitUserInfo.getUsername();
                onGetUsername(username, inviateData);
            } else {
                //visitUserInfo不存在
                OkHttpUtils.get()
                        .url(env.getAccServer() + "/api/visit")
                        .addHeader("Cookie", "")
                        .build()
                        .execute(new AccHttpCallback<VisitUserInfo>() {
                            @Override
                            public void onStart() {
                                showProgress();
                            }

                            @Override
                            public void onSuccess(int statusCode, Headers headers, int code, String msg, VisitUserInfo response) {
                                // Added before the code check, so the flag is set even when the
                                // visitor request returns an error code.
                                StateManager.getInstance().addFlag(StateManager.FLAG_GET_EASEMOB_INFO);

                                if (code == AccHttpCallback.ACC_CODE_OK) {
                                    //codeValue存在
                                    DataManager.getInstance().setVisitUserInfo(response);
                                    String username = response.getUsername();
                                    onGetUsername(username, inviateData);
                                } else {
                                    //codeValue不存在
                                    showLongToast("分享失败");
                                }
                            }

                            @Override
                            public void onFailure(Call call, Exception e) {
                                e.printStackTrace();
                                showLongToast("网络异常,分享失败!");
                            }

                            @Override
                            public void onFinish() {
                                hideProgress();
                            }
                        });
            }
        }
    }

    /**
     * 调用第三方分享
     *
     * @param username 用户名
     */
    private void onGetUsername(String username, InvitationBean.InviateDate inviateData) {
        String shareUrl = inviateData.url;
        boolean bContain = shareUrl.contains("?");
        boolean bSuffix = shareUrl.endsWith("?");
        boolean bAndSuffix = shareUrl.endsWith("&");
        shareUrl = String.format("%s%susername=%s",
                shareUrl,
                bContain ? (bSuffix ? "" : bAndSuffix ? "" : "&") : "?",
                username);
        Logger.d("shareUrl: " + shareUrl);
        ShareUtil share = new ShareUtil(getActivity());
        // Text and title come from mInviateData while the link comes from the argument. The share
        // sheet opens only when the field is set.
        if (mInviateData != null) {
            share.setText(mInviateData.content);
            share.setTitle(mInviateData.title);
            share.setUrl(shareUrl);
            share.setTitleUrl(shareUrl);
            share.show();
        }
    }


    @Override
    public void onDestroy() {
        // Passing null removes every pending runnable, so no delayed loadData runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Fetches only when no body is held in memory. This runs both when the fragment is hidden
        // and when it is shown.
        if (TextUtils.isEmpty(data)) {
            loadData();
        }

    }

    private void initView() {

        // These are the two keys that loadData writes together after each successful response.
        data = ACache.get(WPBApp.getInstance()).getAsString("data");
        lastTime = ACache.get(WPBApp.getInstance()).getAsString("date");

        // The cache is used only if a body exists and was saved today. A body saved on an earlier
        // day fails the date check and triggers a reload.
        if (!TextUtils.isEmpty(data) && lastTime.equals(getCurrentDate())) {
            InvitationBean invitationBean = new Gson().fromJson(data, InvitationBean.class);
            // A code of -1 is treated as an error: the refresh panel appears on a light grey
            // background and the data panel is hidden.
            if (invitationBean.code == -1) {
                ll_inviation_refresh.setVisibility(View.VISIBLE);
                invitation_fgt.setBackgroundColor(Color.rgb(240, 239, 244));
                iv_inviation_load.setVisibility(View.GONE);
                ll_inviation_data.setVisibility(View.GONE);
            } else {
                mInviateData = invitationBean.data;
                // This cast needs the share button's background to be a GradientDrawable. Its fill
                // colour is then replaced.
                GradientDrawable myGrad = (GradientDrawable) shareBtn.getBackground();
                try {
                    // Colours arrive as hex without the # prefix, so ff6600 becomes #ff6600. A
                    // missing or malformed value throws, and the default colours stay.
                    invitation_fgt.setBackgroundColor(Color.parseColor("#" + mInviateData.backgroundColor));
                    myGrad.setColor(Color.parseColor("#" + mInviateData.sharedButtonBackgroundColor));
                } catch (Throwable t) {
                }
                shareBtnTv.setText(mInviateData.buttonText);
                imageLoader.loadImage(mInviateData.imageUrl, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The image may arrive after the screen has closed.
                        if (!isAdded()) {
                            return;
                        }
                        // The height is set before the bitmap so the image fills the screen width
                        // at its own aspect ratio.
                        initImageHeight(loadedImage);
                        invitation_img.setBackgroundDrawable(new BitmapDrawable(getResources(), loadedImage));
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                Logger.e(TAG, mInviateData.backgroundColor + "--" + mInviateData.buttonText);

                // Underlines the rules text by replacing its paint flags.
                invitation_actrule_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                ll_inviation_refresh.setVisibility(View.GONE);
                iv_inviation_load.setVisibility(View.GONE);
                ll_inviation_data.setVisibility(View.VISIBLE);
            }
        } else {
            // No usable cache, so fetch after one second. On success, loadData calls back into
            // initView.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, 1000);
        }
    }

    private void initImageHeight(Bitmap bmp) {
        if (bmp != null) {
            // For example, a 1080×540 bitmap gives a scale of 0.5, so on a 720-pixel-wide screen
            // the view becomes 360 pixels tall. The int cast drops any fraction.
            float scale = (float) (bmp.getHeight()) / (bmp.getWidth());
            float imgHeight = scale * getScreenWidth(getActivity());
            ViewGroup.LayoutParams lp = invitation_img.getLayoutParams();
            lp.height = (int) imgHeight;
            invitation_img.setLayoutParams(lp);
            Logger.e("=====" + bmp.getHeight() + "....." + bmp.getWidth() + "----" + getScreenWidth(getActivity()) + "----" + imgHeight + scale);
        }
    }

    private void loadData() {
        // The untyped callback delivers the body as an Object, which is cast to String and stored
        // unparsed. Parsing happens later in initView.
        OkHttpUtils.get()
                .url(env.getToolsServer() + "/fragAjax/wpbAppFrag")
                .build()
                .execute(new AccHttpCallback() {
                             @Override
                             public void onSuccess(int statusCode, Headers headers, int code, String msg, Object response) {

                                 data = (String) response;
                                 // The date and body are stored together, so initView accepts the
                                 // body only on the day it was saved.
                                 ACache.get(WPBApp.getInstance()).put("date", getCurrentDate());
                                 ACache.get(WPBApp.getInstance()).put("data", data);
                                 // The answer may arrive after the screen has closed.
                                 if (isAdded()) {
                                     initView();
                                 }

                             }

                             @Override
                             public void onFailure(Call call, Exception e) {
                                 if (!isAdded()) {
                                     return;
                                 }
                                 // The spinner is hidden on every failure. The branch below then
                                 // decides between the refresh panel and the data already shown.
                                 iv_inviation_load.setVisibility(View.INVISIBLE);
                                 // Data cached on an earlier day was never shown, so it counts as none.
                                 if (TextUtils.isEmpty(data) || !getCurrentDate().equals(lastTime)) {
                                     ll_inviation_data.setVisibility(View.INVISIBLE);
                                     ll_inviation_refresh.setVisibility(View.VISIBLE);
                                     invitation_fgt.setBackgroundColor(Color.rgb(240, 239, 244));
                                     btn_refresh.setEnabled(true);
                                 } else {
                                     // This branch runs only with today's data present, so the
                                     // data panel becomes visible and retrying is disabled.
                                     ll_inviation_data.setVisibility(TextUtils.isEmpty(data) ? View.INVISIBLE : View.VISIBLE);
                                     ll_inviation_refresh.setVisibility(View.INVISIBLE);
                                     btn_refresh.setEnabled(false);
                                 }

                             }
                         }
                );
    }

    /**
     * 获取当前系统的时间
     *
     * @return date时间
     */
    public String getCurrentDate() {
        Date date = new Date();
        // A new formatter is created on every call. It uses the device's default time zone, so the
        // cache day rolls over at local midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }


    public int getScreenWidth(Activity activity) {
        // Returns the full display width in pixels, which initImageHeight uses as the image width.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
