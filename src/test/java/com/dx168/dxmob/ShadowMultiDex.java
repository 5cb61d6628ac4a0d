/*
 * A Robolectric shadow that replaces MultiDex.install with an empty method, so app code that calls
 * it during test startup does nothing. It takes effect only where a test configuration lists it as
 * a shadow.
 */
package com.dx168.dxmob;

import android.content.Context;
import android.support.multidex.MultiDex;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * MultiDex 1.0.1 does not take JDK 17's java.vm.version for a multidex-capable VM and then fails to
 * extract dex files under Robolectric; on the JVM every class is on the class path already, so
 * install does nothing here.
 */
@Implements(MultiDex.class)
public class ShadowMultiDex {

    @Implementation
    public static void install(Context context) {
    }
}
