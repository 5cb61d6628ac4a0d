/*
 * Holds a code and a URL. toString prints them under the label UserLoginSuccess, not under this
 * class's name.
 */
package com.dx168.dxmob.bean;

public class RegistBean {

    public String code;
    public String url;

    @Override
    public String toString() {
        return "UserLoginSuccess{" +
                "code='" + code + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
