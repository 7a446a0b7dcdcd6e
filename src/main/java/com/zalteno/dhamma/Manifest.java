package com.zalteno.dhamma;

/**
 * Wrapper class for Manifest Permissions.
 */
public final class Manifest {
    /**
     * Holds the app's own C2D_MESSAGE permission name, prefixed with its package name.
     */
    public static final class permission {
        /**
         * Permission to receive push notifications.
         */
        public static final String C2D_MESSAGE = "com.zalteno.dhamma.permission.C2D_MESSAGE";
    }
}
