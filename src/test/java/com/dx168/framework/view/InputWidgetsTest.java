/*
 * Runs the custom input widgets under Robolectric with a plain Application, building each widget
 * straight from the context without a layout. It checks card-number grouping, money-text
 * normalisation, and a check-code button whose countdown is driven by the main looper's virtual
 * clock.
 */
package com.dx168.framework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputWidgetsTest {
    /**
     * The Robolectric application context that every widget here is constructed from.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void cardNumberShowsGroupsOfFourAndReturnsDigits() {
        CardnoEditText et = new CardnoEditText(ctx);
        et.setText("6222020200112233445");
        // The 19 digits show as four groups of four plus a last group of three, while getCardno
        // strips the spaces back out.
        assertEquals("6222 0202 0011 2233 445", et.getText().toString());
        assertEquals("6222020200112233445", et.getCardno());
    }

    @Test
    public void moneyKeepsTwoDecimalsAndDropsTrailingDot() {
        MoneyEditText et = new MoneyEditText(ctx);
        et.setText("012.3456");
        // The leading zero is dropped and the fraction is cut rather than rounded, so 12.3456
        // gives 12.34, not 12.35.
        assertEquals("12.34", et.getMoney());
        et.setText(".5");
        // A bare fraction gains a leading 0, and a trailing dot is dropped in the next case.
        assertEquals("0.5", et.getMoney());
        et.setText("100.");
        assertEquals("100", et.getMoney());
    }

    @Test
    public void checkCodeCountsDownSixtySecondsThenReenables() {
        CheckCodeButton btn = new CheckCodeButton(ctx);
        // A one-element array lets the anonymous listener bump a counter that the test reads.
        final int[] stops = new int[1];
        btn.setOnStateChanedListener(new CheckCodeButton.OnStateChanedListener() {
            @Override
            public void onStop(CheckCodeButton b) {
                stops[0]++;
            }
        });
        btn.start();
        // idleFor advances the paused looper's clock and runs due messages; after 59 of the 60
        // seconds, the button is still disabled and onStop has not fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(btn.isEnabled());
        assertEquals(0, stops[0]);

        // The sixtieth second ends the countdown: the button is enabled again, shows its retry
        // text, and has called onStop exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(btn.isEnabled());
        assertEquals("重新获取", btn.getText().toString());
        assertEquals(1, stops[0]);
    }
}
