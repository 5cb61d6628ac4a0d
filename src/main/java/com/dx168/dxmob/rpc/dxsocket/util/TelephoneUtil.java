/*
 * Derives a hashed device identifier from the Android settings provider.
 */
package com.dx168.dxmob.rpc.dxsocket.util;

import android.content.Context;
import android.provider.Settings;

import com.dx168.framework.utils.MD5Util;

public class TelephoneUtil {

    /**
     * The device's ANDROID_ID as MD5 hex; stable for this device and signing key.
     */
    public static String getEncodedDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID is replaced, so MD5Util always receives a string.
        return MD5Util.encode(androidId == null ? "" : androidId);
    }
}
