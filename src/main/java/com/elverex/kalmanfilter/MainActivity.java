/*
 * Demo activity that feeds ten points lying close to the line y = x through the native 2D Kalman
 * filter. It logs each raw point next to the array contents after correction.
 */
package com.elverex.kalmanfilter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.elverex.freetrip.R;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_popup);

        float[] x = {1.1f, 2.0f, 3.1f, 4.0f, 4.9f, 6.0f, 7.1f, 8.1f, 9.1f, 10.2f};
        float[] y = {1.0f, 2.1f, 3.0f, 3.9f, 4.9f, 5.9f, 7.0f, 8.1f, 9.0f, 10.2f};     
        
        float[] pos = new float[2];
        
    	KalmanFilter2D kf = new KalmanFilter2D();
    	// The starting state equals the first sample (1.1, 1.0). The other arguments match Init's
    	// parameter order: process noise, measurement noise, posterior error covariance.
    	kf.Init(new float[]{1.1f, 1.0f}, 0.02f, 1.0f, 0.1f);
        
        for(int i = 0; i < 10; ++i) {
        	// One pos array is reused, so it is refilled from x and y before every Correct call,
        	// and the log prints it afterward.
        	pos[0] = x[i];
        	pos[1] = y[i];
        	kf.Correct(pos);
        	Log.e("UpixKalmanFilter", "pos = (" + x[i] + "," + y[i] + ")" + " -> " + "(" + pos[0] + "," + pos[1] +")");
        }
        
        kf.Release();
	}
}
