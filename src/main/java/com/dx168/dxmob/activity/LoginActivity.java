/*
 * Signs in by phone number over the socket link. submit checks the number, re-keys the link with
 * it through WPB.connect and branches on the returned code. Depending on the code it opens the
 * password page, finishes as logged in, sends the user to registration, or shows a message. An OK
 * result from the password or registration page closes this screen with RESULT_OK. onDestroy
 * clears the login flag and, if a number was tried but no login followed, reconnects the facade
 * with null.
 */
package com.dx168.dxmob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.BaseActivity;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.basic.WPBEvent;
import com.dx168.dxmob.rpc.dxsocket.Command;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.rpc.dxsocket.WPB;
import com.dx168.dxmob.utils.StateManager;
import com.dx168.wpbsocket.WPBFacade;

/**
 * 登录页面: connects with the phone number, then goes on by the handshake code.
 */
public class LoginActivity extends BaseActivity {

    private static final int REQUEST_CODE_PWD_INPUT = 1;
    private static final int REQUEST_CODE_REGISTER = 2;

    private EditText et_mobile;
    private Button btn_submit;

    /**
     * Set once the link has been re-keyed with a number, so leaving without a login keys it back.
     */
    private boolean connected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getTitleView().setTitle("登录");

        // Held while this screen exists, so a 1078 reply opens no expired dialog meanwhile.
        StateManager.getInstance().addFlag(StateManager.FLAG_LOGIN_PROCESS);

        et_mobile = (EditText) findViewById(R.id.et_mobile);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        et_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button enables only at exactly 11 characters. submit still checks the
                // leading "1", because the length alone does not prove the format.
                btn_submit.setEnabled(s.length() == 11);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(RegisterActivity.class, REQUEST_CODE_REGISTER);
            }
        });
    }

    private void submit() {
        final String phone = et_mobile.getText().toString();
        // A "1" followed by ten more characters passes, while a leading "2" or a 10-character
        // entry is rejected with a toast.
        if (!phone.startsWith("1") || phone.length() != 11) {
            showLongToast("请输入正确的手机号");
            return;
        }

        hideKeyboard();
        btn_submit.setEnabled(false);
        showProgress();
        // Set before the call, so onDestroy counts the link as re-keyed even if no reply ever
        // arrives.
        connected = true;
        WPB.getInstance().connect(phone, new WPB.WPBStateChangeListener() {
            @Override
            public void onConnected(Command command, int code, String msg, String response) {
                hideProgress();
                // Re-enabled for every reply, so any failing code allows another try.
                btn_submit.setEnabled(true);
                if (code == ResCode.CODE_EXPIRED) {
                    // Registered: the trade password page opens the session.
                    Intent intent = new Intent(LoginActivity.this, PwdInputActivity.class);
                    intent.putExtra("data", phone);
                    startActivityForResult(intent, REQUEST_CODE_PWD_INPUT);
                } else if (code == ResCode.CODE_OK) {
                    // The session of this number is still open.
                    DataManager.getInstance().setKeyString(phone);
                    // The number is stored before the LOGIN event goes out, and the screen then
                    // returns RESULT_OK.
                    eventEmitter().emit(WPBEvent.LOGIN);
                    setResult(RESULT_OK);
                    finish();
                } else if (code == ResCode.CODE_UNREGISTERED) {
                    showLongToast("该手机号尚未注册，请先注册");
                    // Registration uses the same request code as the register link, so a
                    // successful registration also finishes this screen.
                    startActivityForResult(RegisterActivity.class, REQUEST_CODE_REGISTER);
                } else if (code == ResCode.CODE_REGISTERED) {
                    showLongToast("该手机号已在其他会员单位注册，谢谢！");
                } else {
                    showLongToast("登录失败,code: " + code);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK closes this screen; a cancelled child page leaves the login page open for
        // another try.
        if ((requestCode == REQUEST_CODE_PWD_INPUT || requestCode == REQUEST_CODE_REGISTER) && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed on every destroy, so the flag never outlives the screen, whatever the outcome.
        StateManager.getInstance().removeFlag(StateManager.FLAG_LOGIN_PROCESS);
        // Leaving without a login: the link goes back to the visitor.
        if (connected && !DataManager.getInstance().isLogin()) {
            WPBFacade.getInstance().connect(null);
        }
    }
}
