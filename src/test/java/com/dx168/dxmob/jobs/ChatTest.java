/*
 * Opens customer service from the Me tab and checks the chat screen. For a logged-in user, the
 * send button stays disabled until text is typed, the sent message becomes the only list row, and
 * it is stored in the IM conversation addressed to the activity's userId extra. For a visitor, the
 * IM manager must still have a current user once the chat opens.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.R;
import com.dx168.dxmob.easemob.chatui.activity.ChatActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Test;

/** Job 22: customer service from the Me tab: IM info, IM login, chat with the service account. */
public class ChatTest extends AppTestBase {

    @Test
    public void loggedInUserChatsWithServiceAccount() {
        String phone = "13844400301";
        loggedInAs(phone);
        app.start();
        app.tap("tab_me");
        app.tap("row_service");
        app.waitMs(500);
        assertTrue(app.top() instanceof ChatActivity);
        // The service account id is read from the activity's intent rather than fixed in the test;
        // the conversation lookup below uses it.
        String service = app.top().getIntent().getStringExtra("userId");

        assertFalse(app.find("btn_send").isEnabled());
        app.type("et_content", "怎么提现?");
        app.tap("btn_send");
        ListView list = (ListView) app.find("lv_chat");
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row, so the text read is what the adapter
        // binds for position 0.
        TextView content = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_chatcontent);
        assertEquals("怎么提现?", content.getText().toString());
        EMMessage sent = EMChatManager.getInstance().getConversation(service).getAllMessages().get(0);
        assertEquals(service, sent.getTo());
    }

    @Test
    public void visitorReachesServiceToo() {
        app.start();
        app.tap("tab_me");
        app.tap("row_service");
        app.waitMs(500);
        assertTrue(app.top() instanceof ChatActivity);
        assertTrue(EMChatManager.getInstance().getCurrentUser() != null);
    }
}
