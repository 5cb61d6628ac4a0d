/*
 * Holds an IM user: the username is fixed at construction, and the nickname is set later and stays
 * null until then.
 */
package com.dx168.chat.domain;

/**
 * IM用户
 */
public class User {
    private String username;
    private String nick;

    public User(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
