/*
 * Fills chat avatar and nickname views from login data held by DataManager, falling back to a
 * bundled visitor image or to the chat profile manager's nick. The "user" methods show the service
 * contact from IMInfo's service info, and the "current user" methods show the logged-in account,
 * so the side a view shows depends only on which method is called. Every method does nothing when
 * handed a null view.
 */
package com.dx168.dxmob.easemob.chatui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dx168.chat.applib.controller.HXSDKHelper;
import com.dx168.chat.domain.User;
import com.dx168.dxmob.DXEasemobSDKHelper;
import com.dx168.dxmob.R;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.bean.AccUser;
import com.dx168.dxmob.bean.IMInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserUtils {
    /**
     * 环信用户头像
     *
     * @param username
     * @param imageView
     */
    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        if (imageView != null) {
            // Clears any background first so the loaded or fallback image is the only picture
            // shown.
            imageView.setBackgroundDrawable(null);

            IMInfo imInfo = DataManager.getInstance().getIMInfo();
            // The username argument is not consulted: every call shows the service contact's head
            // image through ImageLoader, or the visitor image when there is no service info.
            if (imInfo != null && imInfo.getServiceInfo() != null) {
                ImageLoader.getInstance().displayImage(
                        imInfo.getServiceInfo().getHeadImage(),
                        imageView
                );
            }else{
                imageView.setImageResource(R.drawable.visitor_head);
            }
        }
    }

    /**
     * 环信用户头像
     *
     * @param imageView
     */
    public static void setCurrentUserAvatar(Context context, ImageView imageView) {
        if (imageView != null) {
            imageView.setBackgroundDrawable(null);

            // The visitor image is used both when logged out and when logged in without an
            // AccUser.
            if (DataManager.getInstance().isLogin()) {
                AccUser accUser = DataManager.getInstance().getAccUser();
                if (accUser != null) {
                    ImageLoader.getInstance().displayImage(
                            accUser.getHeadImage(),
                            imageView
                    );
                } else {
                    imageView.setImageResource(R.drawable.visitor_head);
                }
            } else {
                imageView.setImageResource(R.drawable.visitor_head);
            }
        }
    }

    /**
     * 环信用户昵称
     */
    public static void setUserNick(String username, TextView textView) {
        if (textView != null) {
            IMInfo imInfo = DataManager.getInstance().getIMInfo();
            // Without service info the text view keeps whatever text it already had.
            if (imInfo != null && imInfo.getServiceInfo() != null) {
                textView.setText(imInfo.getServiceInfo().getNickname());
            }
        }
    }

    /**
     * 环信昵称
     */
    public static void setCurrentUserNick(TextView textView) {
        if (textView != null) {
            if (DataManager.getInstance().isLogin()) {
                AccUser accUser = DataManager.getInstance().getAccUser();
                if (accUser != null) {
                    textView.setText(accUser.getNickname());
                } else {
                    // Logged in without an AccUser and logged out both fall back to the current
                    // user's nick from the profile manager.
                    User user = ((DXEasemobSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().getCurrentUserInfo();
                    if (textView != null) {
                        textView.setText(user.getNick());
                    }

                }

            } else {
                User user = ((DXEasemobSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().getCurrentUserInfo();
                if (textView != null) {
                    textView.setText(user.getNick());
                }
            }


        }
    }
}
