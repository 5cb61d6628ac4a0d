/*
 * Builds and updates a list header that shows the user's order next to a second order, superOrder,
 * in an expandable panel. The constructor inflates the header, binds its fields and the two panel
 * holders, and ties the panel's stretch callback to the arrow icon. bindData fills the user's
 * cells and pulls the first order and the silver price from DataManager, then fills the panel
 * through setSuperOrderTextTab. setSilverPrice later refreshes only the profit cell. showDifOrder
 * and showUnFocusLayout choose which sections are visible, and onClick passes taps on the sell and
 * arrow views to listeners the caller sets.
 */
package com.dx168.dxmob.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.Constants;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.bean.Order;
import com.dx168.dxmob.bean.SuperiorBidBean;
import com.dx168.dxmob.utils.DateUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class JoinbuyListHeader implements Constants {
    private Context context;
    public View headerView;
    @Bind(R.id.stretchPanel)
    StretchPanel stretchPanel;
    private PanelContentView panelContentView;
    private PanelStretchView panelStretchView;
    /**
     * Prices are formatted with exactly three decimals: 3.1 becomes "3.100" and 3.14159 becomes
     * "3.142".
     */
    private DecimalFormat format;
    /**
     * Last silver price. bindData sets it from DataManager and setSilverPrice replaces it;
     * setProfit shows a placeholder while it is null.
     */
    private BigDecimal silverPrice;
    private JointHeaderListener closeListener;
    private JointHeaderListener modifyOrderListener;

    @Bind(R.id.tv_empty)
    TextView tv_empty;
    @Bind(R.id.tv_unJoinbuy)
    TextView tv_unJoinbuy;
    @Bind(R.id.tv_Joinbuying)
    TextView tv_Joinbuying;
    @Bind(R.id.ll_has_joinbuy)
    LinearLayout ll_has_joinbuy;
    @Bind(R.id.ll_header_title)
    LinearLayout ll_header_title;
    @Bind(R.id.tv_my_buy_up)
    TextView tv_my_buy_up;
    @Bind(R.id.ct_my_buy_position)
    ComposeText ct_my_buy_position;
    @Bind(R.id.ct_my_buy_time)
    ComposeText ct_my_buy_time;
    @Bind(R.id.tv_my_last_time)
    TextView tv_my_last_time;
    @Bind(R.id.ct_my_stop_loss)
    ComposeText ct_my_stop_loss;
    @Bind(R.id.ct_my_take_profit)
    ComposeText ct_my_take_profit;
    @Bind(R.id.ct_my_cur_profit)
    ComposeText ct_my_cur_profit;
    @Bind(R.id.tv_super_take_position_count)
    TextView tv_super_take_position_count;
    @Bind(R.id.ll_has_nomal_order)
    LinearLayout ll_has_nomal_order;
    /**
     * Order loaded by bindData as DataManager's first order. setProfit combines it with
     * silverPrice and shows a placeholder while it is null.
     */
    private Order order;

    /**
     * Callback for header taps: the two sell views pass false and the order arrow passes true.
     */
    public interface JointHeaderListener {
        void onListener(boolean isAcitvityStart);
    }

    /**
     * getClosePositionType matches superOrder.way against these codes to pick a close-type label.
     * Code 2 has no entry.
     */
    private final int CREATE_BUY = 1;
    private final int MANUAL_SELL = 3;
    private final int TAKE_PROFIT_SELL = 4;
    private final int STOP_LOSS_SELL = 5;
    private final int OUT_LOSS_SELL = 6;
    private final int SETTLE_SELL = 7;

    public JoinbuyListHeader(Context context){
        this.context = context;
        init();
    }

    /**
     * Order matters here. ButterKnife binds the header fields first. Each panel holder must be
     * built before its rl_header_panel can be handed to the StretchPanel as the tap handle.
     */
    private void init(){
        format = new DecimalFormat("0.000");
        headerView = View.inflate(context,R.layout.header_view_jionbuy,null);
        ButterKnife.bind(this, headerView);
        stretchPanel = (StretchPanel) headerView.findViewById(R.id.stretchPanel);
        View contentView = View.inflate(context, R.layout.view_super_order_detail_content, null);
        panelContentView = new PanelContentView(contentView);
        View stretchView = View.inflate(context, R.layout.view_super_order_detail_stretch, null);
        panelStretchView = new PanelStretchView(stretchView);
        stretchPanel.setStretchView(stretchView);
        stretchPanel.setContentView(contentView);
        stretchPanel.setStretchAnimationDuration(200);
        stretchPanel.setHandleClikeEventOnThis(panelContentView.rl_header_panel);
        // The arrow image follows the panel state: up when opened and down when closed. It changes
        // only once a stretch finishes.
        stretchPanel.setOnStretchListener(new StretchPanel.OnStretchListener() {
            @Override
            public void onStretchFinished(boolean isOpened) {
                panelContentView.iv_arrow_down.setImageResource(isOpened?R.drawable.arrow_red_up:R.drawable.arrow_red_down);
            }
        });
    }

    /**
     * Rates are fractions shown as truncated whole percents. 0.25 gives "25%" and 0.259 also gives
     * "25%". Anything that truncates to 0, such as 0.004, shows " - - " instead of "0%".
     */
    public  void setStopRate(double stopLossRate,double stopProfitRate){
        ct_my_stop_loss.setBottomText((int)(stopLossRate*100) == 0?" - - ":(int)(stopLossRate*100)+"%");
        ct_my_take_profit.setBottomText((int)(stopProfitRate*100) == 0?" - - ":(int)(stopProfitRate*100)+"%");
    }

    /**
     * bindData is the only place order is loaded, so profit stays a placeholder until it has run.
     * The price read here is overwritten by later setSilverPrice calls. The user's direction cell
     * is set from superOrder.direction, not from userOrder. hasTakePosition is true only when
     * superOrder.reOrderId is non-empty and refBidId is 0; for example, refBidId 5 takes the
     * closed branch even when reOrderId is set.
     */
    public void bindData(SuperiorBidBean userOrder, SuperiorBidBean superOrder){
        final double openPrice = userOrder.openPrice;
        final long createTime = userOrder.createTime;
        ct_my_buy_position.setBottomText(format.format(openPrice));
        ct_my_buy_position.setBottomColor(context.getResources().getColor(R.color.red));
        ct_my_buy_time.setBottomText(DateUtil.time2Str(createTime, "HH:mm"));
        order = DataManager.getInstance().getFirstOrder();
        tv_my_last_time.setText(DateUtil.time2Minute(createTime));
        silverPrice = DataManager.getInstance().getSilverPrice();
        setProfit();
        setDirectionText(tv_my_buy_up, superOrder.direction);
        setSuperOrderTextTab(!TextUtils.isEmpty(superOrder.reOrderId) && superOrder.refBidId == 0, superOrder);
    }

    /**
     * Profit needs both the price and the order; otherwise the red placeholder " -.--" is shown. A
     * profit of exactly zero counts as earning and is red, and only a negative profit turns green.
     */
    private void setProfit(){
        if(silverPrice != null && order != null){
            ct_my_cur_profit.setBottomText(order.getFormatProfit(silverPrice.doubleValue()));
            boolean isEarn = order.calcProfit(silverPrice.doubleValue()) >= 0;
            ct_my_cur_profit.setBottomColor(isEarn?context.getResources().getColor(R.color.red):
                    context.getResources().getColor(R.color.green));
        }else{
            ct_my_cur_profit.setBottomText(" -.--");
            ct_my_cur_profit.setBottomColor(context.getResources().getColor(R.color.red));
        }

    }

    /**
     * Both branches write all five top labels, so later calls can switch between the holding and
     * closed states without stale labels. In the closed branch the cells are reused with other
     * meanings. ct_super_buy_position holds the close price, ct_super_buy_time the close time,
     * ct_super_stop_loss the open price, ct_super_take_profit the open time and ct_super_buy_pay
     * the close type, so the field names do not match the content there.
     */
    public void setSuperOrderTextTab(boolean hasTakePosition, SuperiorBidBean superOrder){
        // The avatar comes from DataManager's account user, not from superOrder. The name comes
        // from superOrder.superiorTitle.
        ImageLoader.getInstance().displayImage(DataManager.getInstance().getAccUser().getHeadImage(), panelContentView.iv_user_head);
        panelContentView.tv_user_name.setText(superOrder.superiorTitle);
        if(hasTakePosition){
            panelContentView.tv_super_is_hold_position.setText("达人持仓中");
            panelStretchView.ct_super_buy_position.setTopText("建仓点位");
            panelStretchView.ct_super_buy_time.setTopText("建仓时间");
            panelStretchView.ct_super_stop_loss.setTopText("止损");
            panelStretchView.ct_super_take_profit.setTopText("止盈");
            panelStretchView.ct_super_buy_pay.setTopText("现金花费");

            panelStretchView.ct_super_buy_position.setBottomText(format.format(superOrder.openPrice));
            panelStretchView.ct_super_buy_time.setBottomText(DateUtil.time2Str(superOrder.createTime, "HH:mm"));
            panelStretchView.ct_super_stop_loss.setBottomText((int)(superOrder.stopLossRate*100) == 0?" - - ":(int)(superOrder.stopLossRate*100)+"%");
            panelStretchView.ct_super_take_profit.setBottomText((int)(superOrder.stopProfitRate*100) == 0?" - - ":(int)(superOrder.stopProfitRate*100)+"%");
            panelStretchView.ct_super_buy_pay.setPayBottomCoast(superOrder.position);

            panelStretchView.ct_super_buy_position.setBottomColor(context.getResources().getColor(R.color.red));
            panelStretchView.ct_super_stop_loss.setBottomColor(context.getResources().getColor(R.color.black));
            panelStretchView.ct_super_buy_pay.setBottomColor(context.getResources().getColor(R.color.red));

            // The extra row shows only when the position string is exactly "2000". Any other
            // value, including null, hides it.
            panelStretchView.rl_2000_protect.setVisibility("2000".equals(superOrder.position)?View.VISIBLE:View.GONE);
            panelStretchView.tv_super_last_time.setText(DateUtil.time2Minute(superOrder.createTime));
        }else {
            panelContentView.tv_super_is_hold_position.setText("达人已平仓");
            panelStretchView.ct_super_buy_position.setBottomText(format.format(superOrder.closePrice));
            panelStretchView.ct_super_buy_time.setBottomText(DateUtil.time2Str(superOrder.closeTime, "HH:mm"));
            panelStretchView.ct_super_stop_loss.setBottomText(format.format(superOrder.openPrice));
            panelStretchView.ct_super_take_profit.setBottomText(DateUtil.time2Str(superOrder.createTime, "HH:mm"));
            // An unrecognized way code gives an empty label.
            panelStretchView.ct_super_buy_pay.setBottomText(getClosePositionType(superOrder.way));

            panelStretchView.ct_super_buy_position.setTopText("平仓点位");
            panelStretchView.ct_super_buy_time.setTopText("平仓时间");
            panelStretchView.ct_super_stop_loss.setTopText("建仓点位");
            panelStretchView.ct_super_take_profit.setTopText("建仓时间");
            panelStretchView.ct_super_buy_pay.setTopText("平仓类型");

            panelStretchView.ct_super_stop_loss.setBottomColor(context.getResources().getColor(R.color.red));
            panelStretchView.ct_super_buy_position.setBottomColor(context.getResources().getColor(R.color.red));
            panelStretchView.ct_super_buy_pay.setBottomColor(context.getResources().getColor(R.color.black));

            panelStretchView.rl_2000_protect.setVisibility(View.GONE);
            // Here the elapsed-time text counts from closeTime; in the holding branch it counts
            // from createTime.
            panelStretchView.tv_super_last_time.setText(DateUtil.time2Minute(superOrder.closeTime));
        }
        setDirectionText(panelStretchView.tv_super_buy_up, superOrder.direction);
    }

    /**
     * Only direction == 1 means "buy down", shown in green with the view disabled. Every other
     * value is treated as "buy up", in red and enabled.
     */
    public void setDirectionText(TextView textView,int direction){
        textView.setText(direction == 1 ? "买跌" : "买涨");
        textView.setTextColor(context.getResources().getColor(direction == 1 ? R.color.green : R.color.red));
        textView.setEnabled(direction != 1);
    }

    public void setSuOrderCount(int count){
        tv_super_take_position_count.setText(String.valueOf(count));
    }

    /**
     * Every section is hidden first, then the title bar and one section are shown. State 0 shows
     * tv_unJoinbuy, 1 shows ll_has_joinbuy, 2 shows ll_has_nomal_order and 3 shows tv_Joinbuying.
     * Any other value leaves only the title visible.
     */
    public void showDifOrder(int orderState){
        ll_header_title.setVisibility(View.VISIBLE);
        tv_Joinbuying.setVisibility(View.GONE);
        tv_unJoinbuy.setVisibility(View.GONE);
        ll_has_joinbuy.setVisibility(View.GONE);
        ll_has_nomal_order.setVisibility(View.GONE);
        if(orderState == 0){
            tv_unJoinbuy.setVisibility(View.VISIBLE);
        }else if(orderState == 2){
            ll_has_nomal_order.setVisibility(View.VISIBLE);
        }else if(orderState == 1){
            ll_has_joinbuy.setVisibility(View.VISIBLE);
        }else if(orderState == 3){
            tv_Joinbuying.setVisibility(View.VISIBLE);
        }
    }

    /**
     * state is used directly as the visibility, so callers must pass View.VISIBLE, View.INVISIBLE
     * or View.GONE.
     */
    public void showUnFocusLayout(int state){
        tv_empty.setVisibility(state);
    }

    /**
     * The tracing engine's enter and exit calls bracket the dispatch. Both sell views send false
     * to the close listener and do nothing if it is unset. The arrow always calls the modify
     * listener with true, so setOnModifyOrderListener must be called before the arrow can be
     * tapped.
     */
    @OnClick({R.id.tv_nomal_sell_position,R.id.tv_my_sell_position,R.id.iv_myorder_arrow_right})
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tv_nomal_sell_position:
                if (closeListener != null) {
                    closeListener.onListener(false);
                }
                break;
            case R.id.iv_myorder_arrow_right:
                modifyOrderListener.onListener(true);
                break;
            case R.id.tv_my_sell_position:
                if (closeListener != null) {
                    closeListener.onListener(false);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setOnClosePositionListener(JointHeaderListener closeListener) {
        this.closeListener = closeListener;
    }
    /**
     * Replaces the price and recomputes the profit cell at once. Passing null shows the
     * placeholder.
     */
    public void setSilverPrice(BigDecimal silverPrice){
        this.silverPrice = silverPrice;
        setProfit();
    }

    public void setOnModifyOrderListener(JointHeaderListener listener) {
        this.modifyOrderListener = listener;
    }

    /**
     * Maps the way codes above to labels; for example, 5 gives the stop-loss label. Codes without
     * a case, such as 0 or 2, return an empty string.
     */
    public String getClosePositionType(int way) {
        String tab = "";
        switch (way) {
            case STOP_LOSS_SELL:
                tab = "止损平仓";
                break;
            case TAKE_PROFIT_SELL:
                tab = "止盈平仓";
                break;
            case MANUAL_SELL:
                tab = "手动平仓";
                break;
            case SETTLE_SELL:
                tab = "结算平仓";
                break;
            case CREATE_BUY: //正常下单
                tab = "建仓";
                break;
            case OUT_LOSS_SELL:
                tab = "爆仓平仓";
                break;
        }
        return tab;
    }

    /**
     * Holder for the panel's content view. Its constructor binds the five fields through
     * ButterKnife, so the view passed in must contain all five IDs, as the view init inflates
     * does.
     */
    public class PanelContentView {
        @Bind(R.id.rl_header_panel)
        RelativeLayout rl_header_panel;
        @Bind(R.id.iv_arrow_down)
        ImageView iv_arrow_down;
        @Bind(R.id.iv_user_head)
        CircleImageView iv_user_head;
        @Bind(R.id.tv_user_name)
        TextView tv_user_name;
        @Bind(R.id.tv_super_is_hold_position)
        TextView tv_super_is_hold_position;

        public PanelContentView(View contentView) {
            ButterKnife.bind(this, contentView);
        }
    }

    /**
     * Holder for the panel's stretch view. Like PanelContentView, it binds its eight fields in the
     * constructor and needs a view that contains every bound ID.
     */
    public class PanelStretchView {
        @Bind(R.id.rl_2000_protect)
        RelativeLayout rl_2000_protect;
        @Bind(R.id.tv_super_buy_up)
        TextView tv_super_buy_up;
        @Bind(R.id.tv_super_last_time)
        TextView tv_super_last_time;
        @Bind(R.id.ct_super_buy_time)
        ComposeText ct_super_buy_time;
        @Bind(R.id.ct_super_buy_position)
        ComposeText ct_super_buy_position;
        @Bind(R.id.ct_super_buy_pay)
        ComposeText ct_super_buy_pay;
        @Bind(R.id.ct_super_stop_loss)
        ComposeText ct_super_stop_loss;
        @Bind(R.id.ct_super_take_profit)
        ComposeText ct_super_take_profit;

        public PanelStretchView(View contentView) {
            ButterKnife.bind(this, contentView);
        }
    }
}
