/*
 * Handles broadcasts from the Getui push SDK, routing each push message to a screen of the app.
 * For action 10001 it sends a feedback call through PushManager, keeps the raw payload text in the
 * static payloadData, parses it as JSON and switches on extra.dataType. The article, activity and
 * joint-order handlers build an Intent for the target activity and then either post a system
 * notification via sendNotify or, in the other branch, hand a Notice to NoticeManager for display
 * over the top activity. The remaining handlers always go through sendNotify.
 */
package com.dx168.dxmob.component;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.dx168.dxmob.R;
import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.activity.MyJoinbuyActivity;
import com.dx168.dxmob.activity.NoticeProxyActivity;
import com.dx168.dxmob.activity.SettingActivity;
import com.dx168.dxmob.activity.TicketListActivity;
import com.dx168.dxmob.activity.TradeRecordListActivity;
import com.dx168.dxmob.activity.WebViewActivity;
import com.dx168.dxmob.basic.BaseActivity;
import com.dx168.dxmob.bean.Notice;
import com.dx168.dxmob.bean.NoticeAuditStatus;
import com.dx168.dxmob.bean.NoticeSuperiorOrder;
import com.dx168.dxmob.utils.NoticeManager;
import com.dx168.framework.utils.DeviceUtil;
import com.dx168.framework.utils.Logger;
import com.igexin.sdk.PushManager;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GetuiPushReceiver extends BroadcastReceiver {
    /**
     * Static, so every receiver instance shares it; each payload clears it first and then appends
     * the text plus a newline, leaving only the latest message in it.
     */
    public static StringBuilder payloadData = new StringBuilder();

    /**
     * Set at the start of every onReceive; processNickName is the only reader, while the other
     * handlers and sendNotify use WPBApp.getInstance().
     */
    private Context context;

    /**
     * 0 and 1 are sent to MyJoinbuyActivity as selectIndex; the value 3 below is sent to
     * SettingActivity as open_type.
     */
    private static final int OPEN_TYPE_MY_JOINT = 0;
    private static final int OPEN_TYPE_MY_PRESENTATION = 1;
    private final int OPEN_TYPE_MEFRAGMENT = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        // Bundle.getInt gives 0 when the key is missing, so a broadcast without an action lands in
        // default and does nothing.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                // The feedback result only changes this log line; payload handling goes on whether
                // it succeeded or failed.
                Logger.e("第三方回执接口调用" + (result ? "成功" : "失败"));
                if (payload != null) {
                    // new String(byte[]) decodes with the platform default charset.
                    String data = new String(payload);
                    Log.d("GetuiSdk", "receiver payload : " + data);
                    Log.e("GetuiSdk", "receiver payload : " + data);
                    // Clearing before appending is what keeps the shared buffer to a single
                    // payload instead of growing with each push.
                    payloadData.setLength(0);
                    payloadData.append(data);
                    payloadData.append("\n");
                    try {
                        // If parsing throws JSONException it is only printed, so a malformed
                        // payload produces no notification.
                        JSONObject obj = NBSJSONObjectInstrumentation.init(data);
                        onGetMessage(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                break;

            default:
                break;
        }
    }

    /**
     * Both body and extra must be JSON objects; if either is missing the push is dropped without a
     * notification.
     */
    private void onGetMessage(JSONObject obj) {
        JSONObject body = obj.optJSONObject("body");
        JSONObject extraInfo = obj.optJSONObject("extra");
        if (body == null || extraInfo == null) return;
        String title = body.optString("title");
        String text = body.optString("text");
        // optInt and optString return 0 and an empty string for missing keys, so a push without
        // dataType goes to the default case.
        int dataType = extraInfo.optInt("dataType");
        String openPrice = extraInfo.optString("openPrice");
        String message = text;
        String direction = extraInfo.optString("direction");
        String createTime = extraInfo.optString("createTime");
        String closeTime = extraInfo.optString("closeTime");
        //跟单更新状态
        String status = extraInfo.optString("status");

        // A plain Notice by default; 3004, 3006 and 3007 swap in a subclass with more fields, and
        // the 1009, 1010, 3031 and default paths never use it.
        Notice notice = new Notice(title, message, dataType);
        switch (dataType) {
            //抛仓
            case 1009:
                processAutoCloseDepot(title, text, extraInfo);
                break;
            //发送卡券
            case 1010:
                processSendoupons(title, text, extraInfo);
                break;
            //发送文章
            case 1011:
                processArtical(title, text, extraInfo, notice);
                break;
            //发送活动
            case 1012:
                precessActivity(title, text, extraInfo, notice);
                break;
            //自己跟单被审核通过
            case 3001:
                process2Presentation(title, text, extraInfo, notice);
                break;
            //跟单审核不通过
            case 3002:
                process2Presentation(title, text, extraInfo, notice);
                break;
            //跟单被平仓
            case 3003:
                process2Presentation(title, text, extraInfo, notice);
                break;
            //跟单或者解约更新状态
            case 3004:
                // The status read from extra is used only in this case.
                notice = new NoticeAuditStatus(title, message, dataType, status);
                process2Presentation(title, text, extraInfo, notice);
                break;
            //解约成功或失败
            case 3005:
                process2MyJoint(title, text, extraInfo, notice);
                break;
            case 3006:
                // 3006 and 3007 build the same subclass but pass createTime here and closeTime
                // there as the last argument.
                notice = new NoticeSuperiorOrder(title, message, dataType, direction, openPrice, createTime);
                process2MyJointShowCreatePosition(title, text, extraInfo, notice);
                break;
            case 3007:
                notice = new NoticeSuperiorOrder(title, message, dataType, direction, openPrice, closeTime);
                process2MyJoint(title, text, extraInfo, notice);
                break;
            //被分配昵称
            case 3031:
                processNickName(title, text, extraInfo);
                break;
            default:
                // Any other dataType, including 0 from a missing key, always posts a system
                // notification that opens NoticeProxyActivity.
                Intent intent = new Intent(WPBApp.getInstance(), NoticeProxyActivity.class);
                sendNotify(title, text, intent);
                break;
        }
    }


    /**
     * dataType 1009
     * 抛仓
     */
    private void processAutoCloseDepot(String title, String text, JSONObject extraInfo) {
        Intent intent = new Intent(WPBApp.getInstance(), TradeRecordListActivity.class);
        sendNotify(title, text, intent);
    }

    /**
     * dataType 1010
     * 发送卡券
     */
    private void processSendoupons(String title, String text, JSONObject extraInfo) {
        Intent intent = new Intent(WPBApp.getInstance(), TicketListActivity.class);
        sendNotify(title, text, intent);
    }

    /**
     * dataType 1012
     * 站内信--活动
     */
    private void precessActivity(String title, String text, JSONObject extraInfo, Notice notice) {
        Intent intent = new Intent(WPBApp.getInstance(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        // The title put in the bundle is extra.title, not the body title used for the notification
        // text.
        bundle.putString("title", extraInfo.optString("title"));
        bundle.putString("url", extraInfo.optString("jumpUrl"));
        bundle.putString("goClassKey", "com.dx168.dxmob.activity.WebViewActivity");
        intent.putExtras(bundle);
        // When isApplicationBroughtToBackground returns true a system notification is posted;
        // otherwise the same intent and bundle go into the Notice, receive is called, then
        // showTopNotice on BaseActivity.getTopActivity().
        if (DeviceUtil.isApplicationBroughtToBackground(WPBApp.getInstance())) {
            sendNotify(title, text, intent);
        }
        else {
            notice.setIntent(intent);
            notice.setActivityAndBundle(WebViewActivity.class, bundle);
            NoticeManager.getInstance().receive(notice);
            NoticeManager.getInstance().showTopNotice(BaseActivity.getTopActivity());
        }
    }

    /**
     * dataType 1011
     * 站内信--文章
     */
    private void processArtical(String title, String text, JSONObject extraInfo, Notice notice) {
        // Builds the same WebViewActivity intent and bundle as precessActivity, so both in-app
        // message kinds open a page from extra.jumpUrl.
        Intent intent = new Intent(WPBApp.getInstance(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", extraInfo.optString("title"));
        bundle.putString("url", extraInfo.optString("jumpUrl"));
        bundle.putString("goClassKey", "com.dx168.dxmob.activity.WebViewActivity");
        intent.putExtras(bundle);
        if (DeviceUtil.isApplicationBroughtToBackground(WPBApp.getInstance())) {
            sendNotify(title, text, intent);
        }
        else {
            notice.setIntent(intent);
            notice.setActivityAndBundle(WebViewActivity.class, bundle);
            NoticeManager.getInstance().receive(notice);
            NoticeManager.getInstance().showTopNotice(BaseActivity.getTopActivity());
        }
    }

    /**
     * dataType 3001 3002 3003 3004
     * 被经理跟单时-- 审核通过or不通过&&被经理平仓
     */
    private void process2Presentation(String title, String text, JSONObject extraInfo, Notice notice) {
        Intent intent = new Intent(WPBApp.getInstance(), MyJoinbuyActivity.class);
        Bundle bundle = new Bundle();
        // selectIndex 1 is the only difference from process2MyJoint, which passes 0; dataTypes
        // 3001 to 3004 all come here.
        bundle.putInt("selectIndex", OPEN_TYPE_MY_PRESENTATION);
        bundle.putString("goClassKey", "com.dx168.dxmob.activity.MyJoinbuyActivity");
        intent.putExtras(bundle);
        if (DeviceUtil.isApplicationBroughtToBackground(WPBApp.getInstance())) {
            sendNotify(title, text, intent);
        }
        else {
            notice.setIntent(intent);
            notice.setActivityAndBundle(MyJoinbuyActivity.class, bundle);
            NoticeManager.getInstance().receive(notice);
            NoticeManager.getInstance().showTopNotice(BaseActivity.getTopActivity());
        }
    }

    /**
     * dataType 3005
     * 解约成功或失败
     */
    private void process2MyJoint(String title, String text, JSONObject extraInfo, Notice notice) {
        Intent intent = new Intent(WPBApp.getInstance(), MyJoinbuyActivity.class);
        Bundle bundle = new Bundle();
        // Reached for 3005 and 3007 directly and for 3006 through
        // process2MyJointShowCreatePosition, so all three open the same tab.
        bundle.putInt("selectIndex", OPEN_TYPE_MY_JOINT);
        bundle.putString("goClassKey", "com.dx168.dxmob.activity.MyJoinbuyActivity");
        intent.putExtras(bundle);
        if (DeviceUtil.isApplicationBroughtToBackground(WPBApp.getInstance())) {
            sendNotify(title, text, intent);
        }
        else {
            notice.setIntent(intent);
            notice.setActivityAndBundle(MyJoinbuyActivity.class, bundle);
            NoticeManager.getInstance().receive(notice);
            NoticeManager.getInstance().showTopNotice(BaseActivity.getTopActivity());
        }
    }

    /**
     * dataType 3006
     */
    private void process2MyJointShowCreatePosition(String title, String text, JSONObject extraInfo, Notice notice) {
        //一样的显示
        process2MyJoint(title, text, extraInfo, notice);
    }

    /**
     * dataType 3031
     * 被分配昵称
     */
    private void processNickName(String title, String text, JSONObject extraInfo) {
        // Built from the receiver's stored context, while sendNotify builds the PendingIntent from
        // the application context.
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("open_type", OPEN_TYPE_MEFRAGMENT);
        sendNotify(title, text, intent);
    }

    /**
     * 获取到消息之后发送通知
     *
     * @param title
     * @param text
     * @param intent
     */
    private void sendNotify(String title, String text, Intent intent) {
        // The notification always shows this fixed title; the title parameter is not displayed.
        String titleName = "微盘宝";
        Context context = WPBApp.getInstance();
        // Fallback that opens NoticeProxyActivity with open_type 0 when no intent is given.
        if (intent == null) {
            intent = new Intent(context, NoticeProxyActivity.class);
            intent.putExtra("open_type", 0);
        }
        // Extras don't count when Android matches PendingIntents, so each notification takes its
        // own id as the request code; else pushes to the same activity would share one
        // PendingIntent carrying the newest extras.
        int notifyId = new Random().nextInt();
        // FLAG_UPDATE_CURRENT only refreshes extras when the same request code comes up again;
        // nextInt can return any int, negatives included.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // Auto-cancel removes the notification when tapped, and among the defaults only vibration
        // is requested, so no default sound or light.
        mBuilder.setContentTitle(titleName)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setTicker(text)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.ic_launcher);
        // Uses the same random id as the request code, so each push shows as its own notification
        // unless two ids happen to coincide.
        mNotificationManager.notify(notifyId, mBuilder.build());
    }

}
