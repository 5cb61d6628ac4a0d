/*
 * Single-chat screen with one IM peer. onCreate reads the peer id and IMInfo from the intent, gets
 * the conversation from EMChatManager, sets the title and wires the list, input and send button;
 * refresh then copies the conversation's non-command messages into MessageAdapter and scrolls to
 * the end. Sending builds a text message, tags it with the IMInfo, and refreshes both at once and
 * again when the send succeeds. MessageAdapter picks one of three row layouts per message from its
 * direction or a system-message tag.
 */
package com.dx168.dxmob.easemob.chatui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.BaseActivity;
import com.dx168.dxmob.bean.IMInfo;
import com.dx168.dxmob.easemob.ChatUtil;
import com.dx168.dxmob.easemob.chatui.utils.UserUtils;
import com.dx168.framework.utils.Logger;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线客服: single chat with the service account ("userId"), messages tagged with the IMInfo
 * ("IMInfo").
 */
public class ChatActivity extends BaseActivity {

    private static final String TAG = ChatActivity.class.getSimpleName();

    /**
     * Row view types; they must stay within 0..2 because getViewTypeCount returns 3.
     */
    private static final int VIEW_TYPE_RECEIVED = 0;
    private static final int VIEW_TYPE_SENT = 1;
    private static final int VIEW_TYPE_SYSTEM = 2;

    private String toChatUsername;
    private IMInfo imInfo;
    /**
     * Obtained once in onCreate for toChatUsername and reused by every refresh.
     */
    private EMConversation conversation;

    private ListView lv_chat;
    private EditText et_content;
    private Button btn_send;
    /**
     * Created with the activity so the list can be bound before any data arrives; it starts with
     * an empty list.
     */
    private MessageAdapter adapter = new MessageAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        toChatUsername = getIntent().getStringExtra("userId");
        imInfo = (IMInfo) getIntent().getSerializableExtra("IMInfo");
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);

        String title = "在线客服";
        // Falls back to the fixed title unless the IMInfo carries a service info with a non-empty
        // nickname.
        if (imInfo != null && imInfo.getServiceInfo() != null && !TextUtils.isEmpty(imInfo.getServiceInfo().getNickname())) {
            title = imInfo.getServiceInfo().getNickname();
        }
        getTitleView().setTitle(title);

        lv_chat = (ListView) findViewById(R.id.lv_chat);
        et_content = (EditText) findViewById(R.id.et_content);
        btn_send = (Button) findViewById(R.id.btn_send);

        lv_chat.setAdapter(adapter);
        lv_chat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only file messages react to a tap; the body is passed to ShowNormalFileActivity
                // under msgbody.
                MessageBody body = adapter.getItem(position).getBody();
                if (body instanceof FileMessageBody) {
                    Intent intent = new Intent(ChatActivity.this, ShowNormalFileActivity.class);
                    intent.putExtra("msgbody", (FileMessageBody) body);
                    startActivity(intent);
                }
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input leaves the button disabled, matching the trim done before
                // sending.
                btn_send.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(et_content.getText().toString().trim());
            }
        });

        // onResume refreshes again right after, so the list is loaded twice on first start.
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void sendText(String content) {
        // Guards against an empty string, e.g. when the input held only spaces that trim removed.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(content));
        // The receipt is the peer id, so the message goes only to toChatUsername.
        message.setReceipt(toChatUsername);
        // Attributes are added before the send call hands the message over.
        ChatUtil.setMessageAttribute(message, imInfo);
        et_content.setText("");

        // sendMessage adds the message to the conversation.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The callback may arrive off the main thread, so the list is refreshed through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }

            @Override
            public void onError(int code, String error) {
                // Failures are logged with the SDK's code and text, then reported with a toast on
                // the UI thread.
                Logger.e(TAG, "send message failed: " + code + " " + error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast("消息发送失败");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // Refreshes at once so the just-queued message appears before the send completes.
        refresh();
    }

    /**
     * Reloads the conversation (text and file messages) and scrolls to the newest.
     */
    private void refresh() {
        List<EMMessage> messages = new ArrayList<>();
        // Command-type messages are left out; all others reach the adapter in conversation order.
        for (EMMessage message : conversation.getAllMessages()) {
            if (message.getType() != EMMessage.Type.CMD) {
                messages.add(message);
            }
        }
        adapter.setData(messages);
        if (messages.size() > 0) {
            // Selecting the last index scrolls to the newest message; this is skipped for an empty
            // list, where the index would be -1.
            lv_chat.setSelection(messages.size() - 1);
        }
    }

    private class MessageAdapter extends BaseAdapter {
        private List<EMMessage> data = new ArrayList<>();

        /**
         * Replaces the list reference rather than copying it, then redraws.
         */
        void setData(List<EMMessage> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        /**
         * System messages tagged KH show on the customer side, KF on the service side, others in
         * the middle.
         */
        @Override
        public int getItemViewType(int position) {
            // The system tag is checked before direction, so a tagged message ignores
            // message.direct; untagged messages go by direction, SEND to the sent layout and
            // everything else to received.
            EMMessage message = getItem(position);
            String text = getText(message);
            if (ChatUtil.isSystemMsg(text)) {
                int type = ChatUtil.getSystemMsgType(text);
                if (type == ChatUtil.MSG_TYPE_KH) {
                    return VIEW_TYPE_SENT;
                } else if (type == ChatUtil.MSG_TYPE_KF) {
                    return VIEW_TYPE_RECEIVED;
                }
                return VIEW_TYPE_SYSTEM;
            }
            return message.direct == EMMessage.Direct.SEND ? VIEW_TYPE_SENT : VIEW_TYPE_RECEIVED;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            // A recycled convertView is reused as is; ListView only hands back views of the same
            // view type, so the layout inflated here still matches.
            if (convertView == null) {
                int layout = viewType == VIEW_TYPE_SENT ? R.layout.list_item_chat_sent
                        : viewType == VIEW_TYPE_RECEIVED ? R.layout.list_item_chat_received : R.layout.list_item_chat_system;
                convertView = LayoutInflater.from(ChatActivity.this).inflate(layout, parent, false);
            }
            EMMessage message = getItem(position);
            String text = getText(message);
            if (ChatUtil.isSystemMsg(text)) {
                // System text is shown with its tag removed by trimSystemMsg.
                text = ChatUtil.trimSystemMsg(text);
            }
            ((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(text);

            ImageView iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
            // Sent rows show the current user's avatar; received rows show the sender's avatar and
            // nickname; system rows get neither.
            if (viewType == VIEW_TYPE_SENT) {
                UserUtils.setCurrentUserAvatar(ChatActivity.this, iv_userhead);
            } else if (viewType == VIEW_TYPE_RECEIVED) {
                UserUtils.setUserAvatar(ChatActivity.this, message.getFrom(), iv_userhead);
                UserUtils.setUserNick(message.getFrom(), (TextView) convertView.findViewById(R.id.tv_userid));
            }
            return convertView;
        }

        private String getText(EMMessage message) {
            MessageBody body = message.getBody();
            if (body instanceof TextMessageBody) {
                return ((TextMessageBody) body).getMessage();
            } else if (body instanceof FileMessageBody) {
                // File messages show a label plus the file name; any other body type yields an
                // empty string.
                return "[文件] " + ((FileMessageBody) body).getFileName();
            }
            return "";
        }
    }
}
