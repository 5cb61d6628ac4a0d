/*
 * Opens the invitation tab and checks the rules dialog text and the link handed to the share
 * chooser. A logged-in user's link must end with the invite page and the user's phone as username;
 * a visitor's link must use visitor followed by digits. share records how many outside intents
 * existed, taps share and takes the single new one.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.R;
import com.dx168.dxmob.view.dialog.ActivityRuleDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 23: invite friends: the campaign page, its rules, and sharing the own link. */
public class InvitationTest extends AppTestBase {

    @Test
    public void showsCampaignAndRulesAndSharesOwnLink() throws Exception {
        String phone = "13811100501";
        loggedInAs(phone);
        app.start();
        app.tap("tab_invitation");
        waitText("share_btn_text", "立即邀请好友");

        app.tap("invitation_actrule");
        // The rules dialog is taken as the latest dialog shown, and it must no longer be showing
        // after its close button.
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules instanceof ActivityRuleDialog);
        assertEquals("点击立即邀请, 把专属链接分享给好友", ((TextView) rules.findViewById(R.id.step1)).getText().toString());
        assertTrue(((TextView) rules.findViewById(R.id.step3)).getText().toString().startsWith("每邀请一位好友注册"));
        app.tap("btn_close");
        assertFalse(rules.isShowing());

        String link = share();
        assertTrue(link, link.endsWith("/web/invite.html?username=" + phone));
    }

    @Test
    public void visitorSharesLinkWithVisitorName() throws Exception {
        app.start();
        app.tap("tab_invitation");
        waitText("share_btn_text", "立即邀请好友");
        assertTrue(share().matches(".*/web/invite.html\\?username=visitor\\d+"));
    }

    /** Taps share and returns the link of the text handed to the system chooser. */
    private String share() throws Exception {
        // Counting app.outside before the tap lets the test pick exactly the intent this tap added
        // and ignore earlier ones.
        int before = app.outside.size();
        app.tap("share_btn");
        app.waitMs(500);
        assertEquals(before + 1, app.outside.size());
        Intent chooser = app.outside.get(before);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is read from the intent wrapped inside the chooser. The link is
        // everything after the last space, so a text that ends in a space yields an empty string.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        return text.substring(text.lastIndexOf(' ') + 1);
    }
}
