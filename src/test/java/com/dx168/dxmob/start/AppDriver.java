/*
 * Plays the user and the system around the app under Robolectric. It keeps its own back stack of
 * ActivityControllers, because Robolectric only records the intents that activities start. Every
 * action ends in waitMs or settle: these idle the main looper, then followActivities launches
 * recorded intents, removes finished activities, hands back results and resumes the new top.
 * Intents naming no component are kept in outside for album() or the test to answer. find() looks
 * views up by resource name, in a showing dialog first and then the top window. show() and shot()
 * report the screen as text or as a PNG.
 */
package com.dx168.dxmob.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dx168.dxmob.activity.SplashActivity;
import com.dx168.framework.jsbridge.BridgeWebView;
import com.igexin.sdk.PushManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the user's and the system's part around the app under Robolectric: starts the activities the
 * app asks for (Robolectric only records them), hands results back, finishes, and offers the user
 * actions of the start script (tap, type, item, back, wait, web, push, show, shot) and the outside world's
 * (home, bridge, choose, album, notification).
 */
public class AppDriver {

    /**
     * Bottom first; top() is the last element, so start() must come first or top() fails on the
     * empty list.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Launches SplashActivity as the launcher would and lets it go to MainActivity. */
    public AppDriver start() {
        // setup() runs create, start and resume; the 1500 ms let the splash screen start
        // MainActivity and the driver follow it.
        stack.add(Robolectric.buildActivity(SplashActivity.class).setup());
        waitMs(1500);
        return this;
    }

