/*
 * Keeps one static debug switch, off until setDebug turns it on.
 */
package com.elverex.nt3d;

/**
 * nt3d 库的全局设置
 */
public class Config {
	private static boolean mDebug = false;

	/**
	 * 打开或关闭库的调试模式
	 */
	public static void setDebug(boolean debug) {
		mDebug = debug;
	}
}
