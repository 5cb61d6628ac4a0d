/*
 * Holds one trade order's fields and derives display values from them. The direction and coupon
 * codes feed isBuyUp and isUseTicket. Those two decide the branches of getBuyCost,
 * calcBalancePrice and calcProfit. The getFormat* methods wrap those results in fixed
 * DecimalFormat patterns. calcProfit takes the market price from the caller, so one order can be
 * revalued on every quote without changing any field. Fields are protected, so subclasses such as
 * OrderDetail read them directly.
 */
package com.dx168.dxmob.bean;

import java.text.DecimalFormat;

public class Order {

    /**
     * Direction codes are compared only in isBuyUp. Any value other than BUY_DIRECTION_UP,
     * including 0 or an unknown code, takes the down branch (multiplier -1) in calcProfit and
     * calcBalancePrice.
     */
    public static final int BUY_DIRECTION_DOWN = 1;
    public static final int BUY_DIRECTION_UP = 2;

    /*用券买的标识*/
    public static final int COUPON_FLAG_TICKET = 1;

    protected String addTime;

    protected float bottomLimit;

    protected int buyDirection;

    /**
     * getBuyCost and getFormatBuyMoney report this amount only when the order is not a coupon
     * order.
     */
    protected double buyMoney;

    protected double buyPrice;

    protected int count;

    protected int couponFlag;

    protected double fee;

    protected int orderId;

    protected String orderNum;

    protected int orderType;

    protected double plAmount;

    protected double plRatio;

    protected double price;

    protected String proDesc;

    protected int productId;

    protected double sellPrice;

    protected String sellTime;

    protected String spec;

    protected float topLimit;

    /**
     * Per-unit weight. getFormatWeight divides it by 1000 before multiplying by count, while
     * calcProfit multiplies by it undivided.
     */
    protected int weight;

    protected String wid;

    /**
     * Backing field for the JointOrderId accessors; toString prints it under this field name.
     */
    protected String superiorOrderId;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public float getBottomLimit() {
        return bottomLimit;
    }

    public void setBottomLimit(float bottomLimit) {
        this.bottomLimit = bottomLimit;
    }

    public int getBuyDirection() {
        return buyDirection;
    }

    public void setBuyDirection(int buyDirection) {
        this.buyDirection = buyDirection;
    }

    public double getBuyMoney() {
        return buyMoney;
    }

    public void setBuyMoney(double buyMoney) {
        this.buyMoney = buyMoney;
    }

