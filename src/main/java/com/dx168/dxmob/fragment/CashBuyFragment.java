/*
 * Order form for buying with cash: the user picks one of four amounts and the fragment shows
 * weight, fee, market value and leverage for it, live silver quotes and the available balance,
 * then submits a buy order. onCreate reads the direction, onCreateView binds views and wires
 * selection, and init subscribes this fragment to balance refreshes, state flags and silver
 * quotes. StateManager flags enable the submit button and choose between two buy commands. A
 * successful order clears the order-list and balance flags, emits an order event and closes the
 * activity with RESULT_OK.
 */
package com.dx168.dxmob.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.dxmob.R;
import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.activity.BuyActivity;
import com.dx168.dxmob.activity.RechargeActivity;
import com.dx168.dxmob.adapter.NbgAdapter;
import com.dx168.dxmob.basic.BaseFragment;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.basic.WPBEvent;
import com.dx168.dxmob.bean.OptData;
import com.dx168.dxmob.bean.SilverPrice;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.utils.CustomerAssetManager;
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

import org.json.JSONException;
import org.json.JSONObject;

public class CashBuyFragment extends BaseFragment {

    @Bind(R.id.nbg)
    NumberButtonGroup nbg;
    @Bind(R.id.tv_available_amount)
    TextView tv_available_amount;
    @Bind(R.id.tv_weight)
    TextView tv_weight;
    @Bind(R.id.tv_market_price)
    TextView tv_market_price;
    @Bind(R.id.tv_times)
    TextView tv_times;
    @Bind(R.id.tv_service_amount)
    TextView tv_service_amount;
    @Bind(R.id.scv_stop_down)
    StringChooseView scv_stop_down;
    @Bind(R.id.scv_stop_up)
    StringChooseView scv_stop_up;
    @Bind(R.id.btn_submit)
    Button btn_submit;
    @Bind(R.id.tv_price)
    TextView tv_price;
    @Bind(R.id.tv_spentWarnings)
    TextView tv_spentWarnings;
    @Bind(R.id.ll_describe)
    LinearLayout ll_describe;

