/*
 * Serializable record of one product's configuration fields; WPBFacade finds an entry by comparing
 * its int productId as text.
 */
package com.dx168.wpbsocket;

import java.io.Serializable;

public class WPBProductConfig implements Serializable {
    public String contract;
    public double fee;
    public int weight;
    public double plRatio;
    public int couponId;
    public String createdTime;
    public int productId;
    public String name;
    public int flag;
    public String spec;
    public int price;
    public String updatedTime;
}
