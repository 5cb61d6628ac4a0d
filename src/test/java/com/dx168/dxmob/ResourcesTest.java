/*
 * Inflates each listed app layout into a throwaway parent and checks that a view comes back. It
 * then checks that layouts and ids from two library R classes resolve and match the app's R. It
 * runs with a plain Application, so the app's own Application class is not created.
 */
package com.dx168.dxmob;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Every layout inflates with the view classes its XML names; ids read through the committed library R
 * classes keep their values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    /**
     * The test inflates exactly this list, so a new layout is covered only once it is added here.
     */
    private static final int[] LAYOUTS = {
            R.layout.activity_buy, R.layout.activity_creat_joinbuy_name, R.layout.activity_expert_introduction,
            R.layout.activity_my_joinbuy, R.layout.activity_plistview, R.layout.activity_ticket_list,
            R.layout.fragment_joint_purchase, R.layout.view_expert_impression,
            R.layout.activity_feedback, R.layout.activity_main, R.layout.activity_order_detail,
            R.layout.activity_register, R.layout.activity_setting, R.layout.activity_show_file,
            R.layout.activity_withdraw, R.layout.custom_fb_dev_reply, R.layout.custom_fb_user_reply,
            R.layout.dialog_accord, R.layout.dialog_activity_jointpurchase, R.layout.dialog_activity_rule,
            R.layout.dialog_asset_detail, R.layout.dialog_auto_close_position, R.layout.dialog_cancel_focus,
            R.layout.dialog_change_order, R.layout.dialog_close_position, R.layout.dialog_create_nameok,
            R.layout.dialog_issue_audit, R.layout.dialog_joint_push, R.layout.dialog_modify_order,
            R.layout.dialog_push_base, R.layout.dialog_receive_ticket, R.layout.dialog_withdraw,
            R.layout.fragment_cash_buy, R.layout.fragment_invitation, R.layout.fragment_joinbuy_tab1,
            R.layout.fragment_joinbuy_tab2, R.layout.fragment_ticket_buy, R.layout.fragment_webview,
            R.layout.header_view_jionbuy, R.layout.issue_item_expandable_out, R.layout.issure_footer,
            R.layout.joint_purchase_popup_window, R.layout.list_item_bank_select,
            R.layout.list_item_funds_flow_list, R.layout.list_item_joinbuy, R.layout.list_item_my_issue,
            R.layout.list_item_ticket_list, R.layout.list_item_trade_record_list, R.layout.view_banner,
            R.layout.view_compose_text, R.layout.view_cpu_not_support, R.layout.view_dx_video,
            R.layout.view_error, R.layout.view_notice, R.layout.view_string_choose,
            R.layout.view_super_order_detail_content, R.layout.view_super_order_detail_stretch,
            R.layout.view_trade_order, R.layout.view_trade_quotation, R.layout.view_trade_scale,
    };

    @Test
    public void everyLayoutInflates() {
        Application app = RuntimeEnvironment.getApplication();
        for (int layout : LAYOUTS) {
            // A FrameLayout parent with attachToRoot false lets the root's layout params resolve
            // without adding the view anywhere; a missing view class or a bad attribute throws
            // during inflation and fails the test.
            View v = LayoutInflater.from(app).inflate(layout, new FrameLayout(app), false);
            // The message is the layout's resource name, so a failure names the file.
            assertNotNull(app.getResources().getResourceEntryName(layout), v);
        }
    }

    @Test
    public void libraryIdsKeepTheirValues() {
        Application app = RuntimeEnvironment.getApplication();
        // A null root drops the root's layout params, which does not matter here because only the
        // ids of child views are looked up.
        View notice = LayoutInflater.from(app).inflate(com.dx168.framework.R.layout.view_notice, null);
        assertNotNull(notice.findViewById(com.dx168.framework.R.id.fl_notice_container));
        assertNotNull(notice.findViewById(com.dx168.framework.R.id.btn_notice_close));
        View video = LayoutInflater.from(app).inflate(com.dx168.live2.R.layout.view_dx_video, null);
        assertNotNull(video.findViewById(com.dx168.live2.R.id.live2_video_view));
        // A shared id or style must have the same number in the app's R and in the library R;
        // otherwise code compiled against the library would look up a different resource in the
        // app.
        assertEquals(com.dx168.live2.R.id.rl_video_container, R.id.rl_video_container);
        assertEquals(com.dx168.framework.R.style.NoticeAnim, R.style.NoticeAnim);
    }
}
