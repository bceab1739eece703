/*
 * Carries only a message, with a fixed serialVersionUID.
 */
package com.elverex.freetrip.core.exception;

/**
 * 算法层（矩阵、滤波、路线判断）的受检异常
 */
public class FreeTripException extends Exception {

	private static final long serialVersionUID = 1L;

	public FreeTripException(String message) {
		super(message);
	}
}
