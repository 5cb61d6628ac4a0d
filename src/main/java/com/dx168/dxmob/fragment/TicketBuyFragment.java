/*
 * Lets the user spend coupons of one face value on a silver buy order and submits it. The amount
 * buttons pick a face value, which sets currentIndex and ticketType. onTicketTypeChange then reads
 * the cached coupon counts, fills the count chooser and calls updateInfo to show weight, market
 * price and times, while onStateChaned enables submit only when the shared state flags are set and
 * ticketUseNum is positive. init runs after view binding because it writes to tv_price and
 * registers the fragment for coupon count and silver quote pushes. submit sends the fields built
 * by getBuyParams and closes the activity with RESULT_OK on success.
 */
package com.dx168.dxmob.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.dxmob.R;
import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.activity.BuyActivity;
import com.dx168.dxmob.adapter.NbgAdapter;
import com.dx168.dxmob.basic.BaseFragment;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.bean.OptData;
import com.dx168.dxmob.bean.SilverPrice;
import com.dx168.dxmob.bean.TicketCountListInfo;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.utils.StateManager;
import com.dx168.dxmob.utils.WPBUtil;
import com.dx168.dxmob.view.NumberButtonGroup;
import com.dx168.dxmob.view.StringChooseView;
import com.dx168.framework.utils.DimensionPixelUtil;
import com.dx168.framework.utils.Logger;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易订单购买实物白银
 */

public class TicketBuyFragment extends BaseFragment {

    /**
     * Face values offered as buttons; currentIndex indexes this array, and each entry is also a
     * key of AMOUNT_TYPE_MAPPING.
     */
    public static final String[] AMOUNT_ARR = new String[]{"8", "80", "200"};

    /**
     * Maps a face value to its coupon id, for example "80" to 2; the int ids below are
     * compile-time constants, so their values are already in place when this initializer runs.
     */
    public static final Map<String, Integer> AMOUNT_TYPE_MAPPING = new HashMap<String, Integer>() {
        {
            put(AMOUNT_ARR[0], COUPONID_8);
            put(AMOUNT_ARR[1], COUPONID_80);
            put(AMOUNT_ARR[2], COUPONID_200);
        }
    };

    private static final int COUPONID_8 = 1;
    private static final int COUPONID_80 = 2;
    private static final int COUPONID_200 = 3;

    @Bind(R.id.nbg)
    NumberButtonGroup nbg;
    @Bind(R.id.tv_ticket)
    TextView tv_ticket;
    @Bind(R.id.ll_market_price)
    View ll_market_price;
    @Bind(R.id.tv_weight)
    TextView tv_weight;
    @Bind(R.id.tv_market_price)
    TextView tv_market_price;
    @Bind(R.id.tv_times)
    TextView tv_times;
    @Bind(R.id.tv_service_amount)
    TextView tv_service_amount;
    @Bind(R.id.tv_buy_hint)
    TextView tv_buy_hint;
    @Bind(R.id.scv_amount)
    StringChooseView scv_amount;
    @Bind(R.id.scv_stop_down)
    StringChooseView scv_stop_down;
    @Bind(R.id.scv_stop_up)
    StringChooseView scv_stop_up;
    @Bind(R.id.btn_submit)
    Button btn_submit;
    @Bind(R.id.tv_price)
    TextView tv_price;

    //当前所选实物白银选项
    private int currentIndex;

    /**
     * Read once from the arguments in onCreate and sent as type "2" when true and "1" when false.
     */
    private boolean buyUp;
    //券类型
    private int ticketType;
    //使用券数量
    private int ticketUseNum;

