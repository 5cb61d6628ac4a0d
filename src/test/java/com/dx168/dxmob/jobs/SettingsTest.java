/*
 * Runs the settings screen end to end for a logged-in user. It changes the head photo by answering
 * the album pick intent the driver recorded in outside, and renames the user through the nickname
 * screen's checks. It clears the cache while one file planted in ACache must survive, then logs
 * out back to the logged-out Me tab. The album file is written to the cache directory, which makes
 * it the file the cache clear is expected to delete.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.activity.MainActivity;
import com.dx168.dxmob.activity.NicknameModifyActivity;
import com.dx168.dxmob.activity.SettingActivity;
import com.dx168.dxmob.basic.DataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Job 20: settings: head photo from the album, nickname, clear cache, log out. */
public class SettingsTest extends AppTestBase {

    @Test
    public void changesHeadAndNicknameClearsCacheAndLogsOut() throws Exception {
        final String phone = "13811100401";
        loggedInAs(phone);
        app.start();
        app.tap("tab_me");
        app.tap("row_setting");
        SettingActivity setting = (SettingActivity) app.top();

        // the album is another app: hand back the picture it would give
        app.tap("rl_head");
        // Item 1 of the picture-source sheet sends an implicit ACTION_PICK, which the driver keeps
        // in outside because it names no component.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        app.settle();
        Intent pick = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 400×300 PNG is written into the app's cache directory, so the same file also shows
        // that the cache clear works.
        File photo = new File(setting.getCacheDir(), "album.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitToast("头像上传成功");
        assertTrue(server.user(phone).headImage.length() > 0);
        // The local account copy must carry the same image value the server stored.
        assertEquals(server.user(phone).headImage, DataManager.getInstance().getAccUser().getHeadImage());

        app.tap("rl_nickname");
        app.type("et_nickname", "");
        app.tap("btn_save");
        waitToast("昵称不能为空");
        // Thirteen characters, one over the limit the toast names, is refused; the four-character
        // name after it is accepted.
        app.type("et_nickname", "一二三四五六七八九十一二三");
        app.tap("btn_save");
        waitToast("昵称须为1-12个字");
        app.type("et_nickname", "银友小王");
        app.tap("btn_save");
        waitTop(SettingActivity.class);
        assertEquals("银友小王", server.user(phone).nickname);
        app.back();
        waitText("tv_nickname", "银友小王");

        // clearing the cache keeps the ACache folder (the day's campaign data)
        app.tap("row_setting");
        // The file is planted in ACache only now, so the assertions below can show that this
        // folder survives while the album photo does not.
        File kept = new File(new File(setting.getCacheDir(), "ACache"), "kept");
        kept.getParentFile().mkdirs();
        new FileOutputStream(kept).close();
        app.tap("rl_cache");
        waitToast("清理成功");
        assertFalse(photo.exists());
        assertTrue(kept.exists());

        // Logging out lands on MainActivity with the login buttons showing and the total balance
        // reset to "--".
        app.tap("rl_logout");
        waitTop(MainActivity.class);
        assertFalse(DataManager.getInstance().isLogin());
        assertEquals(View.VISIBLE, app.find("ll_login_group").getVisibility());
        assertEquals("--", text("tv_total_balance"));
    }
}
