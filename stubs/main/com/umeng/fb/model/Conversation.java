// Stand-in for the Umeng feedback SDK: a local conversation. No feedback server is reached: a sync marks the
// user's pending replies as sent (kept here only) and receives no developer reply.
package com.umeng.fb.model;

import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Conversation {
    private final List<Reply> replies = new ArrayList<>();

    public synchronized void addUserReply(String content) {
        Reply reply = new Reply();
        reply.reply_id = UUID.randomUUID().toString();
        reply.content = content;
        reply.type = Reply.TYPE_USER_REPLY;
        reply.status = Reply.STATUS_SENDING;
        reply.created_at = System.currentTimeMillis();
        replies.add(reply);
    }

    public synchronized List<Reply> getReplyList() {
        return replies;
    }

    /**
     * Both callbacks are posted to the main looper.
     */
    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<>();
        synchronized (this) {
            for (Reply reply : replies) {
                if (Reply.TYPE_USER_REPLY.equals(reply.type) && !Reply.STATUS_SENT.equals(reply.status)) {
                    reply.status = Reply.STATUS_SENT;
                    sent.add(reply);
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSendUserReply(sent);
                listener.onReceiveDevReply(Collections.<Reply>emptyList());
            }
        });
    }
}
