/*
 * Serializable account record with identity strings (username, token, nickname, login string,
 * cookie and head image), an inner flag, a numeric user type and a flower count. Every field is
 * private and is read or written only through its own getter or setter. Nothing validates or links
 * the fields, so a caller may set any subset and leave the rest at null, false or 0. toString is
 * the only method that reads several fields together.
 */
package com.dx168.dxmob.bean;

import java.io.Serializable;

public class AccUser implements Serializable {
    private String username;
    private String token;
    private String nickname;
    private String loginString;
    /**
     * Read through isInner rather than getInner, following the usual bean naming for a boolean; it
     * stays false until set.
     */
    private boolean inner;
    private int userType;
    private String headImage;
    private int sendFlowerCounts;
    private String cookie;

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLoginString(String loginString) {
        this.loginString = loginString;
    }

    public void setInner(boolean inner) {
        this.inner = inner;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setSendFlowerCounts(int sendFlowerCounts) {
        this.sendFlowerCounts = sendFlowerCounts;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLoginString() {
        return loginString;
    }

    public boolean isInner() {
        return inner;
    }

    public int getUserType() {
        return userType;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getSendFlowerCounts() {
        return sendFlowerCounts;
    }

    /**
     * Lists all nine fields in declaration order, with string values wrapped in single quotes. A
     * null string shows as 'null', for example username='null'.
     */
    @Override
    public String toString() {
        return "AccUser{" +
                "username='" + username + '\'' +
                ", token='" + token + '\'' +
                ", nickname='" + nickname + '\'' +
                ", loginString='" + loginString + '\'' +
                ", inner=" + inner +
                ", userType=" + userType +
                ", headImage='" + headImage + '\'' +
                ", sendFlowerCounts=" + sendFlowerCounts +
                ", cookie='" + cookie + '\'' +
                '}';
    }
}
