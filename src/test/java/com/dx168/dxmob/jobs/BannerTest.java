/*
 * Drives the banner end to end. It waits until the pager on the start screen has a click listener,
 * taps it to open BannerWebViewActivity, then passes strings straight to the web view's JavaScript
 * interface under the handler name ytx:navigate and checks which activity ends up on top. The
 * visitor case checks that the loaded URL carries a user parameter, that types 104 and 103 open
 * register and login, and that type 7 and non-JSON input leave the banner page in place. The
 * logged-in case checks that type 105 opens recharge with a token URL. navigate needs the banner's
 * web view, so openBanner runs first in each test that uses it.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.activity.BannerWebViewActivity;
import com.dx168.dxmob.activity.LoginActivity;
import com.dx168.dxmob.activity.RechargeActivity;
import com.dx168.dxmob.activity.RegisterActivity;
import com.dx168.framework.jsbridge.BridgeWebView;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Job 4: a banner on the trade tab opens its page; the page's ytx:navigate asks for login, register or recharge. */
public class BannerTest extends AppTestBase {

    @Test
    public void visitorBannerPageAsksToRegisterOrLogIn() throws Exception {
        app.start();
        openBanner();
        assertTrue(app.show().contains("新用户注册送银元券"));
        String url = shadowOf(webView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/web/banner/1.html?user="));

        // Each navigate that leaves the page is followed by back, so the next type is sent from
        // the banner page again. Type 7 and the non-JSON string go last because the final
        // assertion expects neither of them to move off the banner.
        navigate("{\"type\":104}");
        assertTrue(app.top() instanceof RegisterActivity);
        app.back();
        navigate("{\"type\":103}");
        assertTrue(app.top() instanceof LoginActivity);
        app.back();
        navigate("{\"type\":7}");
        navigate("not json");
        assertTrue(app.top() instanceof BannerWebViewActivity);
    }

    @Test
    public void loggedInUserSeesRechargeBannerThatOpensRecharge() throws Exception {
        // loggedInAs runs before start, so the app starts with this phone's session and the banner
        // shows different text from the visitor case.
        loggedInAs("13855500010");
        app.start();
        openBanner();
        assertTrue(app.show().contains("充值入金 即刻交易"));
        navigate("{\"type\":105}");
        assertTrue(app.top() instanceof RechargeActivity);
        // The recharge URL is checked through waitFor because it can be loaded after the activity
        // is on top; the condition returns false while no URL has been loaded yet.
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            public Boolean call() {
                String u = shadowOf(webView()).getLastLoadedUrl();
                return u != null && u.contains("/web/recharge.html?token=");
            }
        }));
    }

    @Test
    public void aBannerEmptiedByTheServerTakesTapsWithoutOpeningAPage() throws Exception {
        app.start();
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            public Boolean call() {
                return app.find("view_pager").hasOnClickListeners();
            }
        }));
        ((com.dx168.dxmob.view.BannerView) app.find("banner_view"))
                .setData(new java.util.ArrayList<com.dx168.dxmob.bean.SlideImges.Vos>());
        app.settle();
        android.view.ViewGroup pager = (android.view.ViewGroup) app.find("view_pager");
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
        app.tap("view_pager");
        app.settle();
        assertTrue(app.top() instanceof com.dx168.dxmob.activity.MainActivity);
    }

    /**
     * Waits for the pager's click listener before tapping, because a tap made earlier would open
     * nothing and the BannerWebViewActivity check would fail.
     */
    private void openBanner() throws Exception {
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            public Boolean call() {
                return app.find("view_pager").hasOnClickListeners();
            }
        }));
        app.tap("view_pager");
        assertTrue(app.top() instanceof BannerWebViewActivity);
    }

    private BridgeWebView webView() {
        return (BridgeWebView) app.find("webView");
    }

    /** What the page's button does: WebViewJavascriptBridge.callHandler('ytx:navigate', data, callbackId). */
    private void navigate(String data) {
        ((BridgeWebView.JsInterface) shadowOf(webView()).getJavascriptInterface(BridgeWebView.JS_OBJECT))
                .callHandler("ytx:navigate", data, "");
        // The 300 ms wait gives the handler time to start an activity before the caller checks
        // app.top().
        app.waitMs(300);
    }
}
