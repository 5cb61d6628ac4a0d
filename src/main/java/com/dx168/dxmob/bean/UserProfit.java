/*
 * Pairs the current user's mobile number with an integer profit/loss value pl; toString logs both.
 */
package com.dx168.dxmob.bean;

public class UserProfit {
    //当前用户手机号
    public String mobile;
    public int pl;

    @Override
    public String toString() {
        return "UserProfit{" +
                "mobile='" + mobile + '\'' +
                ", pl=" + pl +
                '}';
    }
}
