/*
 * Single-field bean; its one URL string is all the data it carries.
 */
package com.dx168.dxmob.bean;

public class RechargeBean {
    public String url;//二维码链接地址
}
