package com.elverex.freetrip.core.util;

public class MathUtil {

	/**
	 * 判断数值是否在 [-eps, eps] 之内
	 */
	public static boolean isZero(float value, float eps) {
		return Math.abs(value) <= eps;
	}
}
