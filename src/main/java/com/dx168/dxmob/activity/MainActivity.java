/*
 * Hosts the three main tabs as fragments in one container and switches between them by showing one
 * and hiding the rest. On a fresh start all three fragments are added at once with only the trade
 * tab visible. After recreation they are found again by tag and the saved tab index is reapplied.
 * It also registers socket notification handlers for auto-closed orders and received tickets. A
 * response interceptor opens a dialog when any response carries CODE_EXPIRED outside the login
 * process, and back presses exit only when two come within TIME_GAP.
 */
package com.dx168.dxmob.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.BaseActivity;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.bean.OrderChangeBean;
import com.dx168.dxmob.bean.TicketChangeBean;
import com.dx168.dxmob.fragment.InvitationFragment;
import com.dx168.dxmob.fragment.MeFragment;
import com.dx168.dxmob.fragment.TradeFragment;
import com.dx168.dxmob.rpc.dxsocket.Command;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.rpc.dxsocket.SocketResponseHandler;
import com.dx168.dxmob.rpc.dxsocket.SocketResponseInterceptor;
import com.dx168.dxmob.rpc.dxsocket.WPB;
import com.dx168.dxmob.rpc.dxsocket.tcp.Packet;
import com.dx168.dxmob.rpc.dxsocket.tcp.SocketConnection;
import com.dx168.dxmob.utils.StateManager;
import com.dx168.dxmob.view.TabGroupView;
import com.dx168.dxmob.view.dialog.AutoClosePositionDialog;
import com.dx168.dxmob.view.dialog.ReceiveTicketDialog;
import com.dx168.dxmob.view.dialog.TradingExpiredDialog;
import com.dx168.framework.utils.DeviceUtil;
import com.dx168.framework.utils.Logger;

public class MainActivity extends BaseActivity {
    private TabGroupView tabbar;

    /**
     * Indexed by tab, in the same order as FRAGMENT_TAG: 0 trade, 1 invitation, 2 me; the tab
     * bar's index is used directly as an index into this array.
     */
    private Fragment[] fragments;
    private TradeFragment tradeFragment;
    private InvitationFragment invitationFragment;
    private MeFragment meFragment;
    /**
     * Starts at 0, the trade tab shown on a fresh start, and is saved across recreation.
     */
    private int currentTabIndex;

    private static final String PRV_TAB_INDEX = "PRV_TAB_INDEX";
    private static final int TIME_GAP = 2000;
    /**
     * Time of the last back press that showed the exit hint; 0 means no press is pending.
     */
    private long lastBackEventTime;

    /**
     * Created with the activity on the main thread, so posted runnables run there.
     */
    private Handler handler = new Handler();
    /**
     * Kept so that onDestroy can remove exactly this interceptor from the shared WPB instance.
     */
    private SocketResponseInterceptor socketInterceptor;

    /**
     * Created when first needed and then reused, so repeated expiry responses don't stack dialogs.
     */
    private TradingExpiredDialog expiredDialog;

