/*
 * Serializable holder for a single AccUser value, which is read and replaced through its getter
 * and setter.
 */
package com.dx168.dxmob.bean;

import java.io.Serializable;

public class AccGetUserResponse implements Serializable {
    private AccUser user;

    public AccUser getUser() {
        return user;
    }

    public void setUser(AccUser user) {
        this.user = user;
    }
}
