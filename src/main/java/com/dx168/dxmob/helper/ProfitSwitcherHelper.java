/*
 * Loads the users' profit list over the shared socket and feeds it to the scrolling
 * ProfitTextSwitcher. init subscribes to send-success events and loads at once when the link is
 * already up, and each later event reloads the list. onDestroy releases the socket registrations
 * grouped under this object and the event subscription.
 */
package com.dx168.dxmob.helper;

import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.basic.WPBEvent;
import com.dx168.dxmob.bean.ResultListBean;
import com.dx168.dxmob.bean.UserProfit;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.view.ProfitTextSwitcher;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;

/**
 * 交易页滚动播报用户盈亏：连接成功后查询用户盈亏数据并交给ProfitTextSwitcher
 */
public class ProfitSwitcherHelper implements ControllerHelper, EventEmitter.OnEventListener {
    private final ProfitTextSwitcher switcher;

    public ProfitSwitcherHelper(ProfitTextSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void init() {
        WPBApp.getInstance().getEventEmitter().register(this, WPBEvent.WEBSOCKET_SEND_SUCCESS, this);
        if (WPBFacade.getInstance().isConnected()) {
            loadData();
        }
    }

    @Override
    public void onEvent(EventEmitter.EventKey key, Object data) {
        if (key == WPBEvent.WEBSOCKET_SEND_SUCCESS) {
            loadData();
        }
    }

    private void loadData() {
        WPBFacade.getInstance().request(this, WPBCmd.QUERY_USER_PROFIT, null, new WPBResponseHandler<ResultListBean<UserProfit>>() {
            @Override
            public void onSuccess(WPBCmd command, int code, String msg, ResultListBean<UserProfit> response) {
                // Only an OK reply with a non-null list reaches the switcher. Other replies and
                // failures keep whatever it already shows.
                if (code == ResCode.CODE_OK && response != null && response.getResult() != null) {
                    switcher.setData(response.getResult());
                    // configUserSwitcher runs after setData on every reply, so it always works
                    // from the list just received.
                    switcher.configUserSwitcher();
                }
            }

            @Override
            public void onFailure(WPBCmd command, Throwable error) {
            }
        });
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        WPBFacade.getInstance().unregisterNotify(this);
        WPBApp.getInstance().getEventEmitter().unregister(this);
    }
}