    TabGroupView.OnCheckedChangeListener onCheckedChangeListener = new TabGroupView.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(int tabIndex) {
            setTabSelection(tabIndex, false);
        }
    };

    /**
     * 设置Fragment显示
     *
     * @param newTabIndex
     */
    private void setTabSelection(int newTabIndex, boolean realtime) {
        // realtime forces the transaction even when the tab hasn't changed; the restore path in
        // onCreate uses it to reapply visibility to the fragments found again by tag.
        if (currentTabIndex != newTabIndex || realtime) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Adds a fragment that isn't yet in the manager before show and hide are applied to
            // all of fragments.
            if (!fragments[newTabIndex].isAdded()) {
                transaction.add(R.id.fl_content, fragments[newTabIndex]);
            }

            for (int i = 0; i < fragments.length; ++i) {
                if (i == newTabIndex) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.hide(fragments[i]);
                }
            }

            transaction.commit();
        }

        Logger.d("<< currentTabIndex: " + newTabIndex);

        // Updated even when no transaction ran, so the index always follows the last request.
        currentTabIndex = newTabIndex;
    }

    /**
     * Tags let onCreate find the same fragment instances after recreation; their order must match
     * fragments.
     */
    private String[] FRAGMENT_TAG = {TradeFragment.class.getSimpleName(), InvitationFragment.class.getSimpleName(), MeFragment.class.getSimpleName()};

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(PRV_TAB_INDEX, currentTabIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabbar = (TabGroupView) findViewById(R.id.tabbar_view);

        initFragments();

        // No saved state: the fragments from initFragments are added with their tags, trade
        // visible and the other two hidden, and currentTabIndex stays 0.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, tradeFragment, FRAGMENT_TAG[0])
                    .add(R.id.fl_content, invitationFragment, FRAGMENT_TAG[1])
                    .add(R.id.fl_content, meFragment, FRAGMENT_TAG[2])
                    .hide(meFragment)
                    .hide(invitationFragment)
                    .show(tradeFragment)
                    .commit();
        } else {
            // Recreation: the manager restores the fragments itself, so the new instances from
            // initFragments are replaced by the restored ones before the saved tab, or 0 if none
            // was saved, is shown again.
            currentTabIndex = savedInstanceState.getInt(PRV_TAB_INDEX, 0);
            FragmentManager fm = getSupportFragmentManager();

            tradeFragment = (TradeFragment) fm.findFragmentByTag(FRAGMENT_TAG[0]);
            invitationFragment = (InvitationFragment) fm.findFragmentByTag(FRAGMENT_TAG[1]);
            meFragment = (MeFragment) fm.findFragmentByTag(FRAGMENT_TAG[2]);
            fragments = new Fragment[]{tradeFragment, invitationFragment, meFragment};

            setTabSelection(currentTabIndex, true);
        }

        // Set after the initial state is in place, so a tab change always finds fragments filled.
        tabbar.setOnCheckedChangeListener(onCheckedChangeListener);

        registerAllNotify();
        registerSocketInterceptors();
    }

    private void initFragments() {
        if (fragments == null) {
            tradeFragment = new TradeFragment();
            meFragment = new MeFragment();
            invitationFragment = new InvitationFragment();
            fragments = new Fragment[]{tradeFragment, invitationFragment, meFragment};
        }
    }

    private void registerAllNotify() {
        WPB.getInstance().registerNotify(this, Command.AUTO_CLOSE_ORDER, autoCloseOrderResponseHandler);
        WPB.getInstance().registerNotify(this, Command.RECEIVE_TICKET_CHANGE, ticketChangeResponseHandler);
    }


    @Override
    protected void onDestroy() {
        WPB.getInstance().removeResponseInterceptor(socketInterceptor);
        super.onDestroy();
    }

    private void registerSocketInterceptors() {
        WPB.getInstance().addResponseInterceptor(socketInterceptor = new SocketResponseInterceptor() {
            @Override
            public boolean postHandle(WPB wpb, SocketConnection conn, Command command, Packet responsePacket) throws Exception {
                // Runs for socket responses passing through WPB; the result code is read from the
                // raw packet content.
                int code = SocketResponseHandler.getResCode(responsePacket.getContent());
                // Expiry is ignored while a login is in progress.
                if (code == ResCode.CODE_EXPIRED && !DataManager.getInstance().isLoginProcess()) {
                    //交易密码过期
                    Logger.e("command.LOGIN expired command: " + command.toString());
                    // Posting through handler builds and shows the dialog on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (expiredDialog == null) {
                                expiredDialog = new TradingExpiredDialog(MainActivity.this);
                            }
                            if (!expiredDialog.isShowing()) {
                                // Any error from show is swallowed so that the runnable ends
                                // quietly.
                                try {
                                    expiredDialog.show();
                                } catch (Throwable e) {
                                    //ignore ex
                                }
                            }
                        }
                    });
                }
                // Returns false for every response, whether or not the dialog was queued.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishApp();
    }

    public void finishApp() {
        try {
            long nowTime = System.currentTimeMillis();
            // Exits only on a second press within TIME_GAP; e.g. presses at 10000 and 11500 ms
            // differ by 1500 and finish, while 10000 and 12500 differ by 2500, so the hint shows
            // again and the window restarts. The nowTime > lastBackEventTime check rejects a clock
            // that moved backwards.
            if (lastBackEventTime != 0 && nowTime > lastBackEventTime && (nowTime - lastBackEventTime) < TIME_GAP) {
                // Reset so that a later press starts a new two-step exit.
                lastBackEventTime = 0;

                finish();
            } else {
                lastBackEventTime = nowTime;
                showShortToast("再按一次退出程序");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SocketResponseHandler ticketChangeResponseHandler = new SocketResponseHandler<TicketChangeBean>() {
        @Override
        public void onSuccess(Command command, int code, String msg, TicketChangeBean response) {
            // The handler acts only when the user is logged in and the code is 200. It then clears
            // FLAG_GET_TICKET_COUNT, re-requests the ticket count, and shows a dialog only while
            // the app is in the foreground.
            if (DataManager.getInstance().isLogin()) {
                if (code == ResCode.CODE_OK) {
                    Logger.e("get ticket : " + response.toString());
                    StateManager.getInstance().removeFlag(StateManager.FLAG_GET_TICKET_COUNT);
                    // Sent with no params and no response handler.
                    WPB.getInstance().request(Command.TICKET_COUNT, null, null);
                    if (!DeviceUtil.isApplicationBroughtToBackground(MainActivity.this.getContext())) {
                        // channel 0 opens the dialog in REGIST mode; any other channel uses USER
                        // mode.
                        ReceiveTicketDialog dialog = new ReceiveTicketDialog(MainActivity.this.getContext(), response.channel == 0 ? ReceiveTicketDialog.RvType.REGIST : ReceiveTicketDialog.RvType.USER);
                        dialog.setData(response);
                        dialog.show();
                    }
                }
            }
        }

        @Override
        public void onFailure(Command command, Throwable error) {

        }
    };

    private SocketResponseHandler autoCloseOrderResponseHandler = new SocketResponseHandler<OrderChangeBean>() {
        @Override
        public void onSuccess(Command command, int code, String msg, OrderChangeBean response) {
            // The handler acts only when logged in with code 200. It clears FLAG_GET_ORDER_LIST and
            // refreshes balance and orders before showing the foreground-only dialog.
            if (DataManager.getInstance().isLogin()) {
                if (code == ResCode.CODE_OK) {
                    Logger.e("auto close order: " + response.toString());
                    StateManager.getInstance().removeFlag(StateManager.FLAG_GET_ORDER_LIST);
                    //刷新信息
                    WPB.getInstance().request(Command.CUSTOMER_BALANCE, null, null);
                    //刷新持仓单
                    WPB.getInstance().request(Command.ORDER_LIST, null, null);
                    if (!DeviceUtil.isApplicationBroughtToBackground(MainActivity.this.getContext())) {
                        AutoClosePositionDialog dialog = new AutoClosePositionDialog(MainActivity.this.getContext());
                        dialog.setData(response);
                        dialog.show();
                    }
                }
            }

        }

        @Override
        public void onFailure(Command command, Throwable error) {

        }
    };
}
