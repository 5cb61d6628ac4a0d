/*
 * Queues incoming push notices and shows them one at a time in a single popup dialog bound to the
 * current activity. receive adds a notice to the queue. showTopNotice binds the dialog and a
 * main-looper Handler to an activity and shows the head of the queue. showNotice then fills the
 * dialog by data type through showDifDialog. A shown notice leaves the queue when its dialog is
 * dismissed, cancelled, closed from a button or auto-closed, and the next head is then shown;
 * opening a notice's target screen empties the queue instead. showTopNotice must run before
 * showNotice, because it creates the dialog and Handler that showNotice uses.
 */
package com.dx168.dxmob.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.dx168.dxmob.R;
import com.dx168.dxmob.activity.LoginActivity;
import com.dx168.dxmob.activity.PwdInputActivity;
import com.dx168.dxmob.activity.SplashActivity;
import com.dx168.dxmob.bean.Notice;
import com.dx168.dxmob.bean.NoticeAuditStatus;
import com.dx168.dxmob.bean.NoticeSuperiorOrder;
import com.dx168.dxmob.view.dialog.IssueAuditView;
import com.dx168.dxmob.view.dialog.PushBaseDialog;
import com.dx168.dxmob.view.dialog.PushSuperiorOrderView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 推送通知管理类
 */
public class NoticeManager {

    /**
     * Single shared instance, created by the first getInstance call and returned unchanged
     * afterwards.
     */
    private static NoticeManager instance;

    /**
     * Pending notices in arrival order; the head is the notice on screen or the next to be shown,
     * and it leaves the queue only when its dialog closes or a target screen opens.
     */
    private Queue<Notice> noticeQueue;

    /**
     * Popup reused for every notice while the activity stays the same; showTopNotice replaces it
     * when it sees a different activity.
     */
    private PushBaseDialog dialog;

    /**
     * Activity the dialog belongs to; used to build views, load drawables, check isFinishing and
     * start the target screen.
     */
    private Activity activity;

    /**
     * Runs auto-close callbacks on the bound activity's main looper; replaced together with the
     * dialog.
     */
    private Handler handler;

    /**
     * Values that showDifDialog writes to selectIndex: JOINT_BUY_INDEX for types 3005 to 3007,
     * JOINT_ISSUE_INDEX for types 3001 to 3004.
     */
    private final int JOINT_BUY_INDEX = 0;
    private final int JOINT_ISSUE_INDEX = 1;
    private final int AUDIT_PASS = 1;
    private final int AUDIT_UNPASS = 2;

    private int selectIndex = 0;

    private NoticeManager() {
        noticeQueue = new LinkedList<>();
    }

    public static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    /**
     * 消息接收
     */
    public void receive(Notice notice) {
        // Duplicates are dropped because contains compares with Notice.equals, so a notice equal
        // to one already queued or on screen is not added again.
        if (!noticeQueue.contains(notice)) {
            noticeQueue.offer(notice);
        }
    }

    /**
     * 从队列中删除消息实体
     */
    public void remove(Notice notice) {
        // Null is ignored; LinkedList.remove drops the first equal entry, which receive keeps
        // unique.
        if (notice != null) {
            noticeQueue.remove(notice);
        }
    }

    /**
     * 显示最顶端的消息
     */
    public void showTopNotice(Activity activity) {
        // While the password input, splash or login screen is in front, notices just wait in the
        // queue; they appear once another activity calls this.
        if(activity instanceof PwdInputActivity || activity instanceof SplashActivity || activity instanceof LoginActivity) {
            return;
        }
        // A new activity gets a new dialog, and callbacks still pending on the old Handler
        // (earlier auto-closes) are dropped so they cannot act on the old dialog.
        if (this.activity != activity) {
            this.activity = activity;
            dialog = new PushBaseDialog(activity);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            //新建Handler 以确保消息能被发送到activity所在的线程
            handler = new Handler(activity.getMainLooper());
        }
        // If a notice is already on screen nothing happens here; its dismiss or cancel listener
        // shows the next one.
        if (!dialog.isShowing()) {
            // peek leaves the notice in the queue; it is removed only when its dialog goes away.
            Notice notice = noticeQueue.peek();
            if (notice != null) {
                showNotice(notice);
            }
        }
    }

