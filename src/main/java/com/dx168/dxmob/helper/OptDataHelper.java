/*
 * Fetches the day's open/high/low/close quote over the shared socket and hands it to both
 * DataManager and the quotation view. init subscribes to the send-success event and loads at once
 * if the link is already up, so the quote arrives either immediately or after the next successful
 * send, and every later event reloads it. onDestroy releases the socket registrations made under
 * this object and the event subscription.
 */
package com.dx168.dxmob.helper;

import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.basic.WPBEvent;
import com.dx168.dxmob.bean.OptData;
import com.dx168.dxmob.bean.ResultBean;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.view.TradeQuotationView;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;

/**
 * 当日行情（开高低收）：连接成功后查询，存入DataManager并显示
 */
public class OptDataHelper implements ControllerHelper, EventEmitter.OnEventListener {
    private final TradeQuotationView quotationView;

    public OptDataHelper(TradeQuotationView quotationView) {
        this.quotationView = quotationView;
    }

    @Override
    public void init() {
        // Subscribing before the isConnected check means a send-success event raised just after
        // the check still leads to a load.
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
        WPBFacade.getInstance().request(this, WPBCmd.QUERY_QUOTE, null, new WPBResponseHandler<ResultBean<OptData>>() {
            @Override
            public void onSuccess(WPBCmd command, int code, String msg, ResultBean<OptData> response) {
                // A non-OK code, a null response or a null result leaves both DataManager and the
                // view holding their previous quote, and onFailure does nothing either.
                if (code == ResCode.CODE_OK && response != null && response.getResult() != null) {
                    OptData optData = response.getResult();
                    // DataManager is set before the view, so code that reads DataManager
                    // afterwards sees the same quote the view shows.
                    DataManager.getInstance().setOptData(optData);
                    quotationView.setOptData(optData);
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
