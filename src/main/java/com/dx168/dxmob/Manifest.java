/*
 * Holds the permission string constant required by the Getui push service.
 */
package com.dx168.dxmob;

public final class Manifest {
    public static final class permission {
        /**
         * 个推需要的权限
         */
        public static final String dxmob = "getui.permission.GetuiService.com.dx168.dxmob";
    }
}
