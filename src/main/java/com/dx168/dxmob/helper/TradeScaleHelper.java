/*
 * Shows the long/short ratio in TradeScaleView from two sources. One is a GET_RATIO_PERCENT query,
 * made at init when connected and again after each send-success event. The other is
 * RECEIVE_RATIO_PERCENT pushes from the server. Both feed the same handler, so a pushed value and
 * a queried value update the view the same way, and whichever arrives last is shown. onDestroy
 * removes the push registration and the event subscription together.
 */
package com.dx168.dxmob.helper;

import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.basic.WPBEvent;
import com.dx168.dxmob.bean.RatioPercentInfo;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.view.TradeScaleView;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;

/**
 * 多空比例：连接成功后查询一次，之后接收服务端推送
 */
public class TradeScaleHelper implements ControllerHelper, EventEmitter.OnEventListener {
    private final TradeScaleView scaleView;

    /**
     * Shared by the query reply and the push notification. An OK code with any non-null body
     * replaces the view's ratio; anything else is dropped.
     */
    private final WPBResponseHandler<RatioPercentInfo> ratioPercentHandler = new WPBResponseHandler<RatioPercentInfo>() {
        @Override
        public void onSuccess(WPBCmd command, int code, String msg, RatioPercentInfo response) {
            if (code == ResCode.CODE_OK && response != null) {
                scaleView.setRatioPercentInfo(response);
            }
        }

        @Override
        public void onFailure(WPBCmd command, Throwable error) {
        }
    };

    public TradeScaleHelper(TradeScaleView scaleView) {
        this.scaleView = scaleView;
    }

    @Override
    public void init() {
        WPBFacade.getInstance().registerNotify(this, WPBCmd.RECEIVE_RATIO_PERCENT, ratioPercentHandler);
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
        // Passing this as the group ties the request to the same owner that onDestroy hands to
        // unregisterNotify.
        WPBFacade.getInstance().request(this, WPBCmd.GET_RATIO_PERCENT, null, ratioPercentHandler);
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
