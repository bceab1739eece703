/*
 * Turns orientation-sensor readings into a smoothed yaw/pitch Direction and pushes it, with
 * angular speeds, to one registered listener; gyroscope readings can drive the yaw instead.
 * resume() registers both sensors and pause() unregisters them, and each resets isFirstData and
 * timeStamp so the next orientation event re-seeds the Kalman filter and the gyro integration.
 * onSensorChanged unwraps yaw across the 0/360 seam with a running offset, filters yaw and pitch
 * together, then wraps yaw back into [0, 360) before publishing. The last-seen yaw, the offset and
 * the values used for speed carry over from one event to the next.
 */
package com.elverex.freetrip.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.core.exception.FreeTripException;
import com.elverex.freetrip.core.filter.KalmanFilter2D;
import com.up.freetrip.domain.metadata.Direction;

public class UPDirectionUtils implements SensorEventListener {
	private static final String TAG = UPDirectionUtils.class.getName();
	private static UPDirectionUtils mInstance = null;

	private Direction mDirection;
	private SensorManager sensorManager;
	private Sensor mSensorOrientation;
	private UPDirectionListener mListener;
	private KalmanFilter2D mKalmanFilter;
	/**
	 * While true, the next orientation event only initializes the filter and the reference values,
	 * and no Direction is published for that event.
	 */
	private boolean isFirstData = true;
	private float mSensorDelay = 0.1f;
	private float mLastYaw;
	private float mLastCorrectYaw;
	private float mLastCorrectPitch;
	private long mLastTime;
	private boolean isSensorEnabled = true;

	private int mRotation = 0;
	private float rawYaw = 0;
	/**
	 * Multiple of 360 added to the raw yaw, so the filter sees a continuous angle when the heading
	 * crosses north.
	 */
	private float offset = 0;
	
	private boolean isGyroscpoeEnabled = false;
	private Sensor mSensorGyroscpoe;
	// 纳秒时间差与弧度/秒相乘后换算为角度
	private final static double GYRO_SCALE = 5.7295779513082324e-08;
	private long timeStamp = 0;
	/**
	 * Integrated gyroscope yaw in degrees, seeded from an orientation reading and published in
	 * place of the filtered yaw when gyroscope mode is on.
	 */
	private float mYaw = 0;
	private float mPitch = 0;

	public static UPDirectionUtils getInstance() {
		if (mInstance == null) {
			mInstance = new UPDirectionUtils();
		}
		return mInstance;
	}

	private UPDirectionUtils() {
		mDirection = new Direction();
		sensorManager = (SensorManager) FreeTripApp.getInstance()
				.getSystemService(Context.SENSOR_SERVICE);
		mSensorOrientation = sensorManager
				.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		mSensorGyroscpoe = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
	}

	public boolean isSensorEnabled() {
		return isSensorEnabled;
	}

	public void pause() {
		sensorManager.unregisterListener(this);
		isFirstData = true;
		timeStamp = 0;
	}

