/*
 * Walks the register flow from the Me tab. submit() asks for an SMS code, reads it from the stub
 * server's record and enters it, either as sent or with its last digit changed. The first test
 * ends on the trade password form and checks the login state both in the app and on the server.
 * The second test checks the refusals: a short number, a wrong code, a number already registered
 * here and one registered elsewhere. Each refusal shows a toast, and back() leaves the screen for
 * the next case.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.activity.MainActivity;
import com.dx168.dxmob.activity.PwdSetupActivity;
import com.dx168.dxmob.activity.RegisterActivity;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.view.dialog.TradingExpiredDialog;
import com.dx168.stubserver.Model.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Job 5: register from the Me tab with phone + SMS code, then set the trade password. */
public class RegisterTest extends AppTestBase {

    @Test
    public void registersWithSmsCodeAndTradePasswordAndIsLoggedIn() throws Exception {
        String phone = "13811100101";
        app.start();
        submit(phone, false);
        waitTop(PwdSetupActivity.class);

        // The trade password is set through the form of the page PwdSetupActivity shows.
        app.web(Collections.singletonMap("password", "135790"));
        waitTop(MainActivity.class);
        assertEquals(phone, DataManager.getInstance().getKeyString());
        // The middle four digits are masked.
        waitText("tv_mobile", "138****0101");
        waitText("tv_ticket_count", "3");
        User u = server.user(phone);
        assertEquals("135790", u.password);
        assertTrue(u.sessionOpen);
    }

    @Test
    public void refusesBadPhoneWrongCodeAndRegisteredNumbers() throws Exception {
        app.start();
        app.tap("tab_me");
        app.tap("btn_register");
        // Seven digits is refused before any code is asked for, so the server has none recorded
        // and the code button stays disabled.
        app.type("et_mobile", "1381110");
        app.tap("btn_code");
        waitToast("请输入正确的手机号");
        assertFalse(app.find("btn_code").isEnabled());
        assertNull(server.lastSmsCode("1381110"));
        app.back();

        String phone = "13811100102";
        submit(phone, true);
        waitToast("验证码错误,请重试!!!");
        assertTrue(app.top() instanceof RegisterActivity);
        assertNull(server.user(phone));
        app.back();

        // The user exists on the server before the app tries to register the number.
        server.registerUser("13811100103", "123456");
        submit("13811100103", false);
        waitToast("该手机号已注册微盘宝，您可以直接登录");
        // its closed trade session is no expired session of this visitor
        assertFalse(ShadowDialog.getLatestDialog() instanceof TradingExpiredDialog);
        app.back();

        server.registerElsewhere("13811100104");
        submit("13811100104", false);
        waitToast("该手机号已在其他会员单位注册，谢谢！");
        assertTrue(app.top() instanceof RegisterActivity);
    }

    /** From the Me tab: asks for a code and submits it, or it with the last digit changed. */
    private void submit(String phone, boolean wrong) throws Exception {
        app.tap("tab_me");
        app.tap("btn_register");
        app.type("et_mobile", phone);
        app.tap("btn_code");
        waitToast("验证码已发送");
        String code = server.lastSmsCode(phone);
        // Expects a code of at least six characters. The wrong code keeps the first five and
        // replaces the sixth: 123456 becomes 123450, and 123450 becomes 123451. Anything after the
        // sixth character is dropped.
        app.type("et_code", wrong ? code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0') : code);
        app.tap("btn_submit");
    }
}
