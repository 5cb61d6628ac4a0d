/*
 * Settings screen that shows the account's head image and the cache size, and handles four rows:
 * change head image, edit nickname, clear cache and log out. A head image change runs the crop
 * helper, then the upload, then editUserInfo, which updates the stored user and emits
 * UPLOAD_HEAD_SUCCESS with the local file. Cache size and cache clearing both walk getCacheDir
 * recursively and skip any directory named "ACache". onActivityResult forwards every result to the
 * crop helper so camera and album picks reach it.
 */
package com.dx168.dxmob.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.dx168.dxmob.R;
import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.basic.BaseActivity;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.basic.WPBEvent;
import com.dx168.dxmob.bean.AccUser;
import com.dx168.dxmob.rpc.http.AccHttpCallback;
import com.dx168.dxmob.utils.UploadImgTask;
import com.dx168.framework.utils.ImageCropHelper;
import com.dx168.framework.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONObject;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {

    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.tv_cache_size)
    TextView tv_cache_size;

    /**
     * Set in onCreate before any click or result can reach it; its start is replaced to show a
     * choice sheet.
     */
    private ImageCropHelper imageCropHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        imageCropHelper = new ImageCropHelper(this, iv_head) {
            @Override
            public void start() {
                new AlertView("上传头像", null, "取消", null, new String[]{"拍照", "从相册中选择"}, SettingActivity.this.getContext(), AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 takes a picture and position 1 opens the album; any other
                        // position does nothing.
                        if (position == 0) {
                            SettingActivity.this.imageCropHelper.takePicture();
                        } else if (position == 1) {
                            SettingActivity.this.imageCropHelper.openAlbum();
                        }
                    }
                }).show();
            }
        };

        imageCropHelper.setOnCropListener(new ImageCropHelper.OnCropListener() {
            @Override
            public void onGetImage(File imgFile, Bitmap bitmap) {
                // The cropped file goes straight to upload; the bitmap is not used here.
                upLoadImage(imgFile);
            }
        });

        AccUser accUser = DataManager.getInstance().getAccUser();

        // With no account user the head view keeps its layout image.
        if (accUser != null) {
            ImageLoader.getInstance().displayImage(accUser.getHeadImage(), iv_head);
        }

        loadCacheTotalSize();
    }

    @OnClick({R.id.rl_head, R.id.rl_nickname, R.id.rl_cache, R.id.rl_logout})
    public void onItemClick(View v) {
        if (v.getId() == R.id.rl_head) {
            imageCropHelper.start();
        } else if (v.getId() == R.id.rl_nickname) {
            // Nickname editing opens only when an account user is stored.
            if (DataManager.getInstance().getAccUser() != null) {
                startActivity(NicknameModifyActivity.class);
            }
        } else if (v.getId() == R.id.rl_cache) {
            // Clears first and then re-measures, so the label shows what remains, including any
            // "ACache" contents.
            clearCache(getCacheDir());
            showLongToast("清理成功");
            loadCacheTotalSize();
        } else if (v.getId() == R.id.rl_logout) {
            // App logout state is reset before LOGOUT is emitted and the screen closes.
            WPBApp.getInstance().onLogout();
            eventEmitter().emit(WPBEvent.LOGOUT);
            finish();
        }
    }

    /**
     * Progress shows at start. On ACC_CODE_OK it stays up while editUserInfo runs and that call's
     * onFinish hides it; every other outcome hides it here.
     */
    private void upLoadImage(final File imgFile) {
        new UploadImgTask(imgFile).execute(new AccHttpCallback<JSONObject>() {

            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, int code, String msg, JSONObject response) {
                if (code == AccHttpCallback.ACC_CODE_OK) {
                    // The server path of the uploaded image, not the local file, is what
                    // editUserInfo stores.
                    String path = response.optString("path");
                    Logger.d(">> image upload success: path： " + path);
                    editUserInfo(imgFile, path);
                } else {
                    hideProgress();
                    showLongToast(msg);
                }

            }

            @Override
            public void onFailure(Call call, Exception e) {
                hideProgress();
                e.printStackTrace();
                showLongToast("头像上传失败");
            }
        });
    }

    /**
     * Needs a stored account user, since its cookie authenticates the request that sets headImage
     * to the uploaded path.
     */
    private void editUserInfo(final File imgFile, final String imgPath) {
        String url = env.getAccServer() + "/api/editUserInfo";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Cookie", DataManager.getInstance().getAccUser().getCookie())
                .addParams("headImage", imgPath)
                .build()
                .execute(new AccHttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, JSONObject response) {
                        if (code == AccHttpCallback.ACC_CODE_OK) {
                            // On success, the caller gets RESULT_OK, the stored user takes the new
                            // path, and the event carries the local file for other screens.
                            setResult(RESULT_OK);
                            AccUser accUser = DataManager.getInstance().getAccUser();
                            accUser.setHeadImage(imgPath);
                            DataManager.getInstance().setAccUser(accUser);
                            Logger.d("image url modify success: " + imgPath);
                            // 发送上传头像成功事件
                            eventEmitter().emit(WPBEvent.UPLOAD_HEAD_SUCCESS, imgFile);
                            showLongToast("头像上传成功");
                        } else {
                            showLongToast(msg);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        showLongToast("头像上传失败");
                    }

                    @Override
                    public void onFinish() {
                        // Hides the progress shown since the upload began, ending the chain
                        // started in upLoadImage.
                        hideProgress();
                    }
                });
    }

    /**
     * Adds file lengths recursively; a directory named "ACache" counts as 0 along with everything
     * under it.
     */
    private long getFileSize(File file) {
        long size = 0;
        if (file.isDirectory()) {
            if (!file.getName().equals("ACache")) {
                File[] listFiles = file.listFiles();
                for (File f : listFiles) {
                    size += getFileSize(f);
                }
            }
        } else {
            size = file.length();
        }
        return size;
    }

    /**
     * Units step by powers of 1024 and use two decimals, so 512 gives "512.00B", 1536 gives
     * "1.50K" and 3145728 gives "3.00M"; 0 gives "0k".
     */
    private String formetFileSize(long fileS) {
        String fileSizeString;

        if (fileS == 0) {
            fileSizeString = "0k";
        } else {
            DecimalFormat df = new DecimalFormat("#.00");
            if (fileS < 1024) {
                fileSizeString = df.format((double) fileS) + "B";
            } else if (fileS < 1048576) {
                fileSizeString = df.format((double) fileS / 1024) + "K";
            } else if (fileS < 1073741824) {
                fileSizeString = df.format((double) fileS / 1048576) + "M";
            } else {
                fileSizeString = df.format((double) fileS / 1073741824) + "G";
            }
        }
        return fileSizeString;
    }

    /**
     * 加载缓存总大小
     */
    private void loadCacheTotalSize() {
        File rootPath = getCacheDir();
        String sizeStr = formetFileSize(getFileSize(rootPath));
        tv_cache_size.setText(sizeStr);
    }

    /**
     * Deletes files only, so directories stay, and anything under an "ACache" directory is kept.
     */
    private void clearCache(File file) {
        if (file.isDirectory()) {
            if (!file.getName().equals("ACache")) {
                File[] listFiles = file.listFiles();
                for (File f : listFiles) {
                    clearCache(f);
                }
            }
        } else {
            file.delete();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so camera and album results reach the crop helper and end in onGetImage.
        imageCropHelper.onActivityResult(requestCode, resultCode, data);
    }
}
