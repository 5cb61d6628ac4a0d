/*
 * Account tab fragment that switches between a logged-out view and the user's head, nickname,
 * masked mobile, balances and ticket total. onCreateView finds the views, wires the click rows,
 * adds an IMHelper for the service row and subscribes to login, logout, head-upload and token
 * events, to balance updates from CustomerAssetManager and to TICKET_COUNT replies. Each resume or
 * visibility change redraws the user and, when logged in, asks for fresh balances and ticket
 * count; the replies land in listeners that write only while still logged in. refreshUser is the
 * single place that toggles the two views.
 */
package com.dx168.dxmob.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.dx168.dxmob.activity.FeedbackActivity;
import com.dx168.dxmob.activity.FundsFlowListActivity;
import com.dx168.dxmob.activity.LoginActivity;
import com.dx168.dxmob.activity.RechargeActivity;
import com.dx168.dxmob.activity.RegisterActivity;
import com.dx168.dxmob.activity.SettingActivity;
import com.dx168.dxmob.activity.TicketListActivity;
import com.dx168.dxmob.activity.TradeRecordListActivity;
import com.dx168.dxmob.activity.WithdrawActivity;
import com.dx168.dxmob.basic.BaseFragment;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.basic.WPBEvent;
import com.dx168.dxmob.bean.AccUser;
import com.dx168.dxmob.bean.TicketCountListInfo;
import com.dx168.dxmob.helper.IMHelper;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.utils.CustomerAssetManager;
import com.dx168.dxmob.utils.WPBUtil;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigDecimal;

/**
 * 我的: account head, balances, ticket total and the account screens.
 */
public class MeFragment extends BaseFragment implements EventEmitter.OnEventListener {

    /**
     * Request codes told apart in onActivityResult, where settings and withdraw results are acted
     * on.
     */
    private static final int REQUEST_CODE_SETTING = 1;
    private static final int REQUEST_CODE_WITHDRAW = 2;
    private static final int REQUEST_CODE_REGISTER = 3;

    private ImageView iv_head;
    private TextView tv_nickname;
    private TextView tv_mobile;
    private View ll_user;
    private View ll_login_group;
    private TextView tv_total_balance;
    private TextView tv_available_balance;
    private TextView tv_ticket_count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = obtainContentView(R.layout.fragment_me);
        iv_head = (ImageView) contentView.findViewById(R.id.iv_head);
        tv_nickname = (TextView) contentView.findViewById(R.id.tv_nickname);
        tv_mobile = (TextView) contentView.findViewById(R.id.tv_mobile);
        ll_user = contentView.findViewById(R.id.ll_user);
        ll_login_group = contentView.findViewById(R.id.ll_login_group);
        tv_total_balance = (TextView) contentView.findViewById(R.id.tv_total_balance);
        tv_available_balance = (TextView) contentView.findViewById(R.id.tv_available_balance);
        tv_ticket_count = (TextView) contentView.findViewById(R.id.tv_ticket_count);

        // All these views route to this fragment's onClick, so each id must exist in fragment_me.
        int[] clickIds = {R.id.btn_login, R.id.btn_register, R.id.btn_recharge, R.id.btn_withdraw, R.id.row_funds_flow,
                R.id.row_trade_record, R.id.row_ticket, R.id.row_feedback, R.id.row_setting};
        for (int id : clickIds) {
            contentView.findViewById(id).setOnClickListener(this);
        }
        addControllerHelper(new IMHelper(contentView.findViewById(R.id.row_service), this));

        // LOGOUT and the token event only redraw; LOGIN also reloads assets and ticket count, see
        // onEvent.
        eventEmitter().register(this, WPBEvent.LOGIN, this);
        eventEmitter().register(this, WPBEvent.LOGOUT, this);
        eventEmitter().register(this, WPBEvent.UPLOAD_HEAD_SUCCESS, this);
        eventEmitter().register(this, WPBEvent.GET_LOGIN_USER_TOKEN, this);

        // Fires only once login, balance and order list are all known.
        CustomerAssetManager.getInstance().register(this, new CustomerAssetManager.OnGetBalanceListener() {
            @Override
            public void onGetBalance(CustomerAssetManager manager, boolean isLogin, boolean hasOrder, BigDecimal totalBalance, BigDecimal availableBalance) {
                // Checked again because the update can arrive after a logout, when the fields
                // should keep their -- placeholders.
                if (DataManager.getInstance().isLogin()) {
                    tv_total_balance.setText(manager.getFormatTotalBalance());
                    tv_available_balance.setText(manager.getFormatAvailableBalance());
                }
            }
        });
        // Ticket totals arrive through this registered notify handler; the requests below pass no
        // handler of their own.
        WPBFacade.getInstance().registerNotify(this, WPBCmd.TICKET_COUNT, ticketCountResponseHandler);

