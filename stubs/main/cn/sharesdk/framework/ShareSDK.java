// Stand-in for the ShareSDK sharing SDK: initSDK does nothing (sharing itself is done by the app), so calling
// it again is harmless.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
