// Stand-in for the Umeng analytics SDK: nothing is reported, so the channel is not used.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void setChannel(String channel) {
    }
}