        // Draws the initial state from DataManager before any event arrives.
        refreshUser(null);
        return contentView;
    }

    @Override
    public void onResumeOrHiddenChanged() {
        super.onResumeOrHiddenChanged();
        refreshUser(null);
        // Asset and ticket requests are sent only when logged in; logged-out screens keep the
        // placeholders set by refreshUser.
        if (DataManager.getInstance().isLogin()) {
            CustomerAssetManager.getInstance().refresh();
            WPBFacade.getInstance().request(WPBCmd.TICKET_COUNT, null, null);
        }
    }

    private WPBResponseHandler ticketCountResponseHandler = new WPBResponseHandler<TicketCountListInfo>() {
        @Override
        public void onSuccess(WPBCmd command, int code, String msg, TicketCountListInfo response) {
            // A reply after logout, or one with a code other than CODE_OK, leaves the current text
            // alone.
            if (DataManager.getInstance().isLogin() && code == ResCode.CODE_OK) {
                tv_ticket_count.setText(String.valueOf(response.getTotalSize()));
            }
        }

        @Override
        public void onFailure(WPBCmd command, Throwable error) {
        }
    };

    /**
     * Shows the logged-in account, or the login/register buttons; a new head image file is shown
     * at once.
     */
    private void refreshUser(File headFile) {
        // iv_head is set only in onCreateView, so calls made before the view exists do nothing.
        if (iv_head == null) {
            return;
        }
        if (DataManager.getInstance().isLogin()) {
            ll_login_group.setVisibility(View.GONE);
            ll_user.setVisibility(View.VISIBLE);
            // The stored key string is shown masked by WPBUtil.starMobile and reused as the
            // nickname when no account user is stored.
            String mobile = WPBUtil.starMobile(DataManager.getInstance().getKeyString());
            tv_mobile.setText(mobile);
            AccUser accUser = DataManager.getInstance().getAccUser();
            if (accUser != null) {
                tv_nickname.setText(accUser.getNickname());
                if (headFile != null) {
                    ImageLoader.getInstance().displayImage("file://" + headFile.getAbsolutePath(), iv_head);
                } else if (accUser.getHeadImage() != null && accUser.getHeadImage().length() > 0) {
                    ImageLoader.getInstance().displayImage(accUser.getHeadImage(), iv_head);
                }
            } else {
                tv_nickname.setText(mobile);
            }
        } else {
            ll_user.setVisibility(View.GONE);
            ll_login_group.setVisibility(View.VISIBLE);
            iv_head.setImageResource(R.drawable.visitor_head);
            // Logged out: the balances and ticket count are reset to --, since the listeners leave
            // them untouched until the next login.
            tv_total_balance.setText("--");
            tv_available_balance.setText("--");
            tv_ticket_count.setText("--");
        }
    }

    @Override
    public void onEvent(EventEmitter.EventKey event, Object data) {
        if (event == WPBEvent.UPLOAD_HEAD_SUCCESS) {
            // The event data is used as the new head file only when it is a File; otherwise the
            // stored head URL is loaded.
            refreshUser(data instanceof File ? (File) data : null);
        } else {
            refreshUser(null);
            // Only LOGIN triggers new requests; LOGOUT and GET_LOGIN_USER_TOKEN just redraw from
            // DataManager.
            if (event == WPBEvent.LOGIN) {
                CustomerAssetManager.getInstance().refresh();
                WPBFacade.getInstance().request(WPBCmd.TICKET_COUNT, null, null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Because of the order of the id checks, login, register, feedback and settings open for
        // anyone, while any later id sends a logged-out user to the login screen.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_login) {
            startActivity(LoginActivity.class);
        } else if (id == R.id.btn_register) {
            startActivity(RegisterActivity.class, REQUEST_CODE_REGISTER);
        } else if (id == R.id.row_feedback) {
            startActivity(FeedbackActivity.class);
        } else if (id == R.id.row_setting) {
            startActivity(SettingActivity.class, REQUEST_CODE_SETTING);
        } else if (!DataManager.getInstance().isLogin()) {
            // The account screens need a login.
            startActivity(LoginActivity.class);
        } else if (id == R.id.btn_recharge) {
            startActivity(RechargeActivity.class);
        } else if (id == R.id.btn_withdraw) {
            // Opened for a result so the balance can be refreshed, or recharge opened, afterwards.
            startActivity(WithdrawActivity.class, REQUEST_CODE_WITHDRAW);
        } else if (id == R.id.row_funds_flow) {
            startActivity(FundsFlowListActivity.class);
        } else if (id == R.id.row_trade_record) {
            startActivity(TradeRecordListActivity.class);
        } else if (id == R.id.row_ticket) {
            startActivity(TicketListActivity.class);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SETTING && resultCode == Activity.RESULT_OK) {
            // The head image changed.
            refreshUser(null);
        } else if (requestCode == REQUEST_CODE_WITHDRAW) {
            // RESULT_OK reloads the balances; RESULT_CODE_RECHARGE opens the recharge screen
            // instead; any other result does nothing.
            if (resultCode == Activity.RESULT_OK) {
                CustomerAssetManager.getInstance().refresh();
            } else if (resultCode == WithdrawActivity.RESULT_CODE_RECHARGE) {
                startActivity(RechargeActivity.class);
            }
        }
    }
}
