package com.elverex.freetrip.util;

import android.util.Log;

/**
 * Only the Error overloads write to the log. println, Verbose, Debug, Info and Warn discard their
 * input. The single-argument overloads use the fixed tag "com.elverex.freetrip".
 */
public class LogUtils {
	
	 /**
     * 打印日志通用解决方法封装
     *
     * @param string 打印日志的字符串
     */
    public static void println(String string){
    }
	
	public static void Verbose(String message){
		Verbose("com.elverex.freetrip", message);
	}
	
	public static void Verbose(String tag, String message) {
    }

	
	public static void Debug(String message) {
		Debug("com.elverex.freetrip", message);
	}

	public static void Debug(String tag, String message) {
    }

	
	public static void Info(String message){
		Info("com.elverex.freetrip", message);
	}
	
	public static void Info(String tag, String message) {
    }

	public static void Warn(String message){
		Warn("com.elverex.freetrip", message);
	}

	public static void Warn(String tag, String message) {
    }

	public static void Error(String message){
		Error("com.elverex.freetrip", message);
	}
	
	public static void Error(String tag, String message) {
        if( null != message){
        	Log.e(tag, message);
        }
    }

	public static void Error(String message, Throwable throwable){
		Error("com.elverex.freetrip", message, throwable);
	}

	public static void Error(String tag, String message, Throwable throwable) {
        // Nothing is logged unless both message and throwable are non-null.
        if( null != message && null != throwable){
        	Log.e(tag, message, throwable);
        }
    }

	
    
}
