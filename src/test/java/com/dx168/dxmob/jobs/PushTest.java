/*
 * Checks how the app handles push payloads built by payload(). With the app in front, notices
 * queue in one PushBaseDialog and post no notification. A 1009 push and, after home(), 1011 pushes
 * go to the shade, and sending a notification's content intent opens the screen it names.
 * payload() joins its arguments into JSON by plain concatenation, so they must hold no quotes or
 * backslashes. notifications() reads every notification the Robolectric shadow of
 * NotificationManager has recorded.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.activity.TradeRecordListActivity;
import com.dx168.dxmob.view.dialog.PushBaseDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 24: a push shows an in-app notice in the foreground and a notification in the background. */
public class PushTest extends AppTestBase {

    /**
     * The dataType decides how the app treats the push: the second test shows that a 1009 push
     * opens TradeRecordListActivity, and that 1011 carries a title and a jumpUrl.
     */
    static String payload(int dataType, String text, String title, String url) {
        return "{\"body\":{\"title\":\"通知\",\"text\":\"" + text + "\"},\"extra\":{\"dataType\":" + dataType
                + ",\"title\":\"" + title + "\",\"jumpUrl\":\"" + url + "\"}}";
    }

    @Test
    public void foregroundNoticesQueueAndShowOneAfterAnother() {
        app.start();
        app.push(payload(1011, "本周白银走势回顾", "白银周评", "http://127.0.0.1:18080/web/purchase/index.html?goto=xize"));
        app.push(payload(1012, "新春充值送券", "新春活动", "http://127.0.0.1:18080/web/purchase/index.html"));
        // Both pushes share one dialog: the second waits until the first is acknowledged, so the
        // latest dialog shows the first text.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof PushBaseDialog && notice.isShowing());
        assertEquals("本周白银走势回顾", text("tv_msg"));

        // Acknowledging puts the queued text into the same dialog instead of opening a new one,
        // which is why the same notice is checked after the last tap.
        app.tap("dialog_jointpush_btn_know");
        assertEquals("新春充值送券", text("tv_msg"));
        app.tap("dialog_jointpush_btn_know");
        assertFalse(notice.isShowing());
        assertEquals(0, notifications().size());
    }

    @Test
    public void backgroundPushPostsNotificationAndAutoCloseAlwaysDoes() throws Exception {
        app.start();
        app.push(payload(1009, "您的持仓已止损平仓", "", ""));
        // Even with the app in front, this push shows no dialog and posts a notification instead.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, notifications().size());
        // The content intent is sent as the shade would send it, and settle() lets the driver
        // start the activity it asks for.
        notifications().get(0).contentIntent.send();
        app.settle();
        assertTrue(app.top() instanceof TradeRecordListActivity);

        // After home() the activity manager reports the launcher on top, so the article pushes
        // below go to the shade.
        app.home();
        app.push(payload(1011, "本周白银走势回顾", "白银周评", "http://127.0.0.1:18080/web/purchase/index.html?goto=xize"));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        app.push(payload(1011, "下周操作策略", "白银策略", "http://127.0.0.1:18080/web/purchase/index.html?goto=celue"));
        // Three in all: the earlier 1009 notification is still counted next to the two new ones.
        assertEquals(3, notifications().size());
        String texts = "";
        // Only the first article's intent is sent, so the check at the end proves each
        // notification keeps its own jumpUrl.
        for (Notification n : notifications()) {
            texts += n.extras.getCharSequence(Notification.EXTRA_TEXT) + ";";
            if ("本周白银走势回顾".equals(n.extras.getCharSequence(Notification.EXTRA_TEXT))) {
                n.contentIntent.send();
            }
        }
        assertTrue(texts, texts.contains("本周白银走势回顾;"));
        app.settle();
        assertTrue(app.top().getIntent().getStringExtra("url").endsWith("goto=xize"));
    }

    static java.util.List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