	public void resume() {
		sensorManager.registerListener(this, mSensorOrientation,
				SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(this, mSensorGyroscpoe,
				SensorManager.SENSOR_DELAY_UI);
		isFirstData = true;
		timeStamp = 0;
	}

	public Direction getDirectionImmediate() {
		// mDirection is replaced on every published event, so a reference held by a caller keeps
		// the old values.
		return mDirection;
	}
    
	public float getRawYaw() {
		return rawYaw;
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		float yaw;
		float pitch;
		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
			isSensorEnabled = true;
			float[] values = event.values;
			yaw = values[0];
			pitch = values[1];
			float roll = values[2];

			rawYaw = yaw;
			yaw += mRotation;// 处理俯视图时的方向
			// Pitch is remapped per rotation: at 0 it becomes -pitch - 90, so a raw pitch of -90
			// becomes 0; at 90 and at any other rotation, roll is used instead.
			if (mRotation == 0) {
				pitch = -pitch - 90;
			} else if (mRotation == 90) {
				pitch = -roll + 90;
			} else {
				pitch = roll + 90;
			}
			// Gyro integration starts only after this seeds mYaw and a timestamp; until then
			// gyroscope events are ignored.
			if(isGyroscpoeEnabled&&timeStamp == 0){
				mYaw = yaw;
				timeStamp = event.timestamp;
			}
			float[] stateEst = new float[] { yaw, pitch };
			if (isFirstData) {
				// initialise kalman filter with first data
				mKalmanFilter = new KalmanFilter2D();
				float[] z0 = new float[] { yaw, pitch };
				try {
					mKalmanFilter.init(0.05f, 10000.0f, 10.0f);
					mKalmanFilter.setInitGuess(z0);
				} catch (FreeTripException e) {
					LogUtils.Error(TAG, e.getMessage());
				}

				isFirstData = false;
				mLastYaw = yaw;
				mLastCorrectYaw = yaw;
				mLastCorrectPitch = pitch;
				mLastTime = System.currentTimeMillis();
				offset = 0f;
			} else {
				if (mKalmanFilter == null) {
					// initialise kalman filter with first data
					mKalmanFilter = new KalmanFilter2D();
					float[] z0 = new float[] { yaw, pitch };
					try {
						mKalmanFilter.init(0.05f, 10000.0f, 10.0f);
						mKalmanFilter.setInitGuess(z0);
					} catch (FreeTripException e) {
						LogUtils.Error(TAG, e.getMessage());
					}
				}
				float delta = mLastYaw - yaw;
				mLastYaw = yaw;

				// A jump above 350 degrees means the heading wrapped: a last yaw of 358 and a new
				// yaw of 2 give a delta of 356, so the offset becomes 360 and the filter gets 362
				// instead of 2.
				if (delta > 350) {
					offset += 360;
				} else if (delta < -350) {
					offset -= 360;
				}
				stateEst[0] = yaw + offset;

				// predict and correct
				try {
					
					mKalmanFilter.predict();
					stateEst = mKalmanFilter.correct(stateEst);
				} catch (FreeTripException e) {
					LogUtils.Error(TAG, e.getMessage());
				}

				mDirection = new Direction();
				long nowTime = System.currentTimeMillis();
				long deltaTime = nowTime - mLastTime;
				float yawAngleSpeed = 10000;
				float pitchAngleSpeed = 10000;
				// Speeds are recomputed only after more than 500 ms; between those points the
				// 10000 values are passed through unchanged. Example: if the filtered yaw moves 30
				// degrees over 600 ms, the speed is 30 * 1000 / 600 = 50 degrees per second.
				if (deltaTime > 500) {
					float yawDelta = Math.abs(mLastCorrectYaw - stateEst[0]);
					float pitchDelta = Math
							.abs(mLastCorrectPitch - stateEst[1]);
					yawAngleSpeed = yawDelta * 1000 / deltaTime;
					pitchAngleSpeed = pitchDelta * 1000 / deltaTime;
					mLastTime = nowTime;
					mLastCorrectYaw = stateEst[0];
					mLastCorrectPitch = stateEst[1];
				}
				// Removing the offset, adding 360 until the value is non-negative, then taking %
				// 360 keeps the published yaw in [0, 360): 362 - 360 = 2.
				stateEst[0] -= offset;
				while (stateEst[0] < 0) {
					stateEst[0] += 360;
				}

				stateEst[0] = stateEst[0] % 360;
				if(isGyroscpoeEnabled){
					mDirection.setYaw(mYaw);
				}else {
					mDirection.setYaw(stateEst[0]);
				}
				mDirection.setPitch(stateEst[1]);
				if (mListener != null) {
					mListener.onUPDirectionChanged(mDirection, yawAngleSpeed,
							pitchAngleSpeed);
				}
			}
		}
		if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
			
			float x = event.values[0];
			float y = event.values[1];
			if (timeStamp != 0) {
				final double dT = (event.timestamp - timeStamp) *GYRO_SCALE;
				// The rate axis that feeds yaw depends on mRotation, matching the pitch remapping
				// above; the sign differs between the 90 case and the other case.
				if (mRotation == 0) {
					mYaw -= y * dT;
				} else if (mRotation == 90) {
					mYaw -= x * dT;
				} else {
					mYaw += x * dT;
				}
				// Normalizes into [0, 360) like the filtered yaw, and the timestamp then advances
				// so each step integrates only the latest interval.
				while(mYaw < 0) {
					mYaw += 360;
				}
				mYaw = mYaw % 360;
				timeStamp = event.timestamp;
				

			}
		
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void setUPDirectionListener(UPDirectionListener listener) {
		this.mListener = listener;
	}

	public interface UPDirectionListener {
		public void onUPDirectionChanged(Direction direction, float yawAngleSpeed, float pitchAngleSpeed);
	}
}
