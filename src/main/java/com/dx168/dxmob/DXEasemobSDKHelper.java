/*
 * Extends the IM helper with an inner profile manager. The manager builds the current user from
 * the logged-in IM id and names it by the app's nickname, or by the id itself when that nickname
 * is empty.
 */
package com.dx168.dxmob;

import android.text.TextUtils;

import com.dx168.chat.applib.controller.HXSDKHelper;
import com.dx168.chat.domain.User;
import com.dx168.dxmob.easemob.EaseMobApplication;

/**
 * 应用的环信助手，提供当前IM用户资料
 */
public class DXEasemobSDKHelper extends HXSDKHelper {
    private final UserProfileManager userProfileManager = new UserProfileManager();

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public class UserProfileManager {

        /**
         * 当前用户：账号为登录的IM账号，昵称为currentUserNick，未设置时用账号
         */
        public User getCurrentUserInfo() {
            User user = new User(getHXId());
            String nick = EaseMobApplication.currentUserNick;
            // A null or empty nickname falls back to the id, so id "u1" with nick "" gives nick
            // "u1".
            user.setNick(TextUtils.isEmpty(nick) ? getHXId() : nick);
            return user;
        }
    }
}
