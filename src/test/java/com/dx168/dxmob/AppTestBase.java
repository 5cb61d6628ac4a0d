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

    @After
    public void closeApp() {
        app.close();
        DataManager.getInstance().onLogout();
    }
}
