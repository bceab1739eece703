/*
 * Java binding to a native two-dimensional Kalman filter. Init takes a two-value starting state,
 * and Correct takes the position as an array and returns nothing.
 */
package com.elverex.kalmanfilter;

public class KalmanFilter2D {
	static {
		System.loadLibrary("UpixAlgorithm");
		System.loadLibrary("KalmanFilter");
	}
	
	public native void Init(float state[], float processNoiseCovariance, float measurementNoiseCovariance, float errorCovariancePost);
	public native void Correct(float[] position);
	public native void Release();
}
