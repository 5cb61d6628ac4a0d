/*
 * Lets the user change the account nickname: the field starts with the stored AccUser's nickname,
 * and the save button trims the text, sends it with the user's cookie to the account server's
 * editUserInfo endpoint, and on an OK account code writes it into the stored user before closing
 * with RESULT_OK. The loading dialog is opened in the callback's onStart and closed in its
 * onFinish, so it spans the whole request.
 */
package com.dx168.dxmob.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.BaseActivity;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.bean.AccUser;
import com.dx168.dxmob.rpc.http.AccHttpCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONObject;

/**
 * 修改昵称: saves the nickname to the account (editUserInfo) and to the stored user.
 */
public class NicknameModifyActivity extends BaseActivity {

    private EditText et_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_modify);
        getTitleView().setTitle("修改昵称");

        et_nickname = (EditText) findViewById(R.id.et_nickname);
        AccUser accUser = DataManager.getInstance().getAccUser();
        if (accUser != null && accUser.getNickname() != null) {
            et_nickname.setText(accUser.getNickname());
            // Puts the cursor after the existing text, e.g. a 5-character nickname places it at
            // index 5, so typing appends.
            et_nickname.setSelection(accUser.getNickname().length());
        }

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Trimmed first, so input made only of spaces counts as empty and is rejected below.
        final String nickname = et_nickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            showShortToast("昵称不能为空");
            return;
        }
        AccUser accUser = DataManager.getInstance().getAccUser();
        // Without a stored user there is no cookie to send, so the screen just closes.
        if (accUser == null) {
            finish();
            return;
        }
        hideKeyboard();
        OkHttpUtils.get()
                .url(env.getAccServer() + "/api/editUserInfo")
                .addHeader("Cookie", accUser.getCookie())
                .addParams("nickname", nickname)
                .build()
                .execute(new AccHttpCallback<JSONObject>() {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, JSONObject response) {
                        if (code == AccHttpCallback.ACC_CODE_OK) {
                            // The stored user is read again when the reply arrives; nickname is
                            // the final local captured from the field when the request was sent.
                            AccUser user = DataManager.getInstance().getAccUser();
                            if (user != null) {
                                user.setNickname(nickname);
                                // The edited object is handed back to setAccUser rather than only
                                // changed in place.
                                DataManager.getInstance().setAccUser(user);
                            }
                            showLongToast("昵称修改成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // Any non-OK account code shows the server's msg and keeps the screen
                            // open for another try.
                            showLongToast(msg);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        showLongToast("昵称修改失败");
                    }

                    @Override
                    public void onFinish() {
                        // The dialog is hidden only here; neither result branch hides it itself.
                        hideLoadingDialog();
                    }
                });
    }
}