    public double getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(double buyPrice) {
        this.buyPrice = buyPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCouponFlag() {
        return couponFlag;
    }

    public void setCouponFlag(int couponFlag) {
        this.couponFlag = couponFlag;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public double getPlAmount() {
        return plAmount;
    }

    public void setPlAmount(double plAmount) {
        this.plAmount = plAmount;
    }

    public double getPlRatio() {
        return plRatio;
    }

    public void setPlRatio(double plRatio) {
        this.plRatio = plRatio;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getProDesc() {
        return proDesc;
    }

    public void setProDesc(String proDesc) {
        this.proDesc = proDesc;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public double getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(double sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getSellTime() {
        return sellTime;
    }

    public void setSellTime(String sellTime) {
        this.sellTime = sellTime;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public float getTopLimit() {
        return topLimit;
    }

    public void setTopLimit(float topLimit) {
        this.topLimit = topLimit;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setJointOrderId(String superiorOrderId) {
        this.superiorOrderId = superiorOrderId;
    }

    public String getJointOrderId() {
        return superiorOrderId;
    }

    /**
     * Total weight to one decimal. For weight 500 and count 3: 500 / 1000.0 * 3 = 1.5, shown as
     * "1.5". The 1000.0 literal forces floating division, so 500 is not truncated to 0.
     */
    public String getFormatWeight() {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return (decimalFormat.format(getWeight() / 1000.0 * getCount()));
    }

    /**
     * Three decimals, so a buyPrice of 3.5 is shown as "3.500".
     */
    public String getFormatBuyPrice() {
        DecimalFormat decimalFormat = new DecimalFormat("0.000");
        return (decimalFormat.format(getBuyPrice()));
    }

    /**
     * Money actually paid: 0 for a coupon order, otherwise buyMoney. getFormatBuyMoney therefore
     * shows "0.00" for coupon buys.
     */
    public double getBuyCost() {
        return isUseTicket() ? 0 : getBuyMoney();
    }

    public String getFormatBuyMoney() {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return (decimalFormat.format(getBuyCost()));
    }

    /**
     * For paid orders, shifts buyPrice by 0.006 in the bet's direction; coupon orders keep
     * buyPrice as is. Example: an up order with buyPrice 3.500 gives 3.506, and a down order gives
     * 3.494.
     */
    public double calcBalancePrice() {
        return isUseTicket() ? getBuyPrice() : (isBuyUp() ? getBuyPrice() + 0.006 : getBuyPrice() - 0.006);
    }

    public String getFormatBalancePrice() {
        DecimalFormat decimalFormat = new DecimalFormat("0.000");
        return (decimalFormat.format(calcBalancePrice()));
    }

    /**
     * Profit at the given price is (silverPrice - buyPrice) times +1 for up or -1 for down, times
     * weight and count. Paid orders can return a negative value. Coupon orders are floored at 0.
     * Example: a down order with buyPrice 3.500, price 3.480, weight 10 and count 2 gives
     * (-0.02)(-1)(10)(2), about 0.4.
     */
    public double calcProfit(double silverPrice) {
        int direction = isBuyUp() ? 1 : -1;
        double profitMoney;
        if (isUseTicket()) {
            profitMoney = Math.max((silverPrice - buyPrice) * direction, 0) * weight * count;
            if (profitMoney < 0) {
                profitMoney = 0;
            }
        } else if (silverPrice - buyPrice == 0) {
            profitMoney = 0;
        } else {
            profitMoney = (silverPrice - buyPrice) * direction * weight * count;
        }

        return profitMoney;
    }

    /**
     * Two-decimal text of calcProfit. DecimalFormat rounds half-even by default, so 0.125 becomes
     * "0.12".
     */
    public String getFormatProfit(double silverPrice) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(calcProfit(silverPrice));
    }

    public String getFormatFee() {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return (decimalFormat.format(getFee()));
    }

    public boolean isUseTicket() {
        return getCouponFlag() == COUPON_FLAG_TICKET;
    }

    public boolean isBuyUp() {
        return buyDirection == BUY_DIRECTION_UP;
    }

    /**
     * Lists every field for logging with no class-name prefix; OrderDetail appends its own fields
     * after this text.
     */
    @Override
    public String toString() {
        StringBuilder msg = new StringBuilder();
        msg.append(" addTime = ").append(addTime)
                .append(" , bottomLimit = ").append(bottomLimit)
                .append(" , buyDirection = ").append(buyDirection)
                .append(" , buyMoney = ").append(buyMoney)
                .append(" , buyPrice = ").append(buyPrice)
                .append(" , count = ").append(count)
                .append(" , couponFlag = ").append(couponFlag)
                .append(" , fee = ").append(fee)
                .append(" , orderId = ").append(orderId)
                .append(" , orderNum = ").append(orderNum)
                .append(" , orderType = ").append(orderType)
                .append(" , plAmount = ").append(plAmount)
                .append(" , plRatio = ").append(plRatio)
                .append(" , price = ").append(price)
                .append(" , proDesc = ").append(proDesc)
                .append(" , productId = ").append(productId)
                .append(" , sellPrice = ").append(sellPrice)
                .append(" , sellTime = ").append(sellTime)
                .append(" , spec = ").append(spec)
                .append(" , topLimit = ").append(topLimit)
                .append(" , weight = ").append(weight)
                .append(" , wid = ").append(wid)
                .append(" , superiorOrderId = ").append(superiorOrderId);

        return msg.toString();
    }
}
