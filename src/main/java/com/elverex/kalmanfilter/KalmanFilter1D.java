/*
 * Java binding to a native one-dimensional Kalman filter. Init sets the noise terms and the
 * starting state, Correct returns a filtered value for each measurement, and Release ends its use.
 */
package com.elverex.kalmanfilter;

public class KalmanFilter1D {
	static {
		System.loadLibrary("UpixAlgorithm");
		System.loadLibrary("KalmanFilter");
	}
	
	public native void Init(float processNoiseCovariance, float measurementNoiseCovariance, float errorCovariancePost, float state);
	public native float Correct(float measurement);
	public native void Release();
}
