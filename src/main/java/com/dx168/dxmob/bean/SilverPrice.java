/*
 * Holds a price quote as strings: the current result, the previous last price and the last time.
 * They are converted to BigDecimal on demand, so every call to getPrice or isUp parses the text
 * again. A non-numeric string makes those calls throw NumberFormatException. formatPrice renders
 * three decimals and shows a dash placeholder for zero.
 */
package com.dx168.dxmob.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class SilverPrice implements Serializable {

    private String result;
    private String lasttime;
    private String lastprice;

    public void setResult(String result) {
        this.result = result;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public void setLastprice(String lastprice) {
        this.lastprice = lastprice;
    }

    public String getResult() {
        return result;
    }

    public String getLasttime() {
        return lasttime;
    }

    public String getLastprice() {
        return lastprice;
    }

    /**
     * Compares the numeric values, so "10.001" is above "9.999". A null result throws.
     */
    public boolean isUp() {
        // The comparison is strictly greater, so an unchanged price returns false, the same as a
        // fall.
        if (new BigDecimal(result).compareTo(new BigDecimal(lastprice)) > 0) {
            return true;
        }

        return false;
    }

    public BigDecimal getPrice() {
        return new BigDecimal(result);
    }

    public String getFormatPrice() {
        return formatPrice(getPrice());
    }

    public static String formatPrice(BigDecimal price){
        // Checking doubleValue treats 0 and 0.000 alike, which BigDecimal.equals would not. A zero
        // price shows as "-.---"; otherwise 3.5 becomes "3.500".
        return price.doubleValue() == 0 ? "-.---" : new DecimalFormat("0.000").format(price);
    }

    @Override
    public String toString() {
        return "SilverPrice{" +
                "result='" + result + '\'' +
                ", lasttime='" + lasttime + '\'' +
                ", lastprice='" + lastprice + '\'' +
                '}';
    }
}
