/*
 * A pushed article notice's look-up button opens WebViewActivity. The activity loads the push's
 * jumpUrl, shows the push's extra title and returns to MainActivity on Back. It reuses
 * PushTest.payload to build the push.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.R;
import com.dx168.dxmob.activity.MainActivity;
import com.dx168.dxmob.activity.WebViewActivity;

import org.junit.Test;

/** Job 25: a pushed article opens in the web page screen with its title. */
public class WebPageTest extends AppTestBase {

    @Test
    public void pushedArticleOpensWithTitleAndUrl() {
        String url = "http://127.0.0.1:18080/web/purchase/index.html?goto=xize";
        app.start();
        app.push(PushTest.payload(1011, "本周白银走势回顾", "结算细则", url));
        app.tap("dialog_jointpush_btn_lookup");
        assertTrue(app.top() instanceof WebViewActivity);
        assertEquals(url, shadowOf((WebView) app.find("webView")).getLastLoadedUrl());
        assertTrue(app.show().contains("结算细则"));
        app.back();
        assertTrue(app.top() instanceof MainActivity);
    }
}
