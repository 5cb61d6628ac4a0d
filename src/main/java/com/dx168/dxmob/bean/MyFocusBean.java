/*
 * Three public strings for one followed entry, ivHead, UserName and superName, all printed
 * together by toString.
 */
package com.dx168.dxmob.bean;

public class MyFocusBean {

    public String ivHead;
    public String UserName;
    public String superName;

    @Override
    public String toString() {
        return "MyFocusBean{" +
                "ivHead='" + ivHead + '\'' +
                ", UserName='" + UserName + '\'' +
                ", superName='" + superName + '\'' +
                '}';
    }
}
