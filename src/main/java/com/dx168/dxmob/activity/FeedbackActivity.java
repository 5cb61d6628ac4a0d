/*
 * Shows a feedback chat with support, kept in the default conversation from the Umeng feedback
 * agent. Syncing starts in onCreate and repeats every five seconds through the looper handler. It
 * also runs on swipe-to-refresh and after the user sends a message. Sync results arrive at the
 * SyncListener callbacks, which send message 0 to handler; handler redraws the list and scrolls
 * down only when the newest reply id has changed. The adapter reads the conversation's reply list
 * directly, so every row, count and timestamp gap comes from that one shared list.
 */
package com.dx168.dxmob.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.BaseActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

public class FeedbackActivity extends BaseActivity implements SyncListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private EditText inputEdit;
    private ListView listView;

    /**
     * The send button, the adapter and every sync all act on this same conversation for the
     * activity's lifetime.
     */
    private Conversation conversation;
    /**
     * Id of the newest reply handler has seen; it stays null until the first non-empty list and
     * stops a second scroll when nothing new has arrived.
     */
    private String lastReplyId;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        findViewById(R.id.fb_send_btn).setOnClickListener(this);
        inputEdit = (EditText) findViewById(R.id.fb_send_content);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.fb_reply_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        conversation = new FeedbackAgent(this).getDefaultConversation();

        listView = (ListView) findViewById(R.id.fb_reply_list);
        listView.setAdapter(adapter);

        // Runs the first sync at once; looper_r then reschedules itself, so syncing continues
        // until onDestroy removes it.
        looper.post(looper_r);
    }

    @Override
    public void onReceiveDevReply(List<Reply> list) {
        // Ends the swipe spinner that onRefresh started; a null or empty list means no new
        // developer replies, so the list is left as it is.
        swipeRefreshLayout.setRefreshing(false);

        if(list != null && list.size() >= 1){
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onSendUserReply(List<Reply> list) {
        // Always redraws, because the status of the user's own reply (sending or not sent) may
        // have changed.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.fb_send_btn){
            String val = inputEdit.getText().toString();
            // The box is cleared before the empty check, so a blank entry is simply discarded and
            // nothing is queued.
            inputEdit.getEditableText().clear();

            if(!TextUtils.isEmpty(val)){
                conversation.addUserReply(val);
                // addUserReply puts the text into the conversation and sync sends it; the result
                // comes back through onSendUserReply.
                conversation.sync(this);
            }
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there; the message code
     * is never read and every message triggers the same refresh.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();

            if(conversation.getReplyList().size() > 0){
                String replyId = conversation.getReplyList().get(conversation.getReplyList().size()-1).reply_id;
                // Same newest reply as on the last pass: the rows are redrawn but the scroll
                // position is kept.
                if(replyId.equals(lastReplyId)){
                    return ;
                }

                lastReplyId = replyId;
            }

            // Reached when there is a new newest reply or the list is empty; passes the list
            // view's bottom coordinate to setSelection to move toward the end.
            listView.setSelection( listView.getBottom());
        }
    };

    /**
     * Self-rescheduling sync: each run queues the next one 5 * 1000 = 5000 ms later on looper.
     */
    private Runnable looper_r = new Runnable(){
        @Override
        public void run() {
            conversation.sync(FeedbackActivity.this);

            looper.postDelayed(looper_r, 5 * 1000);
        }
    };

    private Handler looper = new Handler();

    /**
     * Every call reads straight from the conversation's reply list, so notifyDataSetChanged is
     * enough to show new or updated replies.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        private final int VIEW_TYPE_USER = 0;
        private final int VIEW_TYPE_DEV = 1;
        @Override
        public int getCount() {
            return conversation.getReplyList().size();
        }

        @Override
        public Object getItem(int position) {
            return conversation.getReplyList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            Reply reply = conversation.getReplyList().get(position);

            // Only replies typed "dev_reply" use the developer layout; every other type, unknown
            // ones included, is drawn as a user reply.
            return "dev_reply".equals(reply.type) ? VIEW_TYPE_DEV : VIEW_TYPE_USER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Reply reply = conversation.getReplyList().get(position);

            ViewHolder viewHolder;
            // getViewTypeCount returns 2, so a recycled convertView comes from a row of the same
            // type and its ViewHolder matches that layout.
            if(convertView == null){
                if(getItemViewType(position) == VIEW_TYPE_DEV){
                    convertView = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.custom_fb_dev_reply, null);
                }else{
                    convertView = LayoutInflater.from(FeedbackActivity.this).inflate(R.layout.custom_fb_user_reply, null);
                }
                viewHolder = new ViewHolder();
                viewHolder.replyContent = (TextView) convertView.findViewById(R.id.fb_reply_content);
                viewHolder.replyProgressBar = (ProgressBar) convertView.findViewById(R.id.fb_reply_progressBar);
                viewHolder.replyStateFailed = (ImageView) convertView.findViewById(R.id.fb_reply_state_failed);
                viewHolder.replyTime = (TextView)convertView.findViewById(R.id.fb_reply_time);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }

            viewHolder.replyContent.setText(reply.content);

            // The send-state views change only for user replies: a failed icon for "not_sent" and
            // a spinner for "sending".
            if("user_reply".equals(reply.type)){
                if("not_sent".equals(reply.status)){
                    viewHolder.replyStateFailed.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.replyStateFailed.setVisibility(View.GONE);
                }

                if("sending".equals(reply.status)){
                    viewHolder.replyProgressBar.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.replyProgressBar.setVisibility(View.GONE);
                }
            }

            // A time is shown when the next reply is more than 1000 * 100 = 100,000 ms (100 s)
            // later. The last reply never gets one. The date is added when the reply is not from
            // today. A recycled row's time is hidden first.
            viewHolder.replyTime.setVisibility(View.GONE);
            if(position+1 < conversation.getReplyList().size()){
                Reply nextReply = conversation.getReplyList().get(position+1);
                if(nextReply.created_at - reply.created_at > 1000 * 100){
                    int format = DateUtils.FORMAT_SHOW_TIME;
                    if(!DateUtils.isToday(reply.created_at)){
                        format |= DateUtils.FORMAT_SHOW_DATE;
                    }

                    viewHolder.replyTime.setText(DateUtils.formatDateTime(FeedbackActivity.this, reply.created_at, format));
                    viewHolder.replyTime.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }

        class ViewHolder{
            TextView replyContent;
            ProgressBar replyProgressBar;
            ImageView replyStateFailed;
            TextView replyTime;
        }
    };

    @Override
    public void onRefresh() {
        // Results come back through onReceiveDevReply, which stops the swipe spinner.
        conversation.sync(this);
    }

    @Override
    protected void onDestroy() {
        // Removing the repeating sync keeps looper_r from syncing into a destroyed activity;
        // nulling looper makes a second call skip this block.
        if(looper != null){
            looper.removeCallbacks(looper_r);
            looper = null;
        }

        super.onDestroy();
    }
}
