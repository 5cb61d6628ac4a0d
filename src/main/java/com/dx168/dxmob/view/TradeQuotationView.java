/*
 * Shows a live quote panel: the current price with an up or down animation, plus the session's
 * high, low, previous close and open. Two inputs arrive separately, a price through setSilverPrice
 * and session data through setOptData, and both end in onDataChanged, which redraws from whatever
 * is stored. The detail labels fill in only once both have been set. The high and low in the
 * stored session data are changed in place as prices arrive, so they act as running extremes.
 */
package com.dx168.dxmob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.dx168.dxmob.bean.OptData;
import com.dx168.dxmob.bean.SilverPrice;
import com.dx168.dxmob.utils.WPBUtil;
import com.dx168.framework.utils.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class TradeQuotationView extends LinearLayout {

    private GifMovieView gif_view;
    private TextView tv_silver_price;
    private TextView tv_silver_top;
    private TextView tv_silver_down;
    private TextView tv_silver_close;
    private TextView tv_silver_open;

    /**
     * Session data for the detail labels; its high and low fields are overwritten by onDataChanged
     * and carried across by setOptData.
     */
    private OptData optData;

    public TradeQuotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_trade_quotation, this);
        gif_view = (GifMovieView) findViewById(R.id.gif_view);
        tv_silver_price = (TextView) findViewById(R.id.tv_silver_price);
        tv_silver_top = (TextView) findViewById(R.id.tv_silver_top);
        tv_silver_down = (TextView) findViewById(R.id.tv_silver_down);
        tv_silver_close = (TextView) findViewById(R.id.tv_silver_close);
        tv_silver_open = (TextView) findViewById(R.id.tv_silver_open);
    }


    /**
     * Latest price; null makes onDataChanged draw nothing.
     */
    private SilverPrice silverPrice;

    /**
     * Returns zero when no price is stored, so the caller's positive-price test fails instead of
     * hitting a null.
     */
    private BigDecimal getPrice() {
        return silverPrice == null ? BigDecimal.ZERO : new BigDecimal(silverPrice.getResult());
    }

    /**
     * The price text set here is written again by WPBUtil inside onDataChanged, so that helper
     * decides the final text. A null argument still clears the stored price.
     */
    public void setSilverPrice(SilverPrice silverPrice) {
        if (silverPrice != null) {
            tv_silver_price.setText(silverPrice.getFormatPrice());
            Logger.e("update SilverPrice: " + silverPrice + " isUp: " + silverPrice.isUp());
            gif_view.setMovieResource(silverPrice.isUp() ? R.drawable.gif_up : R.drawable.gif_down);
        }
        this.silverPrice = silverPrice;
        onDataChanged();
    }


    /**
     * Redraws from the two stored inputs; it returns without touching any view until a price
     * exists, and the session labels also need optData.
     */
    private void onDataChanged() {
        if (this.silverPrice != null) {
            WPBUtil.setSilverPriceTextView(tv_silver_price, silverPrice, optData);
            if (optData != null) {
                DecimalFormat df = new DecimalFormat("0.000");
                BigDecimal price = getPrice();
                // Only a positive price may push the extremes. For example, with high 4.100 and a
                // new price of 4.120, high becomes 4.12 and shows as 4.120 under the three-decimal
                // format.
                if (price.compareTo(BigDecimal.ZERO) > 0) {
                    if (silverPrice.getPrice().doubleValue() > optData.high) {
                        optData.high = silverPrice.getPrice().doubleValue();
                    }
                    if (silverPrice.getPrice().doubleValue() < optData.low) {
                        optData.low = silverPrice.getPrice().doubleValue();
                    }
                    tv_silver_top.setText(String.format("最高  %s", df.format(optData.high)));
                    tv_silver_down.setText(String.format("最低  %s", df.format(optData.low)));
                } else {
                    tv_silver_top.setText(String.format("最高  %s", df.format(optData.high)));
                    tv_silver_down.setText(String.format("最低  %s", df.format(optData.low)));
                }
                // Previous close and open come straight from the session data and are never
                // adjusted by price updates.
                tv_silver_close.setText(String.format("昨收  %s", WPBUtil.formatDouble(optData.preclose)));
                tv_silver_open.setText(String.format("开盘  %s", WPBUtil.formatDouble(optData.open)));
            }
        }
    }

    /**
     * A null argument is ignored. When data is already held, its high and low are copied into the
     * new object, so the running extremes outlive the replacement and the incoming high and low
     * are discarded.
     */
    public void setOptData(OptData optData) {
        if (optData != null) {
            if (this.optData != null) {
                optData.high = this.optData.high;
                optData.low = this.optData.low;
            }
            this.optData = optData;
            onDataChanged();
        }
    }

    public OptData getOptData() {
        return optData;
    }

    public boolean hasOptData() {
        return getOptData() != null;
    }

}
