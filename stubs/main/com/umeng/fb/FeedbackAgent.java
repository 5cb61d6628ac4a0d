// Stand-in for the Umeng feedback SDK: hands out the process-wide default (local) conversation.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {
    private static Conversation defaultConversation;

    /**
     * The context is not used in this stub, so the conversation lasts only as long as the process,
     * unlike Umeng's feedback agent, which keeps its conversations on the device.
     */
    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        synchronized (FeedbackAgent.class) {
            if (defaultConversation == null) {
                defaultConversation = new Conversation();
            }
            return defaultConversation;
        }
    }
}
