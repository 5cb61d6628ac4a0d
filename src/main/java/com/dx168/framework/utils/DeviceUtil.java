/*
 * Static helpers that read device and app facts from a Context: whether another package's activity
 * is on top, dp-to-pixel conversion, screen width in pixels and the installed version name.
 */
package com.dx168.framework.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.TypedValue;

import java.util.List;

public class DeviceUtil {

    /**
     * True when the top task's activity belongs to another package. No task information counts as
     * foreground.
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested. From Android 5.0 getRunningTasks is deprecated and
        // limited to the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity != null && !topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static float dp2px(Resources resources, float dp) {
        // Scales by display density; for example, 16dp at density 2.0 gives 32.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int getWindowWidth(Context context) {
        // The width follows the current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getCurrentVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package is not found.
            return "";
        }
    }
}
