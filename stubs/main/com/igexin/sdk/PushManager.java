// Stand-in for the Getui push SDK: no push service is reached. deliverPayload plays the service's part and
// sends the broadcast the app's push receiver listens for (action 10001 with the payload bytes).
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.Charset;

public class PushManager {
    public static final String ACTION = "com.igexin.sdk.action.dxmob";

    private static final PushManager instance = new PushManager();
    private static int nextMessageId = 1;
    private Context context;

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * Only keeps the context; the real SDK starts its push service.
     */
    public synchronized void initialize(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }
    }

    /**
     * Reports nothing and always returns true, unlike the real SDK.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return true;
    }

    public static void deliverPayload(Context context, String json) {
        int id;
        synchronized (PushManager.class) {
            id = nextMessageId++;
        }
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("action", 10001);
        intent.putExtra("payload", json.getBytes(Charset.defaultCharset()));
        intent.putExtra("taskid", "task" + id);
        intent.putExtra("messageid", "msg" + id);
        context.sendBroadcast(intent);
    }
}