    /** Destroys what is still open, top first, so the next test starts clean. */
    public void close() {
        // Top first, as Android would tear the stack down; settle() then runs whatever the destroy
        // callbacks posted.
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).pause().stop().destroy();
        }
        stack.clear();
        settle();
    }

    /** True once the last activity has finished (Back on the last screen). */
    public boolean closed() {
        return stack.isEmpty();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Lets time pass: real time for the network threads, the same on the main looper's clock. */
    public void waitMs(long ms) {
        // Each pass settles and sleeps 20 ms of real time so network threads can post. It then
        // moves the looper's clock on 20 ms so delayed messages come due. The do-while runs at
        // least once even for 0 ms.
        long end = System.currentTimeMillis() + ms;
        do {
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (System.currentTimeMillis() < end);
        settle();
    }

    /** Runs what is due on the main looper and follows the activity changes it caused. */
    public void settle() {
        // At most 20 rounds: following one activity change can post work that causes another. The
        // loop stops at the first round that changes nothing, and a longer chain is finished by
        // the next call.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!followActivities()) {
                return;
            }
        }
    }

    private boolean followActivities() {
        boolean changed = false;
        // Robolectric records started activities in one queue for the whole app: the screen on top
        // is the one that started them (and gets their results).
        if (!stack.isEmpty()) {
            Activity a = top();
            ShadowActivity sa = shadowOf(a);
            Intent next = sa.getNextStartedActivity();
            while (next != null) {
                launch(a, next);
                changed = true;
                next = sa.getNextStartedActivity();
            }
        }
        Intent fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (fromApp != null) {
            launch(null, fromApp);
            changed = true;
        }
        // Scanning from the top down, each finishing activity is removed and its result delivered.
        // Only when the removed one was on top does the new top restart and resume, so the caller
        // gets its result before it resumes.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            Activity a = c.get();
            if (a.isFinishing() && !a.isDestroyed()) {
                stack.remove(i);
                deliverResult(a);
                if (i == stack.size() && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                // The finished activity is torn down only after the one below has resumed.
                c.pause().stop().destroy();
                changed = true;
            }
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void launch(Activity from, Intent intent) {
        // No component means an implicit intent, which no activity here can take.
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            // for another app (share chooser, album, camera): kept for the caller to answer
            outside.add(intent);
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        // With CLEAR_TOP, or for MainActivity, a live instance already on the stack gets
        // onNewIntent and everything above it is finished. The next followActivities pass removes
        // those. If the match is itself finishing, the search goes on and may end in a new
        // instance.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || "com.dx168.dxmob.activity.MainActivity".equals(cn.getClassName())) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == cls) {
                    for (int j = stack.size() - 1; j > i; j--) {
                        stack.get(j).get().finish();
                    }
                    if (!stack.get(i).get().isFinishing()) {
                        stack.get(i).newIntent(intent);
                        return;
                    }
                }
            }
        }
        if (!stack.isEmpty()) {
            // The screen below is paused but not stopped.
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(c);
        // null for starts made from the application.
        caller.put(c.get(), from);
    }

    /**
     * Maps each started activity to the one that started it; deliverResult removes the entry.
     */
    private final Map<Activity, Activity> caller = new LinkedHashMap<>();

    /** Intents the app sent to other apps, oldest first. */
    public final List<Intent> outside = new ArrayList<>();

    private void deliverResult(Activity finished) {
        // Removed first, so the entry goes even when there is no live caller to receive the
        // result.
        Activity from = caller.remove(finished);
        if (from == null || from.isDestroyed()) {
            return;
        }
        ShadowActivity sf = shadowOf(finished);
        try {
            shadowOf(from).receiveResult(finished.getIntent(), sf.getResultCode(), sf.getResultIntent());
        } catch (NullPointerException notForResult) {
            // started without a request code: nothing to hand back
        }
    }

    // ---- user actions ----

    public View find(String idName) {
        // A showing dialog covers the screen, so its views are searched before the activity's.
        Dialog d = ShadowDialog.getLatestDialog();
        // getIdentifier returns 0 when the app has no id by that name.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.dx168.dxmob");
        if (id == 0) {
            // a platform id, e.g. a picker dialog's list (select_dialog_listview)
            id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "android");
        }
        if (d != null && d.isShowing()) {
            View v = d.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        // A visible match is preferred; the findViewById fallback may return a hidden view, which
        // still lets tests assert isShown() is false.
        View v = shown(top().getWindow().getDecorView(), id);
        v = v != null ? v : top().findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + top().getClass().getSimpleName());
        }
        return v;
    }

    /** The first view with that id that is on screen: hidden fragments may hold the same ids. */
    private static View shown(View v, int id) {
        // Depth-first in child order; the first visible match wins.
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View s = shown(((ViewGroup) v).getChildAt(i), id);
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    public void tap(String idName) {
        View v = find(idName);
        v.performClick();
        // 300 ms for work the click posts.
        waitMs(300);
    }

    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        // settle() runs what the text change posted, for example a text watcher's later work.
        settle();
    }

    public void item(String listIdName, int position) {
        View group = find(listIdName);
        if (group.findViewById(android.R.id.list) instanceof AdapterView) {
            group = group.findViewById(android.R.id.list); // a pull-to-refresh list wraps its ListView
        }
        if (!(group instanceof AdapterView)) {
            // A group that picks its rows by touch (NumberButtonGroup): a finger taps row N's centre.
            View r = ((ViewGroup) group).getChildAt(position);
            // Row centre in the group's coordinates: a row at left 200 with width 100, and scrollX
            // 50, gives x = 200 + 50 − 50 = 200.
            float x = r.getLeft() + r.getWidth() / 2f - group.getScrollX(), y = r.getTop() + r.getHeight() / 2f - group.getScrollY();
            long t = SystemClock.uptimeMillis();
            group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // The up event is timed 50 ms after the down, so the pair reads as a tap.
            group.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            waitMs(500);
            return;
        }
        AdapterView<?> list = (AdapterView<?>) group;
        // The adapter builds a fresh row for the click rather than using a row on screen, so rows
        // not laid out can still be picked.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        waitMs(300);
    }

    public void back() {
        // Back closes the latest showing dialog before it reaches the activity.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            d.dismiss();
        } else {
            top().onBackPressed();
        }
        waitMs(300);
    }

    /** A configuration change (rotation): the top screen is destroyed and built again from its saved state. */
    public void recreate() {
        int i = stack.size() - 1;
        // recreate() returns the controller for the new instance, and it replaces the old one so
        // top() points at the rebuilt screen.
        stack.set(i, stack.get(i).recreate());
        settle();
    }

    /** Home: the top screen is paused and stopped, and the activity manager reports the launcher on top. */
    public void home() {
        stack.get(stack.size() - 1).pause().stop();
        // A faked task list, so code that asks the activity manager for the top task sees the
        // launcher.
        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        launcher.topActivity = new ComponentName("com.android.launcher", "Home");
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(launcher));
        settle();
    }

    /** What a page's script does with WebViewJavascriptBridge.callHandler(handler, data): the app's handler runs. */
    public void bridge(String handler, String data) {
        WebView page = findWebView(top().getWindow().getDecorView());
        ((BridgeWebView.JsInterface) shadowOf(page).getJavascriptInterface(BridgeWebView.JS_OBJECT)).callHandler(handler, data, "");
        waitMs(300);
    }

    /** A finger on row N of the showing dialog's list (an AlertDialog's items, e.g. a picture source sheet). */
    public void choose(int position) {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(position);
        waitMs(300);
    }

    /** The album app hands the picked image file back for the app's last pick intent. */
    public void album(String file) {
        // The newest ACTION_PICK is answered; the method throws when the app sent none.
        for (int i = outside.size() - 1; i >= 0; i--) {
            if (Intent.ACTION_PICK.equals(outside.get(i).getAction())) {
                shadowOf(top()).receiveResult(outside.get(i), Activity.RESULT_OK,
                        new Intent().setData(Uri.fromFile(new File(file).getAbsoluteFile())));
                waitMs(300);
                return;
            }
        }
        throw new IllegalStateException("the app asked the album for nothing");
    }

    /** A tap on the Nth notification in the shade (1 = the oldest): its content intent is sent, an auto-cancel one goes. */
    public void notification(int n) throws Exception {
        // n counts from 1 in shade(), which orders notifications by their when time.
        StatusBarNotification tapped = shade().get(n - 1);
        tapped.getNotification().contentIntent.send();
        // Only auto-cancel notifications are removed here; others stay in the shade.
        if ((tapped.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            notificationManager().cancel(tapped.getTag(), tapped.getId());
        }
        waitMs(300);
    }

    /** The app's notifications in the shade, oldest first. */
    private static List<StatusBarNotification> shade() {
        // A sorted copy, oldest first by when.
        List<StatusBarNotification> all = new ArrayList<>(Arrays.asList(notificationManager().getActiveNotifications()));
        Collections.sort(all, new Comparator<StatusBarNotification>() {
            public int compare(StatusBarNotification a, StatusBarNotification b) {
                return Long.compare(a.getNotification().when, b.getNotification().when);
            }
        });
        return all;
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Delivers a push payload as the push service would. */
    public void push(String json) {
        PushManager.deliverPayload(RuntimeEnvironment.getApplication(), json);
        // 500 ms for the app to show a notice or post a notification.
        waitMs(500);
    }

    /**
     * Submits the form of the page the top WebView shows, as a browser would, with the given fields;
     * a redirect it answers is offered to the page's WebViewClient like a navigation.
     */
    public String web(Map<String, String> fields) throws Exception {
        // The form is read by fetching the loaded URL over HTTP here, not from the WebView.
        WebView webView = findWebView(top().getWindow().getDecorView());
        String pageUrl = shadowOf(webView).getLastLoadedUrl();
        String page = http(pageUrl, null);
        Matcher form = Pattern.compile("<form[^>]*action=\"([^\"]+)\"").matcher(page);
        if (!form.find()) {
            throw new IllegalStateException("no form on " + pageUrl);
        }
        Map<String, String> values = new LinkedHashMap<>();
        // Picks up each input whose name attribute comes before a value attribute, e.g. a hidden
        // token, as a default field.
        Matcher hidden = Pattern.compile("<input[^>]*name=\"([^\"]+)\"[^>]*value=\"([^\"]*)\"").matcher(page);
        while (hidden.find()) {
            values.put(hidden.group(1), hidden.group(2));
        }
        // Given fields replace page defaults; LinkedHashMap keeps a replaced key in its first
        // position, so field order follows the page.
        values.putAll(fields);
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        // The action is resolved against the page URL: "submit" on /web/a/index.html becomes
        // /web/a/submit.
        String action = new URL(new URL(pageUrl), form.group(1)).toString();
        String answer = http(action, body.toString());
        // A redirect is offered to the page's WebViewClient first and loaded into the WebView only
        // when the client does not take it.
        if (answer.startsWith("redirect:")) {
            String to = answer.substring(9);
            if (!shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, to)) {
                webView.loadUrl(to);
            }
        }
        // 1500 ms for the app to react to the navigation, e.g. closing the screen.
        waitMs(1500);
        return answer;
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    private static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // With redirects not followed, a 3xx answer reaches the caller as "redirect:" plus its
        // Location.
        c.setInstanceFollowRedirects(false);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        int code = c.getResponseCode();
        if (code / 100 == 3) {
            return "redirect:" + c.getHeaderField("Location");
        }
        // For codes of 400 and above the error body is read, and it may be null, which gives an
        // empty answer.
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    // ---- what the screen shows ----

    public String show() {
        // One line per item: the activity, its visible texts, then a showing dialog, the loaded
        // page, the notifications, the last outside intent and the last toast.
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append("activity: ").append(a.getClass().getSimpleName()).append('\n');
        texts(a.getWindow().getDecorView(), sb, "  ");
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            sb.append("dialog: ").append(d.getClass().getSimpleName()).append('\n');
            texts(d.getWindow().getDecorView(), sb, "  ");
        }
        WebView page = findWebView(a.getWindow().getDecorView());
        if (page != null && shadowOf(page).getLastLoadedUrl() != null) {
            sb.append("page: ").append(shadowOf(page).getLastLoadedUrl()).append('\n');
        }
        for (StatusBarNotification n : shade()) {
            sb.append("notification: ").append(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        if (!outside.isEmpty()) {
            Intent last = outside.get(outside.size() - 1);
            // A chooser wraps the real intent in EXTRA_INTENT; the inner intent is reported when
            // present.
            Intent inner = last.getParcelableExtra(Intent.EXTRA_INTENT);
            Intent sent = inner != null ? inner : last;
            sb.append("last sent to another app: ").append(sent.getAction()).append(' ')
                    .append(sent.getStringExtra(Intent.EXTRA_TEXT) != null ? sent.getStringExtra(Intent.EXTRA_TEXT) : "").append('\n');
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            sb.append("last toast: ").append(toast).append('\n');
        }
        return sb.toString();
    }

    /** Visible texts by id, e.g. "  tv_amount: 1000.00". */
    public static void texts(View v, StringBuilder sb, String indent) {
        // Both INVISIBLE and GONE views are skipped, and so is their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                // App resource ids carry package byte 0x7f in the top 8 bits: 0x7f0a0012 >>> 24 =
                // 0x7f. Platform and generated ids print as "-".
                String name = v.getId() > 0 && (v.getId() >>> 24) == 0x7f
                        ? v.getResources().getResourceEntryName(v.getId()) : "-";
                sb.append(indent).append(name).append(": ").append(t.toString().replace('\n', ' ')).append('\n');
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb, indent);
            }
        }
    }

    /** Writes a real image of the top window (Robolectric's native graphics). */
    public void shot(String file) throws Exception {
        View root = top().getWindow().getDecorView();
        // A window not yet laid out has zero size, so 480×800 is used instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            View dv = d.getWindow().getDecorView();
            Canvas c = new Canvas(bitmap);
            // The dialog is drawn centred over the activity: a 480-wide window and a 400-wide
            // dialog give an x offset of 40.
            c.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(c);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static long now() {
        // The uptime clock, the same one item() uses to time its touch events.
        return SystemClock.uptimeMillis();
    }
}
