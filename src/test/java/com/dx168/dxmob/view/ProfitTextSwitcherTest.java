/*
 * Checks the joint-purchase ticker when it is configured before its data exists. The first
 * configJointPurchaseSwitcher call has no data. Then one entry is set and the switcher is
 * configured again. The text then shown must start with the entry's nickname and contain the
 * superior nickname.
 */
package com.dx168.dxmob.view;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dx168.dxmob.bean.JointPurchaseInfo;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfitTextSwitcherTest {

    @Test
    public void jointTickerConfiguredBeforeItsDataShowsTheDataOnceItArrives() {
        ProfitTextSwitcher switcher = new ProfitTextSwitcher(RuntimeEnvironment.getApplication());
        // This first call runs with no data, and it must not stop the later call from showing the
        // data.
        switcher.configJointPurchaseSwitcher();
        JointPurchaseInfo info = new JointPurchaseInfo();
        info.nickname = "小王";
        info.superiorNickname = "银河老李";
        info.position = "2000";
        switcher.setJointPurchaseData(Collections.singletonList(info));
        switcher.configJointPurchaseSwitcher();
        String shown = String.valueOf(((TextView) switcher.getCurrentView()).getText());
        // The shown text is the failure message, so a mismatch prints what was actually displayed.
        assertTrue(shown, shown.startsWith("小王") && shown.contains("银河老李"));
    }
}
