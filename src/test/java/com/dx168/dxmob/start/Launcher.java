/*
 * Runs the app under Robolectric against the local stub trading server and plays a script file
 * against it, one action per line. It prints the screen after each action. Setup sets dxmob.env to
 * local and starts the server before the test body runs. The body keeps a server handle for the
 * actions that change server state (expire, price). It builds the app through AppDriver and sends
 * each script action either to the driver or to that handle. The run ends at the end of the
 * script, or as soon as the driver reports the app closed.
 */
package com.dx168.dxmob.start;

import com.dx168.dxmob.basic.DataManager;
import com.dx168.stubserver.TradingServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start (README): the trading server replacement on loopback, the loopback environment, then
 * SplashActivity under WPBApp, and the user's part played from the script named by -Dscript, one
 * action a line, printing what the screen shows after each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * Runs once before the test, setting the environment property before starting the server so
     * the local setting is already in place when the app starts.
     */
    @BeforeClass
    public static void server() {
        System.setProperty("dxmob.env", "local");
        TradingServer.start();
    }

    @Test
    public void run() throws Exception {
        // The handle returned here is what the expire and price actions act on.
        TradingServer server = TradingServer.start();
        AppDriver app = new AppDriver().start();
        System.out.println(app.show());
        // Read a line at a time: a script fed through a pipe (e.g. /dev/stdin) can add a code read
        // off the server's console while the app runs.
        BufferedReader script = Files.newBufferedReader(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8);
        for (String line; (line = script.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without echoing them or printing
            // the screen.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Splits into at most three parts, so the third keeps its spaces: "type name hello
            // world" gives w[1] "name" and w[2] "hello world".
            String[] w = line.split(" ", 3);
            switch (w[0]) {
                // Does nothing itself; the screen is printed after the switch like for every other
                // action.
                case "show":
                    break;
                case "tap":
                    app.tap(w[1]);
                    break;
                case "type":
                    app.type(w[1], w.length > 2 ? w[2] : "");
                    break;
                case "item":
                    app.item(w[1], Integer.parseInt(w[2]));
                    break;
                case "back":
                    app.back();
                    break;
                case "wait":
                    app.waitMs(Long.parseLong(w[1]));
                    break;
                case "shot":
                    app.shot(w[1]);
                    System.out.println("wrote " + w[1]);
                    // Continue skips the closed check and the screen print, so a screenshot only
                    // prints the file name.
                    continue;
                case "web":
                    Map<String, String> fields = new LinkedHashMap<>();
                    // The text after "web " is split on single spaces into key=value pairs kept in
                    // script order, e.g. "web user=a code=12" gives {user=a, code=12}; a value
                    // cannot contain a space.
                    for (String kv : line.substring(4).trim().split(" ")) {
                        int eq = kv.indexOf('=');
                        fields.put(kv.substring(0, eq), kv.substring(eq + 1));
                    }
                    // what the server answered the form, as the browser shows it
                    System.out.println("page answered: " + app.web(fields).replaceAll("(?s)<head>.*</head>|<[^>]*>", " ")
                            .replaceAll("\\s+", " ").trim());
                    break;
                case "push":
                    // Everything after "push " is passed as one string, spaces included.
                    app.push(line.substring(5).trim());
                    break;
                case "home":
                    app.home();
                    break;
                case "bridge":
                    // the page's script calls the app's handler, as the page's button does
                    app.bridge(w[1], w.length > 2 ? w[2] : "");
                    break;
                case "choose":
                    app.choose(Integer.parseInt(w[1]));
                    break;
                case "album":
                    // the album app answers the app's pick with that image file
                    app.album(w[1]);
                    break;
                case "notification":
                    // a tap on the app's Nth notification in the shade
                    app.notification(Integer.parseInt(w[1]));
                    break;
                case "expire":
                    // the server ends the logged-in user's trade session (it does so after 12 idle hours)
                    server.expireSession(DataManager.getInstance().getKeyString());
                    break;
                case "price":
                    // the quote source moves the market to that price
                    server.setPrice(Double.parseDouble(w[1]));
                    // The half-second wait lets the app take in the new price before the screen is
                    // printed.
                    app.waitMs(500);
                    break;
                default:
                    // An unrecognised action ends the run with an exception naming the line.
                    throw new IllegalArgumentException("unknown action: " + line);
            }
            // Once an action has closed the app, the run stops here instead of reading further
            // lines.
            if (app.closed()) {
                System.out.println("the app has closed");
                return;
            }
            System.out.println(app.show());
        }
    }
}
