/*
 * Registers a phone number in two steps: the first asks for an SMS code and keeps the returned
 * token, and the second checks the number over the socket and verifies the token and code before
 * opening password setup. requestCheckCode checks the number, sends the SMS request and stores
 * phone and token. submit needs both of them and a mobile field that still equals phone, then lets
 * WPB.connect's reply code choose between vertifyCode and a toast. A RESULT_OK from password setup
 * closes this screen with the same result, and the register-process flag lives from onCreate to
 * onDestroy.
 */
package com.dx168.dxmob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.BaseActivity;
import com.dx168.dxmob.bean.Token;
import com.dx168.dxmob.rpc.dxsocket.Command;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.rpc.dxsocket.WPB;
import com.dx168.dxmob.rpc.http.AccHttpCallback;
import com.dx168.dxmob.rpc.http.OKHttpCallback;
import com.dx168.dxmob.utils.StateManager;
import com.dx168.framework.utils.Logger;
import com.dx168.framework.view.CheckCodeButton;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONObject;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseActivity {

    /**
     * onActivityResult matches this to recognise the password setup screen returning.
     */
    private static final int REQUEST_CODE_PWD_SETUP = 1;

    @Bind(R.id.et_mobile)
    EditText et_mobile;
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.btn_code)
    CheckCodeButton btn_code;
    @Bind(R.id.btn_submit)
    Button btn_submit;

    /**
     * Number the last code request was made for; submit compares it with the field to reject a
     * changed number.
     */
    private String phone;
    /**
     * Null until an SMS send succeeds, and submit refuses while it is null; its id goes to the
     * token check in vertifyCode.
     */
    private Token token;
    private Handler handler = new Handler();
    /**
     * Re-enables submit once the 30-second lock set in submit ends, even if the socket never
     * answers.
     */
    private Runnable enableSubmitRunnable = new Runnable() {
        @Override
        public void run() {
            btn_submit.setEnabled(true);
        }
    };

    /**
     * Re-enables the code button 10 seconds after an invalid number was rejected.
     */
    private Runnable enableCodeButtonRunnable = new Runnable() {
        @Override
        public void run() {
            btn_code.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // Held while this screen exists, so a 1078 handshake for a registered number opens no expired dialog.
        StateManager.getInstance().addFlag(StateManager.FLAG_REGISTER_PROCESS);

        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit is enabled only for exactly 11 characters plus a non-empty code, so a
                // 10-character entry such as "1380013800" keeps it disabled.
                btn_submit.setEnabled(s.length() == 11 && !TextUtils.isEmpty(et_code.getText()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the code field is checked here, not the mobile length; submit() repeats its
                // own checks before sending anything.
                btn_submit.setEnabled(!TextUtils.isEmpty(et_code.getText()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Default countdown-stop handling restores the button; the first valid code request
        // replaces this listener.
        btn_code.setOnStateChanedListener(new CheckCodeButton.OnStateChanedListener() {
            @Override
            public void onStop(CheckCodeButton btn) {
                btn_code.setEnabled(true);
                btn_code.setTextColor(getResources().getColor(R.color.blue));
            }
        });
    }

    @OnClick(R.id.btn_code)
    public void requestCheckCode() {
        // phone is overwritten before validation, so an invalid entry also replaces the last
        // requested number.
        phone = et_mobile.getText().toString();

        // Accepts a string that starts with "1" and has 11 characters, for example "13800138000";
        // "23800138000" and "1380013800" fail. The characters are not checked to be digits.
        if (!phone.startsWith("1") || phone.length() != 11) {

            // Removing before posting keeps one pending re-enable, so the 10 seconds count from
            // the latest invalid tap.
            handler.removeCallbacks(enableCodeButtonRunnable);
            btn_code.setEnabled(false);
            handler.postDelayed(enableCodeButtonRunnable, 10 * 1000);
            showLongToast("请输入正确的手机号");
            return;
        }

        // Replaces the onCreate listener, so when the countdown stops only the mobile field is
        // unlocked here.
        btn_code.setOnStateChanedListener(new CheckCodeButton.OnStateChanedListener() {
            @Override
            public void onStop(CheckCodeButton btn) {
                et_mobile.setFocusable(true);
                et_mobile.setFocusableInTouchMode(true);
                et_mobile.setEnabled(true);
            }
        });

        // SMS send request to the provider server, with fixed parameters plus the entered phone.
        String url = env.getProviderServer() + "/verify/dx168/sms-verify/send";
        OkHttpUtils.get()
                .url(url)
                .addHeader("Referer", "http://test.web.example")
                .addParams("activityId", "1450")
                .addParams("usage", "wpb")
                .addParams("captchaCode", "")
                .addParams("captchaToken", "")
                .addParams("phone", phone)
                .addParams("utm_term", "1327928")
                .build()
                .execute(new OKHttpCallback<JSONObject>() {
                    @Override
                    public void onStart() {
                        // Disabled and greyed while the request is in flight, so a second tap
                        // cannot send another one.
                        btn_code.setEnabled(false);
                        btn_code.setTextColor(getResources().getColor(R.color.gray));
                        btn_code.setText("正在获取");
                    }

                    @Override
                    public void onSuccess(int statusCode, Headers headers, String responseString, JSONObject response) {
                        String state = response.optString("state");
                        JSONObject data = response.optJSONObject("data");
                        // Success needs state "SUCCESS" and a data object; anything else shows the
                        // state text as the toast.
                        if (state != null && state.equals("SUCCESS") && data != null) {

                            token = new Token();
                            // Expects data to hold a token object with an id; that id is what
                            // vertifyCode sends later.
                            token.id = data.optJSONObject("token").optString("id");

                            Logger.e("verify token received");

                            showLongToast("验证码已发送");

                            // The number is locked during the countdown so the code stays tied to
                            // it; the replaced onStop listener unlocks it.
                            et_mobile.setFocusable(false);
                            et_mobile.setEnabled(false);
                            et_mobile.setFocusableInTouchMode(false);

                            btn_code.start();
                        } else {
                            // A rejected reply resets the button to its retry text and unlocks the
                            // number for editing.
                            showLongToast(state);
                            btn_code.setEnabled(true);
                            btn_code.setTextColor(getResources().getColor(R.color.blue));
                            btn_code.setText("重新获取");

                            et_mobile.setFocusable(true);
                            et_mobile.setFocusableInTouchMode(true);
                            et_mobile.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                        // A network failure gets the same reset as a rejected reply, but with a
                        // fixed failure message.
                        btn_code.setEnabled(true);
                        btn_code.setTextColor(getResources().getColor(R.color.blue));
                        btn_code.setText("重新获取");
                        showLongToast("短信验证码获取失败");

                        et_mobile.setFocusable(true);
                        et_mobile.setFocusableInTouchMode(true);
                        et_mobile.setEnabled(true);
                    }
                });
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        final String vertifyCode = et_code.getText().toString();
        final String keyString = et_mobile.getText().toString();
        // Checks run in order: empty code, empty number, no token, then a changed number.
        if (TextUtils.isEmpty(vertifyCode)) {
            showShortToast("验证码不能为空");
            return;
        } else if (TextUtils.isEmpty(keyString)) {
            showShortToast("手机号码不能为空");
            return;
        } else if (token == null) {
            showShortToast("您尚未获取验证码或者获取验证码失败, 请重新获取!");
            return;
        } else if (!TextUtils.isEmpty(phone) & !phone.equals(keyString)) {
            showShortToast("手机号已改变,请重新获取验证码");
            return;
        }

        // Locks submit for 30 seconds; either the socket reply or enableSubmitRunnable unlocks it.
        handler.removeCallbacks(enableSubmitRunnable);
        btn_submit.setEnabled(false);
        handler.postDelayed(enableSubmitRunnable, 30 * 1000);

        // The reply code decides the outcome: unregistered goes on to verify the code, OK or
        // EXPIRED means already registered here, REGISTERED means registered elsewhere, and any
        // other code is shown.
        WPB.getInstance().connect(keyString, new WPB.WPBStateChangeListener() {
            @Override
            public void onConnected(Command command, int code, String msg, String response) {
                // Unlocks at once on reply; the pending runnable stays posted but only sets
                // enabled again.
                btn_submit.setEnabled(true);
                if (code == ResCode.CODE_UNREGISTERED) {
                    vertifyCode(vertifyCode, keyString);
                } else if (code == ResCode.CODE_OK || code == ResCode.CODE_EXPIRED) {
                    showLongToast("该手机号已注册微盘宝，您可以直接登录");
                } else if (code == ResCode.CODE_REGISTERED) {
                    showLongToast("该手机号已在其他会员单位注册，谢谢！");
                } else {
                    showLongToast("登录失败,code: " + code);
                }
            }
        });
    }


    /**
     * Sends phone, token id and code to the account server's check. On ACC_CODE_OK it opens
     * PwdSetupActivity for a result, with the number as "data" and the reply's "phone" value as
     * "sign".
     */
    private void vertifyCode(final String code, final String keyString) {
        String tokenUrl = env.getAccServer() + "/api/check/tokenAndCode";
        Logger.d("tokenUrl: " + tokenUrl);
        OkHttpUtils.get()
                .url(tokenUrl)
                .addParams("phone", keyString)
                .addParams("tokenId", token.id)
                .addParams("code", code)
                .build()
                .execute(new AccHttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, JSONObject response) {
                        hideProgress();

                        Logger.d("tokenResponse: " + response);
                        if (code == AccHttpCallback.ACC_CODE_OK) {
                            Intent intent = new Intent(RegisterActivity.this, PwdSetupActivity.class);
                            intent.putExtra("data", keyString);
                            intent.putExtra("sign", response.optString("phone"));
                            startActivityForResult(intent, REQUEST_CODE_PWD_SETUP);
                        } else {
                            showShortToast("验证码错误,请重试!!!");
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        Logger.d("token request fail ");
                        hideProgress();
                        showShortToast("网络异常，请检查网络连接");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the flag added in onCreate, so socket handling outside registration goes back to
        // normal.
        StateManager.getInstance().removeFlag(StateManager.FLAG_REGISTER_PROCESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from password setup closes this screen; any other result leaves the
        // user here to retry.
        if (requestCode == REQUEST_CODE_PWD_SETUP && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
