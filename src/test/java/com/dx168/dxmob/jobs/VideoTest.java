/*
 * Checks the live video offer on the trade tab. While the server reports a live show, the banner
 * and start icon appear, and a banner tap plays the stream in live2_video_view. Closing the video
 * hides its container and stops playback. With living switched off, nothing is offered.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.VideoView;

import com.dx168.dxmob.AppTestBase;

import org.junit.Test;

/** Job 3: the live video on the trade tab, offered while the server says it is live. */
public class VideoTest extends AppTestBase {

    @Test
    public void liveBannerOpensThePlayingStreamAndCloseHidesIt() throws Exception {
        app.start();
        waitText("tv_pop", "直播中: 白银行情实时解读");
        assertTrue(app.find("iv_start_video").isShown());

        app.tap("tv_pop");
        assertFalse(app.find("tv_pop").isShown());
        VideoView video = (VideoView) app.find("live2_video_view");
        assertTrue(video.isShown());
        // Robolectric's shadow records the path handed to the VideoView and does not play anything
        // itself.
        assertEquals("rtmp://live1.evideocloud.net/live/wpb-live-1", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());

        app.tap("ib_close_video");
        assertEquals(View.GONE, app.find("rl_video_container").getVisibility());
        assertFalse(video.isPlaying());
    }

    @Test
    public void noLiveShowNoOffer() {
        server.setLiving(false);
        try {
            app.start();
            // One second gives the app time to ask the server before the views are checked.
            app.waitMs(1000);
            assertFalse(app.find("tv_pop").isShown());
            assertFalse(app.find("iv_start_video").isShown());
        } finally {
            // Restores the live state so the tests that run after see the show again.
            server.setLiving(true);
        }
    }
}
