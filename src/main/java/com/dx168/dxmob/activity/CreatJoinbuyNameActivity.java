/*
 * Lets the user choose a joint-purchase name and send it to the account server for creation.
 * confirm checks the trimmed text and the cached account user, then sends one GET request.
 * Depending on the reply code, it opens a success dialog whose dismissal ends the screen, fills a
 * flow layout with suggested names when the name is taken, or shows the server message. Tapping a
 * suggestion only copies it into the input, so confirm must be pressed again to submit it.
 */
package com.dx168.dxmob.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.BaseActivity;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.bean.AccUser;
import com.dx168.dxmob.bean.OtherSuperNamesBean;
import com.dx168.dxmob.rpc.http.AccHttpCallback;
import com.dx168.dxmob.view.FlowLayout;
import com.dx168.dxmob.view.dialog.CreateNameOkDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Headers;

/**
 * 创建合买名字: submits a name for audit; a taken name brings suggestions to pick from. Success
 * returns result 5 to MyPresentationFragment.
 */
public class CreatJoinbuyNameActivity extends BaseActivity {

    /**
     * Used as the result code on success. It differs from RESULT_OK (-1), so the caller has to
     * compare against 5.
     */
    private static final int CREAT_NAME_RESULT_OK = 5;

    @Bind(R.id.et_creat_name)
    EditText et_creat_name;
    @Bind(R.id.fl_other_names)
    FlowLayout fl_other_names;
    @Bind(R.id.btn_confirm)
    TextView btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creat_joinbuy_name);
        ButterKnife.bind(this);
        getTitleView().setTitle("创建合买名字");
    }

    public void confirm(View view) {
        // Trimming means an input of only spaces counts as empty and sends nothing.
        final String name = et_creat_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showShortToast("请输入合买名字");
            return;
        }
        // A null account user means the profile has not loaded yet. The user is asked to retry
        // instead of sending a request without a token.
        AccUser accUser = DataManager.getInstance().getAccUser();
        if (accUser == null) {
            showShortToast("用户信息加载中，请稍后再试");
            return;
        }
        hideKeyboard();
        // The request is tagged with this activity, and username, token and name travel as query
        // parameters.
        OkHttpUtils.get()
                .tag(this)
                .url(env.getAccServer() + "/api/wpb/hm/superior/createName")
                .addParams("username", accUser.getUsername())
                .addParams("token", accUser.getToken())
                .addParams("name", name)
                .build()
                .execute(new AccHttpCallback<OtherSuperNamesBean>() {
                    @Override
                    public void onStart() {
                        // Disabling the button while the request runs blocks a second submission
                        // of the same name; onFinish turns it back on.
                        btn_confirm.setEnabled(false);
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, OtherSuperNamesBean response) {
                        if (code == AccHttpCallback.ACC_CODE_OK) {
                            showOkDialog(name);
                        } else if (code == AccHttpCallback.ACC_CODE_OTHER_USED) {
                            // A taken name keeps the server's own message when it has one, then
                            // lists the suggestions below the input.
                            showLongToast(TextUtils.isEmpty(msg) ? "该名字已被使用，请换一个" : msg);
                            showOtherNames(response);
                        } else {
                            showLongToast(msg);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        showLongToast(getString(R.string.toast_nowaln_error_msg));
                    }

                    @Override
                    public void onFinish() {
                        btn_confirm.setEnabled(true);
                        hideLoadingDialog();
                    }
                });
    }

    private void showOtherNames(OtherSuperNamesBean response) {
        // Old suggestions are cleared first, so a reply without data leaves the list empty rather
        // than stale.
        fl_other_names.removeAllViews();
        if (response == null || response.data == null) {
            return;
        }
        int margin = getResources().getDimensionPixelSize(R.dimen.screens_name_margin);
        for (final String other : response.data) {
            TextView tv = new TextView(this);
            tv.setText(other);
            tv.setTextColor(getResources().getColor(R.color.red));
            tv.setBackgroundResource(R.drawable.btn_red_boder_shape);
            // Horizontal padding is twice the vertical padding: a margin of 8px gives 16px left
            // and right and 8px top and bottom.
            tv.setPadding(margin * 2, margin, margin * 2, margin);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_creat_name.setText(other);
                    // Moves the cursor to the end of the copied name so the user can keep typing
                    // after it.
                    et_creat_name.setSelection(other.length());
                }
            });
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            fl_other_names.addView(tv, lp);
        }
    }

    private void showOkDialog(String name) {
        final CreateNameOkDialog dialog = new CreateNameOkDialog(this);
        // The result and finish are tied to dismissal, not to the OK text. Closing the dialog in
        // any way, such as with the back key, still ends the screen with result 5.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                setResult(CREAT_NAME_RESULT_OK);
                finish();
            }
        });
        dialog.show();
        dialog.setTvName(name);
        dialog.setTvOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
