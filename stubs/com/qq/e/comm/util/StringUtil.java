/*
 * Stand-in for the Tencent ads SDK's StringUtil: only isEmpty is used.
 */
package com.qq.e.comm.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
