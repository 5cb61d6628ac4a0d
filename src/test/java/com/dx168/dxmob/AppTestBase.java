/*
 * Shared setup and polling helpers for job tests. The class-level hook points the app at the local
 * environment and starts the stub trading server, each test drives its own AppDriver, and the wait
 * helpers poll the UI through that driver. After each test the app is closed and the login state
 * and HTTP cookies are cleared, so the next test starts logged out.
 */
package com.dx168.dxmob;

import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.start.AppDriver;
import com.dx168.stubserver.TradingServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job tests: the app under WPBApp against the trading server replacement on loopback, driven from
 * the launcher like a user would. Every job test uses the same sandbox (one server per JVM).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static TradingServer server;
    protected AppDriver app = new AppDriver();

    @BeforeClass
    public static void startServer() {
        // Set before the server starts and before any test starts the app, so the app picks the
        // local environment.
        System.setProperty("dxmob.env", "local");
        server = TradingServer.start();
    }

    /**
     * A registered user whose trading session is open, stored as the logged-in key: the next
     * app.start() (SplashActivity re-runs WPBApp.init) connects and loads the user as at a start.
     */
    protected void loggedInAs(String phone) {
        server.registerUser(phone, "123456");
        server.openSession(phone);
        DataManager.getInstance().setKeyString(phone);
    }

    /** Lets time pass (100 ms steps, at most ms) until the condition holds; returns whether it does. */
    protected boolean waitFor(long ms, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // A condition that is already true costs no wait. With ms 5000 and 100 ms steps there are
        // about 50 rounds, and the final call decides the result, so a condition that turns true
        // on the last step still counts.
        while (!condition.call() && System.currentTimeMillis() < end) {
            app.waitMs(100);
        }
        return condition.call();
    }

    /** Waits (at most 5 s) until the view with that id shows the text, then asserts it does. */
    protected void waitText(final String id, String expected) throws Exception {
        final String want = expected;
        waitFor(5000, new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return want.equals(text(id));
            }
        });
        // The wait's result is ignored here; if the time ran out, this assertion fails and reports
        // both the expected and the actual text.
        org.junit.Assert.assertEquals(expected, text(id));
    }

    /** The text the view with that id shows. */
    protected String text(String id) {
        return ((android.widget.TextView) app.find(id)).getText().toString();
    }

    /** Waits (at most 5 s) until an activity of that class is on top, then asserts it is. */
    protected void waitTop(final Class<?> cls) throws Exception {
        waitFor(5000, new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return cls.isInstance(app.top());
            }
        });
        org.junit.Assert.assertEquals(app.show(), cls, app.top().getClass());
    }

    /** Waits (at most 5 s) until the last toast is that text, then asserts it is. */
    protected void waitToast(final String expected) throws Exception {
        waitFor(5000, new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
        org.junit.Assert.assertEquals(expected, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @After
    public void closeApp() {
        app.close();
        app.waitMs(500);
        // replies still under way have landed; then, as a logout does: the next test's user starts without this one's state or cookies
        DataManager.getInstance().onLogout();
        com.zhy.http.okhttp.OkHttpUtils.getInstance().getCookieStore().removeAll();
    }
}
