/*
 * Withdraws 100 from a logged-in user to a new bank card. The test checks the amount rules in
 * order: an empty amount, then one below 2. It fills the bank, province and city pickers, then
 * fails once with a wrong SMS code before the right one goes through. The server balance and card
 * are checked, and so is the Me tab's balance. A second visit to the withdraw screen shows the
 * saved card.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.activity.MainActivity;
import com.dx168.dxmob.activity.WithdrawActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 19: withdraw to a bank card: bank, province, city pickers, SMS code, then the saved card. */
public class WithdrawTest extends AppTestBase {

    @Test
    public void withdrawToNewCardThenCardIsRemembered() throws Exception {
        String phone = "13844400201";
        loggedInAs(phone);
        double before = server.user(phone).balance;
        app.start();
        app.tap("tab_me");
        app.tap("btn_withdraw");
        assertTrue(app.top() instanceof WithdrawActivity);
        app.tap("commit");
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        app.type("et_amount", "1");
        app.tap("commit");
        assertEquals("提现金额最少为2元", ShadowToast.getTextOfLatestToast());
        app.type("et_amount", "100");
        app.tap("rl_bank");
        // The driver's item() unwraps the pull-to-refresh list to its ListView before clicking row
        // 1.
        app.item("plv", 1);
        assertEquals("中国建设银行", text("tv_bank_name"));
        app.tap("rl_province");
        // The province list is a platform AlertDialog list, found by its android id. Picking a
        // province resets the city to that province's first city, which the next check relies on.
        app.item("select_dialog_listview", 2);
        assertEquals("广东", text("tv_province"));
        assertEquals("广州", text("tv_city"));
        app.tap("rl_city");
        app.item("select_dialog_listview", 1);
        assertEquals("深圳", text("tv_city"));
        app.type("et_card_no", "6222020200112233");
        app.type("et_name", "张三");
        app.type("et_branch", "深圳南山支行");
        app.tap("btn_code");
        String code = server.lastVerificationCode(phone);

        // Picks a six-digit code that surely differs from the real one.
        app.type("et_code", "000000".equals(code) ? "111111" : "000000");
        app.tap("commit");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A rejected code must leave the balance unchanged.
        assertEquals(before, server.user(phone).balance, 0.001);

        app.type("et_code", code);
        app.tap("commit");
        assertTrue(app.top() instanceof MainActivity);
        assertEquals(before - 100, server.user(phone).balance, 0.001);
        assertEquals("深圳", server.user(phone).card.city);
        waitText("tv_available_balance", String.format("%.2f", before - 100));

        app.tap("btn_withdraw");
        // The saved card is shown again, ending in the last four digits entered.
        assertTrue(text("tv_card_num").endsWith("2233"));
    }
}