    private boolean buyUp;                  //购买的方向  true: 买涨 false: 买跌
    /**
     * Stop limits indexed by the stop choosers' current index, so the choosers must report an
     * index from 0 to 5.
     */
    private String[] limitValues = new String[]{
            "0", "0.1", "0.2", "0.3", "0.4", "0.5"
    };
    /**
     * Amount from the last selection, 0 until the selection listener first runs; getBuyParams uses
     * it for product and quantity.
     */
    private int selectedAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Precondition: the fragment needs an arguments bundle; a missing direction defaults to
        // false, a buy-down order.
        buyUp = args.getBoolean(BuyActivity.KEY_BUY_DIR, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = obtainContentView(R.layout.fragment_cash_buy);
        ButterKnife.bind(this, rootView);

        // Selectable amounts, parsed back to int on selection; they must stay integer text and
        // line up with the 2000 and 200 thresholds used below.
        final String[] data = new String[]{"2000", "200", "80", "8"};
        final NbgAdapter adapter = new NbgAdapter(getContext(), 1, data.length, data);

        nbg.setAdapter(adapter);
        nbg.setSpacing((int) DimensionPixelUtil.dip2px(getContext(), 10), (int) DimensionPixelUtil.dip2px(getContext(), 10));
        nbg.setFirstSelect(0);

        // Read once when the view is created. FLAG_GET_SUPERIOR_QUALIFICATION is captured here
        // and is not re-read for the panel visibility.
        final boolean qualified = (StateManager.getInstance().getFlags() & StateManager.FLAG_GET_SUPERIOR_QUALIFICATION) != 0;
        // Before any selection the panel follows the flag alone, whatever amount is highlighted.
        if (qualified) {
            ll_describe.setVisibility(View.VISIBLE);
        } else {
            ll_describe.setVisibility(View.GONE);
        }

        nbg.setOnCheckChangedListener(new NumberButtonGroup.OnItemSelectedListener() {
            @Override
            public void onItemSelected(NumberButtonGroup group, int position, View view, boolean checked) {
                try {
                    if (adapter != null) {
                        String amountStr = (String) adapter.getItem(position);
                        // A parse failure or a bad position is caught below and only printed,
                        // leaving the previous amount and views in place.
                        selectedAmount = Integer.valueOf(amountStr);
                        onAmountChanged(selectedAmount);

                        // The panel appears only for 2000 with the flag captured at creation; for
                        // example, qualified with 200 selected hides it.
                        if (selectedAmount == 2000 && qualified) {
                            ll_describe.setVisibility(View.VISIBLE);
                        } else {
                            ll_describe.setVisibility(View.GONE);
                        }

                        Logger.e(">> selectedAmount: " + selectedAmount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        init();

        return rootView;
    }

    private void onAmountChanged(int amount) {
        // Weight and fee depend on the amount alone; market price and leverage also need the
        // cached silver price.
        tv_weight.setText(WPBUtil.getFormatWeight(amount));
        tv_service_amount.setText(WPBUtil.getFormatServiceFee(amount));

        BigDecimal price = DataManager.getInstance().getSilverPrice();
        if (price != null) {
            tv_market_price.setText(WPBUtil.getFormatMarketPrice(amount, price.doubleValue()));
            tv_times.setText("(" + WPBUtil.calcLeverAmount(amount, price.doubleValue()) + ")");
        }else{
            // With no price cached, placeholders stay until a later selection runs this again;
            // incoming quotes update only tv_price, not these fields.
            tv_market_price.setText("-.-");
            tv_times.setText("-");
        }
    }

    private void init() {
        CustomerAssetManager.getInstance().registerAndRefresh(this, new CustomerAssetManager.OnGetBalanceListener() {
            @Override
            public void onGetBalance(CustomerAssetManager manager, boolean success, boolean hasOrder, BigDecimal totalBalance, BigDecimal availableBalance) {
                // A failed balance callback leaves the previous balance text unchanged.
                if (success) {
                    tv_available_amount.setText(manager.getFormatAvailableBalance());
                }
            }
        });

        StateManager.getInstance().addStateChangeListener(this, stateChangeListener);

        //订阅白银报价
        WPBFacade.getInstance().request(this, WPBCmd.QUERY_SILVER_QUOTE, null, querySilverQuoteResponseHandler);
        // The same handler serves the one-off query reply and every pushed quote, so both update
        // tv_price in the same way.
        WPBFacade.getInstance().registerNotify(this, WPBCmd.RECEIVE_SILVER_QUOTE, querySilverQuoteResponseHandler);

        //取一次缓存价格
        WPBUtil.setSilverPriceTextView(tv_price, DataManager.getInstance().getSilverPrice(), DataManager.getInstance().getOptData());
    }

    private WPBResponseHandler<SilverPrice> querySilverQuoteResponseHandler = new WPBResponseHandler<SilverPrice>() {
        @Override
        public void onFailure(WPBCmd command, Throwable error) {

        }

        @Override
        public void onSuccess(WPBCmd command, int code, String msg, SilverPrice response) {
            // Only CODE_OK replies update the display, using the quote from the reply together
            // with the cached OptData.
            if (code == ResCode.CODE_OK) {
                OptData optData = DataManager.getInstance().getOptData();
                WPBUtil.setSilverPriceTextView(tv_price, response, optData);
            }
        }
    };

    @OnClick(R.id.btn_cancel)
    public void cancel(View view) {
        // Closes the host activity without setting a result.
        getActivity().finish();
    }

    @OnClick(R.id.btn_recharge)
    public void recharge(View view) {
        startActivity(new Intent(getActivity(), RechargeActivity.class));
    }

    StateManager.StateChangeListener stateChangeListener = new StateManager.StateChangeListener() {
        @Override
        public void onStateChanged(StateManager stateManager, int flags) {
            // Submit is enabled only while socket, login, silver price and available balance flags
            // are all set.
            if (
                    (flags & StateManager.FLAG_SOCKET_CONNECTED) != 0 &&
                            (flags & StateManager.FLAG_LOGIN) != 0 &&
                            (flags & StateManager.FLAG_GET_SILVER_PRICE) != 0 &&
                            (flags & StateManager.FLAG_GET_AVAILABLE_BALANCE) != 0) {
                btn_submit.setEnabled(true);
            } else {
                btn_submit.setEnabled(false);
            }
        }
    };

    @OnClick(R.id.btn_submit)
    public void submit(View view) {

        // The flag is re-read at submit time. With FLAG_GET_SUPERIOR_QUALIFICATION set, 200 and
        // 2000 take the joint path, while 80 and 8 always use BUY_WITH_MONEY.
        final boolean joint = (StateManager.getInstance().getFlags() & StateManager.FLAG_GET_SUPERIOR_QUALIFICATION) != 0 && (selectedAmount >= 200);

        // Parameters come from the amount and stop choosers as they stand at tap time.
        JSONObject params = getBuyParams();

        // The default command; the same joint value later decides between the PRESENTATION_ORDER
        // and NORMAL_ORDER events.
        WPBCmd cmd = WPBCmd.BUY_WITH_MONEY;
        if (joint) {
            cmd = WPBCmd.CREATE_POSITION_BY_JOINT_PURCHASE;
        }

        WPBFacade.getInstance().request(this, cmd, params, new WPBResponseHandler<JSONObject>() {
            @Override
            public void onStart() {
                // The progress shown here is hidden again in onFinish.
                showProgress();
            }

            @Override
            public void onSuccess(WPBCmd command, int code, String msg, JSONObject response) {
                if (code == ResCode.CODE_OK) {
                    //买单成功, 清除相关标志位
                    StateManager.getInstance().removeFlag(StateManager.FLAG_GET_ORDER_LIST);
                    // The state listener requires FLAG_GET_AVAILABLE_BALANCE, so submit is
                    // disabled once the listener sees it cleared.
                    StateManager.getInstance().removeFlag(StateManager.FLAG_GET_AVAILABLE_BALANCE);

                    // The cached balance is cleared together with its flag, and the order list is
                    // requested again with no owner or handler.
                    DataManager.getInstance().setAvailableBalance(null);
                    WPBFacade.getInstance().request(WPBCmd.ORDER_LIST, null, null);

                    if (joint) {
                        WPBApp.getInstance().getEventEmitter().emit(WPBEvent.PRESENTATION_ORDER);
                    } else {
                        WPBApp.getInstance().getEventEmitter().emit(WPBEvent.NORMAL_ORDER);
                    }

                    //买单都成功了，就可以清除聊天的订单号
                    WPBApp.getInstance().getACache().put("jointOrderId", "");

                    // RESULT_OK tells the opening activity the order went through; a non-OK code
                    // instead shows code and message and keeps the form open.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    showLongToast("code :" + code + " msg:" + msg);
                }
            }

            @Override
            public void onFailure(WPBCmd command, Throwable error) {
                // Every request failure is shown as the same timeout text, whatever the error.
                showLongToast("请求超时");
            }

            @Override
            public void onFinish() {
                hideProgress();
            }
        });
    }

    private JSONObject getBuyParams() {
        // Example: 200 selected, buying up, stop-up index 2 and stop-down index 0 give type "2",
        // toplimit "0.2" and bottomlimit "0", with productId and sl taken from WPBUtil for 200.
        String productId = WPBUtil.getProductId(selectedAmount);
        // isJuan is always "0", and every value is sent as a string, sl included.
        String isJuan = "0";
        String type = (buyUp ? "2" : "1");
        String sl = WPBUtil.getSl(selectedAmount) + "";
        String toplimit = limitValues[scv_stop_up.getCurrentIndex()];
        String bottomlimit = limitValues[scv_stop_down.getCurrentIndex()];

        JSONObject params = new JSONObject();
        try {
            params.put("productId", productId);
            params.put("type", type);
            params.put("isJuan", isJuan);
            params.put("sl", sl);
            params.put("toplimit", toplimit);
            params.put("bottomlimit", bottomlimit);
        } catch (JSONException e) {
            // A JSONException is only printed, and the object is returned with the keys put so
            // far.
            e.printStackTrace();
        }

        return params;
    }
}
