/*
 * Read-only bean of a visitor username and token; DataManager persists it and JointPurchaseHelper
 * sends its token.
 */
package com.dx168.dxmob.bean;

import java.io.Serializable;

/**
 * Visitor identity from /api/visit; stored, so it must stay Serializable.
 */
public class VisitUserInfo implements Serializable {
    private String username;
    private String token;

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