    /**
     * Stop choices; getBuyParams indexes this with the current positions of scv_stop_up and
     * scv_stop_down, so those positions must stay between 0 and 5.
     */
    private String[] limitValues = new String[]{"0", "0.1", "0.2", "0.3", "0.4", "0.5"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when no bundle was set, so the fragment has to be created with
        // an arguments bundle.
        buyUp = getArguments().getBoolean(BuyActivity.KEY_BUY_DIR, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = obtainContentView(R.layout.fragment_ticket_buy);
        ButterKnife.bind(this, contentView);

        NbgAdapter nbgAdapter = new NbgAdapter(getContext(), 1, AMOUNT_ARR.length, AMOUNT_ARR);
        nbg.setAdapter(nbgAdapter);
        // Ten dp in both directions, converted to pixels and truncated to int.
        nbg.setSpacing((int) DimensionPixelUtil.dip2px(getContext(), 10), (int) DimensionPixelUtil.dip2px(getContext(), 10));
        nbg.setFirstSelect(0);
        nbg.setOnCheckChangedListener(new NumberButtonGroup.OnItemSelectedListener() {
            @Override
            public void onItemSelected(NumberButtonGroup parent, int index, View view, boolean isFirstSelected) {
                currentIndex = index;
                // Unboxing the mapped coupon id cannot meet null because every AMOUNT_ARR entry is
                // a key of AMOUNT_TYPE_MAPPING.
                ticketType = AMOUNT_TYPE_MAPPING.get(AMOUNT_ARR[currentIndex]);
                Logger.e(">> ticketType: "+ ticketType);
                onTicketTypeChange();
            }
        });

        init();
        // Sets the state for the first button directly and refreshes once, independent of whether
        // the listener fires for setFirstSelect(0).
        currentIndex = 0;
        ticketType = AMOUNT_TYPE_MAPPING.get(AMOUNT_ARR[currentIndex]);
        onTicketTypeChange();
        return contentView;
    }

    private void onTicketTypeChange() {
        TicketCountListInfo ticketCountListInfo = DataManager.getInstance().getTicketCountListInfo();
        // With no cached coupon counts the count shows "-" and the counts are requested with
        // pushes subscribed; no handler is passed, so this display stays as is until this method
        // runs again.
        if (ticketCountListInfo == null) {
            tv_ticket.setText("-");
            WPBFacade.getInstance().request(this, WPBCmd.TICKET_COUNT, null, null);
            WPBFacade.getInstance().registerNotify(this, WPBCmd.TICKET_COUNT, null);
        } else {
            TicketCountListInfo.TicketCountInfo info = ticketCountListInfo.getTicketCountInfoByType(ticketType);
            if (info == null) {
                // A face value missing from the list is treated as zero coupons.
                info = new TicketCountListInfo.TicketCountInfo(ticketType, 0);
            }
            if (info.num == 0) {
                ll_market_price.setVisibility(View.GONE);
                tv_buy_hint.setText("您当前还没有" + AMOUNT_ARR[currentIndex] + "元的银元券哦！");
                // With zero coupons the chooser holds only "0", ticketUseNum is reset and the
                // listener removed, so onStateChaned leaves submit disabled.
                scv_amount.setValues(new String[]{"0"});
                ticketUseNum = 0;
                scv_amount.setOnValueChangeListener(null);
                onStateChaned();
            } else {
                ll_market_price.setVisibility(View.VISIBLE);
                tv_buy_hint.setText("");
                // Offers 1 up to min(num, 10) coupons; for example num 14 gives "1" through "10".
                scv_amount.setValues(getStringArrByNum(info.num));
                final TicketCountListInfo.TicketCountInfo finalInfo = info;
                scv_amount.setOnValueChangeListener(new StringChooseView.OnValueChangeListener() {
                    @Override
                    public void onValueChanged(StringChooseView stringChooseView, int pos, String value) {
                        // Positions are zero-based, so position 0 means one coupon and position 2
                        // means three.
                        ticketUseNum = pos + 1;
                        onStateChaned();
                        Logger.e("ticketUseNum: " + ticketUseNum);
                        updateInfo(finalInfo);
                    }
                });
                // Moves the chooser to its first entry, one coupon.
                scv_amount.setSelect(0);
            }
            // Runs in both branches so the count, weight and price rows match the newly chosen
            // face value.
            updateInfo(info);
        }
    }

    private void updateInfo(TicketCountListInfo.TicketCountInfo info) {
        tv_ticket.setText(String.valueOf(info.num));

        // Parses the face value, for example "200" to 200, which feeds the weight, market price
        // and times rows.
        int buyAmount = Integer.valueOf(AMOUNT_ARR[currentIndex]);
        tv_weight.setText(WPBUtil.getFormatWeight(buyAmount, ticketUseNum));

        BigDecimal price = DataManager.getInstance().getSilverPrice();
        if (price != null) {
            // The silver price is multiplied by the coupon count, so with 2 coupons the second
            // argument is twice the price; times depends only on face value and price.
            tv_market_price.setText(WPBUtil.getFormatMarketPrice(buyAmount, price.doubleValue() * ticketUseNum));
            tv_times.setText("" + WPBUtil.calcLeverAmount(buyAmount, price.doubleValue()));
        } else {
            tv_market_price.setText("-.-");
            tv_times.setText("-");
        }
    }

    private String[] getStringArrByNum(int num) {
        // Caps the chooser at ten entries however many coupons are held.
        if (num > 10) {
            num = 10;
        }
        String[] result = new String[num];
        for (int i = 0; i < num; i++) {
            result[i] = String.valueOf(i + 1);
        }
        return result;
    }

    private void init() {
        // Registers this fragment for state changes so onStateChaned re-evaluates the submit
        // button whenever the flags change.
        StateManager.getInstance().addStateChangeListener(this, stateChangeListener);
        // Requests coupon counts and subscribes to their pushes, with no response handler given
        // here.
        WPBFacade.getInstance().request(this, WPBCmd.TICKET_COUNT, null, null);
        WPBFacade.getInstance().registerNotify(this, WPBCmd.TICKET_COUNT, null);
        // The same handler serves the one-off quote query and later quote pushes, so tv_price
        // follows the latest quote.
        WPBFacade.getInstance().request(WPBCmd.QUERY_SILVER_QUOTE, null, querySilverQuoteResponseHandler);
        WPBFacade.getInstance().registerNotify(this, WPBCmd.RECEIVE_SILVER_QUOTE, querySilverQuoteResponseHandler);
        // Shows the cached price at once, before any quote response arrives.
        WPBUtil.setSilverPriceTextView(tv_price, DataManager.getInstance().getSilverPrice(), DataManager.getInstance().getOptData());
    }

    @OnClick(R.id.btn_cancel)
    public void cancel(View view) {
        // Closes without setting a result, unlike a successful submit.
        getActivity().finish();
    }

    @OnClick(R.id.btn_submit)
    public void submit(View view) {
        JSONObject reqParams = getBuyParams();
        WPBFacade.getInstance().request(this, WPBCmd.BUY_WITH_TICKET, reqParams, new WPBResponseHandler<JSONObject>() {
            @Override
            public void onStart() {
                // Paired with hideProgress in onFinish.
                showProgress();
            }

            @Override
            public void onSuccess(WPBCmd command, int code, String msg, JSONObject jsonObject) {
                if (code == ResCode.CODE_OK) {
                    // Clears FLAG_GET_ORDER_LIST and refreshes the order list before closing with
                    // RESULT_OK.
                    StateManager.getInstance().removeFlag(StateManager.FLAG_GET_ORDER_LIST);
                    WPBFacade.getInstance().request(WPBCmd.ORDER_LIST, null, null);
                    //缓存联单开关状态为关闭
                    WPBApp.getInstance().getACache().put("jointOrderId","");
                    // RESULT_OK tells the calling activity the order was placed.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    // A non-OK code keeps the screen open and shows the server's code and message.
                    showLongToast("code :" + code + " msg:" + msg);
                }
            }

            @Override
            public void onFailure(WPBCmd command, Throwable e) {
                // Every failure is reported with the same timeout toast, whatever the cause.
                showLongToast("请求超时");
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        });
    }

    private JSONObject getBuyParams() {
        int buyAmount = Integer.valueOf(AMOUNT_ARR[currentIndex]);
        String productId = WPBUtil.getProductId(buyAmount);
        String type = buyUp ? "2" : "1";
        String sl = String.valueOf(ticketUseNum);
        String isJuan = "1";
        // sl and juanno both carry the coupon count. Example: face value "80", buyUp true, 2
        // coupons, stop-up index 3 and stop-down index 1 give the product id for 80, type "2", sl
        // "2", juanno "2", couponId "2", toplimit "0.3" and bottomlimit "0.1".
        String juanno = String.valueOf(ticketUseNum);
        String couponId = String.valueOf(ticketType);
        String toplimit = limitValues[scv_stop_up.getCurrentIndex()];
        String bottomlimit = limitValues[scv_stop_down.getCurrentIndex()];
        JSONObject reqParams = new JSONObject();
        try {
            reqParams.put("productId", productId);
            reqParams.put("type", type);
            reqParams.put("sl", sl);
            reqParams.put("isJuan", isJuan);
            reqParams.put("juanno", juanno);
            reqParams.put("couponId", couponId);
            reqParams.put("toplimit", toplimit);
            reqParams.put("bottomlimit", bottomlimit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reqParams;
    }

    /**
     * Only successful quotes update tv_price, combined with the cached OptData; failures are
     * ignored and the last shown price stays.
     */
    private WPBResponseHandler querySilverQuoteResponseHandler = new WPBResponseHandler<SilverPrice>() {
        @Override
        public void onSuccess(WPBCmd command, int code, String msg, SilverPrice silverPrice) {
            if (code == ResCode.CODE_OK) {
                OptData optData = DataManager.getInstance().getOptData();
                WPBUtil.setSilverPriceTextView(tv_price, silverPrice, optData);
            }
        }

        @Override
        public void onFailure(WPBCmd command, Throwable e) {

        }
    };

    /**
     * Ignores newState and rereads all flags through onStateChaned.
     */
    StateManager.StateChangeListener stateChangeListener = new StateManager.StateChangeListener() {
        @Override
        public void onStateChanged(StateManager stateManager, int newState) {
            onStateChaned();
        }
    };

    /**
     * Submit is enabled only when socket, login, silver price and available balance flags are all
     * set and at least one ticket is chosen; runs on every state change and every ticket selection.
     */
    private void onStateChaned() {
        int state = StateManager.getInstance().getFlags();
        // Each check tests one flag bit in the shared mask; any one cleared, or no coupon chosen,
        // falls through to disable the button.
        if ((state & StateManager.FLAG_LOGIN) != 0
                && (state & StateManager.FLAG_SOCKET_CONNECTED) != 0
                && (state & StateManager.FLAG_GET_AVAILABLE_BALANCE) != 0
                && (state & StateManager.FLAG_GET_SILVER_PRICE) != 0
                && ticketUseNum > 0) {
            btn_submit.setEnabled(true);
            return;
        }
        btn_submit.setEnabled(false);
    }
}
