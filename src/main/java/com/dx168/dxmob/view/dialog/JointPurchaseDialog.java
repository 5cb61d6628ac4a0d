/*
 * Bottom sheet used either to copy an expert's position or to edit the stop limits of an existing
 * order. Callers construct it and show it, which makes onCreate inflate and bind the views; only
 * then push data, because every setter touches bound views. setSuperOrder fills copy mode and
 * builds the amount choices, setBalance and setSilverPrice update balance and prices, and
 * setOrderChange switches to edit mode with the amount fixed. onAmountChanged derives weight, fee,
 * market value and the submit state from the chosen amount. Once the listener fires, callers read
 * the choices back through getBuyParams or the limit and order-id getters.
 */
package com.dx168.dxmob.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.dxmob.R;
import com.dx168.dxmob.activity.RechargeActivity;
import com.dx168.dxmob.adapter.NbgAdapter;
import com.dx168.dxmob.basic.Constants;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.bean.OrderDetail;
import com.dx168.dxmob.bean.SuperiorBidBean;
import com.dx168.dxmob.utils.CustomerAssetManager;
import com.dx168.dxmob.utils.DateUtil;
import com.dx168.dxmob.utils.WPBUtil;
import com.dx168.dxmob.view.NumberButtonGroup;
import com.dx168.dxmob.view.StringChooseView;
import com.dx168.framework.utils.DimensionPixelUtil;
import com.dx168.framework.utils.Logger;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class JointPurchaseDialog extends Dialog implements Constants {
    private ConfirmListener listener;
    /**
     * Index i of either stop chooser maps to limitValues[i], so index 3 gives 0.3f.
     * getIndexByLimitValue performs the reverse lookup.
     */
    private float[] limitValues = {0, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f};//保护范围盈亏值

    public interface ConfirmListener {
        void submitOrder();
    }

    @Bind(R.id.tv_expert_buy_price)
    TextView tv_expert_buy_price;
    @Bind(R.id.tv_buy_price)
    TextView tv_buy_price;
    @Bind(R.id.tv_expert_buy_time)
    TextView tv_expert_buy_time;
    @Bind(R.id.tv_joint_price)
    TextView tv_joint_price;
    @Bind(R.id.nbg)
    NumberButtonGroup nbg;
    @Bind(R.id.tv_protect)
    TextView tv_protect;
    @Bind(R.id.rl_2000_protect)
    RelativeLayout rl_2000_protect;
    @Bind(R.id.tv_available_balance)
    TextView tv_available_balance;
    @Bind(R.id.btn_recharge)
    TextView btn_recharge;
    @Bind(R.id.tv_weight)
    TextView tv_weight;
    @Bind(R.id.tv_market_price)
    TextView tv_market_price;
    @Bind(R.id.tv_service_amount)
    TextView tv_service_amount;
    @Bind(R.id.scv_stop_down)
    StringChooseView scv_stop_down;
    @Bind(R.id.scv_stop_up)
    StringChooseView scv_stop_up;
    @Bind(R.id.btn_submit)
    TextView btn_submit;
    @Bind(R.id.tv_title)
    TextView tv_title;

    private SuperiorBidBean superOrder;
    private BigDecimal availableBalance;

    private final Context context;

    private BigDecimal bigDecimal;

    /**
     * Remains 0 until setData or onOrderChangeModify assigns it. setSilverPrice uses whatever
     * value it holds at the time it is called.
     */
    private int selectedAmount;//选中的投资额

    public JointPurchaseDialog(Context context) {
        super(context, R.style.JoinBuyDialog);
        this.context = context;
    }

    /**
     * Inflation and binding happen here rather than in the constructor, so every bound field is
     * null until the dialog has been created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bigDecimal = new BigDecimal("0.000");
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested just before this line because Android refuses feature
        // requests once content has been set.
        setContentView(R.layout.dialog_activity_jointpurchase);
        ButterKnife.bind(this);

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // setAttributes applies the edited params; bottom gravity with full width pins the sheet
        // along the bottom edge.
        window.setAttributes(wlp);
    }

    //建仓价格
    public void setSilverPrice(BigDecimal silverPrice) {
        // onAmountChanged later recomputes the market value from DataManager's price, not from
        // this argument.
        tv_joint_price.setText(WPBUtil.getFormatDecimal(silverPrice, "0.000"));
        if (silverPrice != null) {
            tv_market_price.setText(WPBUtil.getFormatMarketPrice(selectedAmount, silverPrice.doubleValue()));
        } else {
            tv_market_price.setText("-.-");
        }
    }

    public void setSuperOrder(SuperiorBidBean superiorBidBean) {
        // A null bean is ignored, leaving the earlier order and views unchanged.
        if (superiorBidBean != null) {
            this.superOrder = superiorBidBean;
            setData();
        }
    }

    /**
     * Requires superOrder to be set. Direction 1 selects the 买跌 title on green; any other value
     * gives 买涨 on red.
     */
    public void setData() {
        tv_buy_price.setText("达人建仓");
        tv_title.setText(superOrder.direction == 1 ? "买跌" : "买涨");
        tv_title.setBackgroundColor(context.getResources().getColor((superOrder.direction == 1) ? R.color.green : R.color.red));
        tv_expert_buy_price.setText(superOrder.openPrice + "");
        //2000 额度单独处理,不显示额度选择
        if ("2000".equals(superOrder.position)) {
            // A 2000 position fixes the amount and hides the chooser. Derived values are refreshed
            // here because no selection event will fire.
            selectedAmount = 2000;
            tv_protect.setVisibility(View.VISIBLE);
            nbg.setVisibility(View.GONE);
            onAmountChanged(selectedAmount);
            rl_2000_protect.setVisibility(View.VISIBLE);
        } else {
            final String[] amountData = new String[]{"2000", "200", "80"};
            rl_2000_protect.setVisibility(View.GONE);
            tv_protect.setVisibility(View.GONE);
            nbg.setVisibility(View.VISIBLE);
            final NbgAdapter adapter = new NbgAdapter(getContext(), 1, amountData.length, amountData);
            nbg.setAdapter(adapter);
            nbg.setSpacing((int) DimensionPixelUtil.dip2px(getContext(), 10), (int) DimensionPixelUtil.dip2px(getContext(), 10));
            // Preselects the entry equal to the expert's position, so "80" selects index 2; an
            // unmatched value falls back to index 0.
            int defaultSelect = 0;
            for (int i = 0; i < amountData.length; i++) {
                if (TextUtils.equals(amountData[i], superOrder.position)) {
                    defaultSelect = i;
                }
            }
            nbg.setFirstSelect(defaultSelect); //默认选中与达人相同的额度

            nbg.setOnCheckChangedListener(new NumberButtonGroup.OnItemSelectedListener() {
                @Override
                public void onItemSelected(NumberButtonGroup popupSpinner, int position, View spinnerContainer, boolean isDrawDown) {
                    try {
                        if (adapter != null) {
                            String amount = (String) adapter.getItem(position);
                            // If the label is not a number, Integer.valueOf throws, the catch logs
                            // the error, and selectedAmount keeps its previous value.
                            selectedAmount = Integer.valueOf(amount);
                            onAmountChanged(selectedAmount);
                            Logger.e(">> selectedAmount: " + selectedAmount);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Both choosers start at index 0, which is limitValues[0].
        scv_stop_down.setSelect(0);
        scv_stop_up.setSelect(0);

        tv_expert_buy_time.setText(DateUtil.time2Minute(superOrder.createTime));
        // A price not loaded yet shows the placeholder, not "null".
        tv_joint_price.setText(DataManager.getInstance().getSilverPrice() == null ? "-.-" : DataManager.getInstance().getSilverPrice() + "");

    }

    /**
     * Example: with a balance of 2100 and an amount of 2000, submit is enabled only if 2000 plus
     * WPBUtil.calcServiceFee(2000) is at most 2100. Otherwise the recharge prompt appears and
     * submit is disabled. A null balance disables submit and skips the recharge check.
     */
    private void onAmountChanged(int amount) {
        //重量
        tv_weight.setText(WPBUtil.getFormatWeight(amount));
        //服务费
        tv_service_amount.setText(WPBUtil.getFormatServiceFee(amount));

        //市值
        BigDecimal price = DataManager.getInstance().getSilverPrice();
        if (price != null) {
            tv_market_price.setText(WPBUtil.getFormatMarketPrice(amount, price.doubleValue()));
        } else {
            tv_market_price.setText("-.-");
        }

        // 余额未知时不可提交
        if (availableBalance == null) {
            btn_submit.setEnabled(false);
            return;
        }

        // 投资 + 服务费
        if (availableBalance.doubleValue() < (amount + WPBUtil.calcServiceFee(amount))) {
            btn_recharge.setVisibility(View.VISIBLE);
            btn_recharge.setText("余额不足,请充值");
            btn_submit.setEnabled(false);
        } else {
            if (amount == 8) {
                btn_submit.setEnabled(false);
            }
            btn_recharge.setVisibility(View.GONE);
            btn_submit.setEnabled(true);
        }
    }

    //建仓
    @OnClick(R.id.btn_submit)
    public void submit() {
        // Dismissing does not unbind the views, so the listener can still read the choices through
        // the getters.
        dismiss();
        if (listener != null) {
            listener.submitOrder();
        }
    }

    public void setOnConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Null is ignored. Setting the balance does not rerun onAmountChanged, so it must be set
     * before the amount is applied for the submit state to reflect it.
     */
    public void setBalance(BigDecimal availableBalance) {
        if (availableBalance != null) {
            this.availableBalance = availableBalance;
            this.tv_available_balance.setText(WPBUtil.getFormatDecimal(availableBalance, "0.00"));
        }
    }

    /**
     * Needs superOrder to be set. type is "1" when the expert's direction is 1 and "2" otherwise.
     * Each limit is the text of its limitValues entry, so chooser index 2 sends "0.2".
     */
    public JSONObject getBuyParams() {
        String productId = WPBUtil.getProductId(selectedAmount);
        String isJuan = "0";
        String type = (superOrder.direction == 1) ? "1" : "2";
        String sl = WPBUtil.getSl(selectedAmount) + "";

        String toplimit = String.valueOf(limitValues[scv_stop_up.getCurrentIndex()]);
        String bottomlimit = String.valueOf(limitValues[scv_stop_down.getCurrentIndex()]);
        JSONObject params = new JSONObject();
        try {
            params.put("productId", productId);
            params.put("type", type);
            params.put("isJuan", isJuan);
            params.put("sl", sl);
            params.put("toplimit", toplimit);
            params.put("bottomlimit", bottomlimit);
            params.put("nrphone", superOrder.phone);
            params.put("nrorderid", superOrder.reOrderId);

        } catch (JSONException e) {
            // Any JSONException is only printed, and the object built so far is returned.
            e.printStackTrace();
        }

        return params;
    }

    @OnClick(R.id.btn_recharge)
    public void recharge() {
        // Uses the context passed to the constructor, then closes the sheet so the recharge screen
        // is not covered.
        context.startActivity(new Intent(context, RechargeActivity.class));
        dismiss();
    }

    @OnClick(R.id.dialog_close)
    public void close() {
        dismiss();
    }

   /* **********************************************修改开仓***************************************************** */

    private OrderDetail orderDetail;

    /**
     * Null is stored but no refresh runs; getOrderId needs a non-null detail.
     */
    public void setOrderChange(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        if (orderDetail != null) {
            onOrderChangeModify();
        }
    }

    /**
     * Edit mode. Listeners on both stop choosers set the submit state by comparing against the
     * order's original limits. The amount is fixed to the order's buy cost, falling back to buy
     * money when the cost truncates to 0, so a cost of 0 with money 200 gives 200.
     */
    public void onOrderChangeModify() {
        tv_buy_price.setText("建仓价  ");
        //止盈止损变化时刷新按钮状态
        scv_stop_up.setOnValueChangeListener(new StringChooseView.OnValueChangeListener() {
            @Override
            public void onValueChanged(StringChooseView scv, int position, String value) {
                onLimitValueChanged();
            }
        });

        scv_stop_down.setOnValueChangeListener(new StringChooseView.OnValueChangeListener() {
            @Override
            public void onValueChanged(StringChooseView scv, int position, String value) {
                onLimitValueChanged();
            }
        });

        btn_recharge.setVisibility(View.GONE);

        nbg.setVisibility(View.INVISIBLE);
        tv_protect.setVisibility(View.VISIBLE);

        int buyDirection = orderDetail.getBuyDirection();//1为买跌
        float topLimit = orderDetail.getTopLimit();
        float bottomLimit = orderDetail.getBottomLimit();

        // A limit that is not in limitValues maps to index 0, so that chooser opens on the first
        // entry.
        originUpIndex = getIndexByLimitValue(topLimit);
        originDownIndex = getIndexByLimitValue(bottomLimit);

        // The cast truncates, so a cost of 199.9 becomes 199.
        int buyCost = (int) orderDetail.getBuyCost();
        if (buyCost == 0) {
            buyCost = (int) orderDetail.getBuyMoney();
        }

        selectedAmount = buyCost;

        // A price not loaded yet shows the placeholder, not "null".
        tv_joint_price.setText(DataManager.getInstance().getSilverPrice() == null ? "-.-" : DataManager.getInstance().getSilverPrice() + "");

        tv_title.setText(buyDirection == 1 ? "买跌" : "买涨");
        tv_title.setBackgroundColor(context.getResources().getColor((buyDirection == 1) ? R.color.green : R.color.red));

        double buyPrice = orderDetail.getBuyPrice();
        tv_expert_buy_price.setText(WPBUtil.getFormatDecimal(new BigDecimal(buyPrice), "0.000"));

        // 买入时间
        String addTime = orderDetail.getAddTime();
        long addTimeMillis = DateUtil.str2Time(addTime);
        tv_expert_buy_time.setText(DateUtil.time2Minute(addTimeMillis));

        tv_protect.setText(String.valueOf(buyCost));
        // Refreshes weight, fee and market value for the order's fixed amount.
        onAmountChanged(buyCost);
        // Changing the limits of an order already paid needs no top-up.
        btn_recharge.setVisibility(View.GONE);
        rl_2000_protect.setVisibility(View.VISIBLE);
        rl_2000_protect.setVisibility(buyCost == 2000 ? View.VISIBLE : View.GONE);

        // Edit mode shows CustomerAssetManager's total balance rather than the value passed to
        // setBalance.
        String formatTotalBalance = CustomerAssetManager.getInstance().getFormatTotalBalance();
        tv_available_balance.setText(formatTotalBalance);

        // These preselected indexes are the baseline that onLimitValueChanged compares against.
        scv_stop_up.setSelect(originUpIndex);
        scv_stop_down.setSelect(originDownIndex);

        //更改按钮文字
        btn_submit.setText("修改");


    }

    private int originUpIndex;//原本的止盈索引
    private int originDownIndex;//原本的止损索引

    /**
     * Matches by exact float equality, so 0.3f returns 3 and 0.25f finds no match.
     */
    private int getIndexByLimitValue(float value) {
        for (int i = 0; i < limitValues.length; i++) {
            if (value == limitValues[i]) {
                return i;
            }
        }
        // 未匹配时取第一项
        return 0;
    }

    /**
     * The chooser's index selects the value, so index 1 returns 0.1f.
     */
    public float getToplimit() {
        return limitValues[scv_stop_up.getCurrentIndex()];
    }

    public float getBottomlimit() {
        return limitValues[scv_stop_down.getCurrentIndex()];
    }

    /**
     * Example: with original up index 2 and down index 0, moving up to 3 enables submit and moving
     * it back to 2 disables it again.
     */
    private void onLimitValueChanged() {
        if (originDownIndex != scv_stop_down.getCurrentIndex() || originUpIndex != scv_stop_up.getCurrentIndex()) {
            btn_submit.setEnabled(true);
        } else {
            btn_submit.setEnabled(false);
        }
    }

    /**
     * Concatenation turns the id into a String; this requires setOrderChange to have been called
     * with a non-null detail.
     */
    public String getOrderId() {
        return orderDetail.getOrderId() + "";
    }
}