    /**
     * 显示一条推送消息
     */
    public void showNotice(final Notice notice) {
        // Null arrives from peek on an empty queue after the last notice closes, which ends the
        // chain of notices.
        if (notice == null) {
            return;
        }

        // Only one notice shows at a time; a call while the dialog is up returns early and the
        // notice stays queued. The dialog is shown first and filled by showDifDialog afterwards.
        if (!dialog.isShowing()) {
            dialog.show();
        } else {
            return;
        }

        showDifDialog(notice);


        // Auto-close for this notice only; it removes this notice and offers the next head of the
        // queue.
        final Runnable autoClose = new Runnable() {
            @Override
            public void run() {
                //取出下一条
                closeAndNextDialog(notice);
            }
        };
        // A delay of 0 keeps the notice until the user closes it. With a delay of 5000,
        // postDelayed closes it after 5 seconds.
        if (notice.getDismissDelay() != 0L) {
            handler.postDelayed(autoClose, notice.getDismissDelay());
        }

        // Both listeners are set again on every call, so they always refer to the notice now on
        // screen rather than an earlier one.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //取消本条未执行的自动关闭，下一条的不受影响
                handler.removeCallbacks(autoClose);
                // Removing before peeking makes peek return the following notice; removing a
                // notice that is already gone changes nothing.
                noticeQueue.remove(notice);
                showNotice(noticeQueue.peek());
            }
        });


        // Cancelling (back key or touch outside) is handled like dismissing; if both listeners
        // run, the second remove finds nothing and showNotice returns early while the next notice
        // is showing.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //取消本条未执行的自动关闭，下一条的不受影响
                handler.removeCallbacks(autoClose);
                noticeQueue.remove(notice);
                showNotice(noticeQueue.peek());
            }
        });
    }

    /**
     * Fills the dialog according to notice.dataType. In each branch, tapping the content calls
     * goActivity and the close control calls closeAndNextDialog. Any type not listed adds no
     * content view.
     */
    private void showDifDialog(final Notice notice) {
        String message = notice.message;
        IssueAuditView issueAuditView = new IssueAuditView(activity);
        switch (notice.dataType) {
            // Types 1011 and 1012 show the plain message with the close icon and centre icon
            // hidden, and do not touch selectIndex.
            case 1011:
            case 1012:
                issueAuditView.hiddenClose();
                issueAuditView.hiddenCenterIcon();
                issueAuditView.setMsg(message);
                issueAuditView.setOnClickContentListener(new IssueAuditView.OnClickContentListener() {
                    @Override
                    public void onClick() {
                        goActivity(notice);
                    }
                });
                issueAuditView.setOnClickBtnCloseListener(new IssueAuditView.OnClickBtnCloseListener() {
                    @Override
                    public void onClick() {
                        closeAndNextDialog(notice);
                    }
                });
                dialog.addContentView(issueAuditView);
                break;
            // Type 3001 shows the message under the blue_right_icon drawable, with the same
            // content and close actions as 1011.
            case 3001:
                if (notice instanceof Notice) {
                    selectIndex = JOINT_ISSUE_INDEX;
                    issueAuditView.setCenterIcon(activity.getResources().getDrawable(R.drawable.blue_right_icon));
                    issueAuditView.setMsg(message);
                    issueAuditView.hiddenClose();
                    issueAuditView.setOnClickContentListener(new IssueAuditView.OnClickContentListener() {
                        @Override
                        public void onClick() {
                            goActivity(notice);
                        }
                    });
                    issueAuditView.setOnClickBtnCloseListener(new IssueAuditView.OnClickBtnCloseListener() {
                        @Override
                        public void onClick() {
                            closeAndNextDialog(notice);
                        }
                    });
                    dialog.addContentView(issueAuditView);
                }
                break;
            // Type 3002 shows the message under the red notice icon with no bottom button; only
            // the listener from setOnCloseListener is set, and no content click listener is.
            case 3002:
                if (notice instanceof Notice) {
                    selectIndex = JOINT_ISSUE_INDEX;
                    issueAuditView.setCenterIcon(activity.getResources().getDrawable(R.drawable.iv_red_notice));
                    issueAuditView.setMsg(message);
                    issueAuditView.setOnCloseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            closeAndNextDialog(notice);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    issueAuditView.hideBottomBtn();
                    dialog.addContentView(issueAuditView);
                }
                break;
            // Type 3003 matches 1011 and 1012 in layout but also records JOINT_ISSUE_INDEX.
            case 3003:
                if (notice instanceof Notice) {
                    selectIndex = JOINT_ISSUE_INDEX;
                    issueAuditView.hiddenCenterIcon();
                    issueAuditView.setMsg(message);
                    issueAuditView.hiddenClose();
                    issueAuditView.setOnClickContentListener(new IssueAuditView.OnClickContentListener() {
                        @Override
                        public void onClick() {
                            goActivity(notice);
                        }
                    });
                    issueAuditView.setOnClickBtnCloseListener(new IssueAuditView.OnClickBtnCloseListener() {
                        @Override
                        public void onClick() {
                            closeAndNextDialog(notice);
                        }
                    });
                    dialog.addContentView(issueAuditView);
                }
                break;
            case 3004:
                // Type 3004 applies only to a NoticeAuditStatus; a status of "2" picks the
                // blue_right_icon drawable, and any other status picks the red notice icon.
                if (notice instanceof NoticeAuditStatus) {
                    selectIndex = JOINT_ISSUE_INDEX;
                    notice.message.split("，");
                    if ("2".equals(((NoticeAuditStatus) notice).status)) {
                        issueAuditView.setCenterIcon(activity.getResources().getDrawable(R.drawable.blue_right_icon));
                        dialog.addContentView(issueAuditView);
                    } else {
                        issueAuditView.setCenterIcon(activity.getResources().getDrawable(R.drawable.iv_red_notice));
                        dialog.addContentView(issueAuditView);
                    }
                    issueAuditView.setMsg(message);
                    issueAuditView.hiddenClose();
                    issueAuditView.hideBottomBtn();
                    issueAuditView.setOnCloseListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            closeAndNextDialog(notice);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    dialog.addContentView(issueAuditView);
                }
                break;
            // Type 3005 is shown for any Notice, with the blue_notice icon and only the close
            // action.
            case 3005:
                selectIndex = JOINT_BUY_INDEX;
                issueAuditView.setCenterIcon(activity.getResources().getDrawable(R.drawable.blue_notice));
                issueAuditView.setMsg(message);
                issueAuditView.hiddenClose();
                issueAuditView.hideBottomBtn();
                issueAuditView.setOnCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        closeAndNextDialog(notice);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                dialog.addContentView(issueAuditView);
                break;
            //上级优惠的通知
            case 3006:
            case 3007:
                // Types 3006 and 3007 use a PushSuperiorOrderView filled from the
                // NoticeSuperiorOrder; a notice of another class with these types adds no content.
                if (notice instanceof NoticeSuperiorOrder) {
                    selectIndex = JOINT_BUY_INDEX;
                    PushSuperiorOrderView pushSuperOrderView = new PushSuperiorOrderView(activity);
                    pushSuperOrderView.setNotice((NoticeSuperiorOrder) notice);
                    pushSuperOrderView.setOnClickContentListener(new PushSuperiorOrderView.OnClickContentListener() {
                        @Override
                        public void onClick() {
                            goActivity(notice);
                        }
                    });
                    pushSuperOrderView.setOnClickBtnCloseListener(new PushSuperiorOrderView.OnClickBtnCloseListener() {
                        @Override
                        public void onClick() {
                            closeAndNextDialog(notice);
                        }
                    });
                    dialog.addContentView(pushSuperOrderView);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 关闭当前的onDialog,取出下一条推送
     */
    private void closeAndNextDialog(Notice notice) {

        // Dismiss is skipped once the activity is finishing, but the notice is still removed from
        // the queue.
        if (!activity.isFinishing()) {
            dialog.dismiss();
        }
        // Removed here as well as in the dismiss listener, so the queue moves on even when dismiss
        // was skipped; the second remove is a no-op.
        noticeQueue.remove(notice);
        showNotice(noticeQueue.peek());
    }

    /**
     * 跳转页面
     */
    private void goActivity(Notice notice) {
        // Same finishing check as in closeAndNextDialog, so a finishing activity's dialog is not
        // dismissed.
        if (!activity.isFinishing()) {
            dialog.dismiss();
        }


        //清空队列
        for (int i = 0; i < noticeQueue.size(); i++) {
            noticeQueue.poll();
        }
        // clear() empties the queue, so no queued notice pops up after the target screen opens.
        noticeQueue.clear();

        // The target screen comes from notice.getIntent() and is started from the bound activity.
        activity.startActivity(notice.getIntent());
    }

    /**
     * 取消所有未执行的消息
     */
    public void cancel() {
        // Drops every pending auto-close on the current Handler; the queue and any dialog on
        // screen are left as they are.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
