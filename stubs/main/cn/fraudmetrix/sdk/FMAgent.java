// Stand-in for the FMAgent device-fingerprint SDK: init does nothing, so calling it again is harmless.
package cn.fraudmetrix.sdk;

import android.content.Context;

public class FMAgent {

    public static void init(Context context, boolean production) {
    }
}
