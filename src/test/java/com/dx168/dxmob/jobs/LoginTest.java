/*
 * Covers logging in by phone number against the stub server. A registered number leads to
 * PwdInputActivity, where forms with mobile and password fields are posted through app.web. A
 * wrong password returns an error message and leaves the session closed; the right one opens it
 * and returns to MainActivity. Unregistered, registered-elsewhere and already-open numbers go to
 * register, to a toast on the login screen, or straight to the main screen. An expired session
 * makes TradingExpiredDialog appear on a tab switch, and re-entering the password dismisses it.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.activity.LoginActivity;
import com.dx168.dxmob.activity.MainActivity;
import com.dx168.dxmob.activity.PwdInputActivity;
import com.dx168.dxmob.activity.RegisterActivity;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.view.dialog.TradingExpiredDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Job 6: log in with phone and the trade password page; job 7: enter the password again after expiry. */
public class LoginTest extends AppTestBase {

    @Test
    public void logsInFromTradeTabWithTradePassword() throws Exception {
        String phone = "13811100201";
        server.registerUser(phone, "112233");
        app.start();
        app.tap("btn_login");
        app.type("et_mobile", phone);
        app.tap("btn_submit");
        waitTop(PwdInputActivity.class);

        // The password page is posted as a web form; the result of the wrong password must contain
        // the error message, and the session must stay closed.
        assertTrue(app.web(form(phone, "000000")).contains("交易密码错误"));
        assertFalse(server.user(phone).sessionOpen);
        app.web(form(phone, "112233"));
        waitTop(MainActivity.class);
        assertTrue(server.user(phone).sessionOpen);
        assertEquals(phone, DataManager.getInstance().getKeyString());
        assertEquals(View.GONE, app.find("btn_login").getVisibility());
    }

    @Test
    public void goesOnByTheNumberState() throws Exception {
        app.start();
        // This number is never registered, so the flow must reach RegisterActivity after the
        // toast.
        login("13811100202");
        waitToast("该手机号尚未注册，请先注册");
        waitTop(RegisterActivity.class);
        app.back();
        app.back();

        server.registerElsewhere("13811100203");
        login("13811100203");
        waitToast("该手机号已在其他会员单位注册，谢谢！");
        assertTrue(app.top() instanceof LoginActivity);
        app.back();
        assertFalse(DataManager.getInstance().isLogin());

        // a session still open: logged in without the password page
        server.registerUser("13811100204", "123456");
        server.openSession("13811100204");
        login("13811100204");
        waitTop(MainActivity.class);
        assertEquals("13811100204", DataManager.getInstance().getKeyString());
    }

    @Test
    public void expiredSessionAsksForTradePasswordAgain() throws Exception {
        String phone = "13811100205";
        loggedInAs(phone);
        app.start();
        // The session expires after start, so the dialog only has to appear on the tab tap that
        // follows.
        server.expireSession(phone);
        app.tap("tab_me");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof TradingExpiredDialog && d.isShowing());

        app.tap("btn_reenter");
        waitTop(PwdInputActivity.class);
        // The test relies on 123456 being this user's trade password after loggedInAs.
        app.web(form(phone, "123456"));
        waitTop(MainActivity.class);
        assertTrue(server.user(phone).sessionOpen);
        assertTrue(DataManager.getInstance().isLogin());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private void login(String phone) {
        app.tap("btn_login");
        app.type("et_mobile", phone);
        app.tap("btn_submit");
    }

    /**
     * Builds the two fields the password page posts, as a new map on each call.
     */
    private static Map<String, String> form(String phone, String password) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("mobile", phone);
        m.put("password", password);
        return m;
    }
}
