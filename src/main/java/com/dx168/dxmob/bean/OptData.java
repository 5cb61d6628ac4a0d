/*
 * Quote snapshot with prices as public doubles, display values such as amplitude, percent and
 * times as strings, and a status code.
 */
package com.dx168.dxmob.bean;

public class OptData {

    public int id;
    public String name;
    public String sid;
    public double open;
    public double close;
    public double now;
    public double high;
    public double low;
    public double sell;
    public double buy;
    public double preclose;
    public String amplitude;
    public double updrop;
    public String percent;
    public String pricetime;
    public String updatetime;
    public double avg;
    public String nickname;

    //显示数据未启用前 显示 --
    public int status;//状态  1 启用 0 未启用 -1 未启用的收盘


    /**
     * Prints only sell and now; the other prices and the status are left out.
     */
    @Override
    public String toString() {
        return "OptData{" +
                "sell=" + sell +
                ", now=" + now +
                '}';
    }
}
