/*
 * Response wrapper carrying a code, a message and a list of name strings as its data.
 */
package com.dx168.dxmob.bean;

import java.util.List;

public class OtherSuperNamesBean {
    public int code;
    public List<String> data;
    public String msg;
}
