/*
 * Serializable response wrapper holding a code, a message and a string-to-integer map as its data.
 */
package com.dx168.dxmob.bean;

import java.io.Serializable;
import java.util.Map;

public class OrderTypeBean implements Serializable {

    public int code;
    public Map<String, Integer> data;
    public String msg;

}
