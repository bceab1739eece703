/*
 * Holds the app's custom permission name as a string constant.
 */
package com.elverex.freetrip;

public final class Manifest {
    public static final class permission {
        public static final String freetrip="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.elverex.freetrip";
    }
}
