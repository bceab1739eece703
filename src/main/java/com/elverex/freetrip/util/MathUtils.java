/*
 * Treats a value as zero when its absolute value is strictly below precision, so a value equal to
 * precision is not zero.
 */
package com.elverex.freetrip.util;

/** 数值操作工具类 */
public class MathUtils {
    /** 判断一个float是否为0 */
    public static boolean isZero(float val, float precision) {
        return Math.abs(val) < precision;
    }

    /** 判断一个double是否为0 */
    public static boolean isZero(double val, double precision) {
        return Math.abs(val) < precision;
    }

}
