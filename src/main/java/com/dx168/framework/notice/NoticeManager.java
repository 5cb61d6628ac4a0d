/*
 * Shows queued notices one at a time in a full-width popup at the top of an activity. receive adds
 * a notice to a FIFO queue. showTopNotice or showNotice(Activity, BaseNotice) binds the manager to
 * an activity, a popup and a main-looper handler, which the one-argument showNotice needs to be
 * set before it runs. A shown notice stays at the head of the queue until it closes, either by its
 * timer or by a close request; it is then removed and the new head is shown.
 */
package com.dx168.framework.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dx168.framework.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedList;
import java.util.Queue;

public class NoticeManager {
    private static NoticeManager instance;

    public static NoticeManager getInstance() {
        if (instance == null) {
            instance = new NoticeManager();
        }
        return instance;
    }

    private Activity activity;
    private PopupWindow popupWindow;
    private Handler handler;
    private Queue<BaseNotice> noticeQueue = new LinkedList<>();

    private NoticeManager() {
    }

    /**
     * Duplicates are found through BaseNotice.equals, so only a notice with a new id is queued.
     * Receiving a notice does not display it.
     */
    public void receive(BaseNotice notice) {
        if (!noticeQueue.contains(notice)) {
            noticeQueue.offer(notice);
        }
    }

    /**
     * 显示 notice
     */
    public void showNotice(final BaseNotice notice) {
        // Displays the given notice without adding it to the queue. A null notice, as when peek
        // finds the queue empty, does nothing.
        if (notice != null) {
            BaseNoticeView noticeView = null;
            try {
                // The view class needs a public constructor taking only a Context; the current
                // activity is passed to it.
                Constructor<? extends BaseNoticeView> constructor = notice.getViewClass().getConstructor(Context.class);
                noticeView = constructor.newInstance(activity);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // Only notices with an activity class open that activity on a container tap, with the
            // notice bundle as extras.
            if (notice.getActivityClass() != null) {
                noticeView.setOnClickContainerListener(new BaseNoticeView.OnClickContainerListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(activity, notice.getActivityClass());

                        if (notice.getBundle() != null) {
                            intent.putExtras(notice.getBundle());
                        }
                        activity.startActivity(intent);
                    }
                });
            }

            // With a delay of 3000, the popup closes after 3 s, the notice leaves the queue, and
            // the next head, if any, is shown. A delay of 0 or less keeps the notice until it is
            // closed by hand.
            if (notice.getDismissDelay() > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                        noticeQueue.remove(notice);
                        showNotice(noticeQueue.peek());
                    }
                }, notice.getDismissDelay());
            }

            noticeView.setNotice(notice);
            noticeView.setOnRequestCloseListener(new BaseNoticeView.OnRequestCloseListener() {
                @Override
                public void onRequestClose() {
                    popupWindow.dismiss();
                    noticeQueue.remove(notice);
                    showNotice(noticeQueue.peek());
                }
            });

            popupWindow.setContentView(noticeView);
            // Clearing every pending callback on dismiss keeps the timer of a notice closed by
            // hand from later closing the notice shown after it.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    handler.removeCallbacksAndMessages(null);
                }
            });

            // An activity with a view of id top gets the popup beneath that view; other activities
            // get it at the top of the window.
            View topView = activity.findViewById(R.id.top);
            if (topView != null) {
                popupWindow.showAsDropDown(topView);
            } else {
                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
            }
        }
    }

    /**
     * 无须再传 notice, 显示最早的一个 notice
     */
    public void showTopNotice(Activity activity) {
        // The head stays in the queue; it is removed only when its popup closes by timer or close
        // request.
        BaseNotice first = noticeQueue.peek();
        if (first != null) {
            showNotice(activity, first);
        }
    }

    public void showNotice(Activity activity, BaseNotice notice) {
        // A new activity gets a fresh transparent popup and a handler on its main looper, and
        // timers and the visible popup of the old activity are dropped. With the same activity,
        // the visible popup is just dismissed before reshowing.
        if (this.activity != activity) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            this.activity = activity;

            popupWindow = new PopupWindow(activity);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
            popupWindow.setAnimationStyle(R.style.NoticeAnim);
            popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = new Handler(activity.getMainLooper());
        } else if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (notice != null) {
            showNotice(notice);
        }
    }

    /**
     * 取消所有待执行的自动关闭任务
     */
    public void cancel() {
        // Drops the pending auto-dismiss timers only; the visible popup and the queue are left
        // unchanged.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
