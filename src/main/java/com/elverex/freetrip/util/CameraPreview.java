/*
 * Shows the back camera's preview on this SurfaceView. The camera and the surface become ready
 * independently, so the preview starts from whichever of openCamera or surfaceCreated runs second,
 * and mSurfaceReady records the surface side.
 */
package com.elverex.freetrip.util;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * AR 页面的相机取景：openCamera/closeCamera 随页面 onResume/onPause 打开、释放后置相机
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private final static String TAG = CameraPreview.class.getName();
	private Camera mCamera;
	private boolean mSurfaceReady;

	public CameraPreview(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public void openCamera() {
		// Returns early when the camera is already open, since a second Camera.open on a held
		// camera throws.
		if (mCamera != null) {
			return;
		}
		try {
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			LogUtils.Error(TAG, "open camera failed: " + e.getMessage(), e);
			return;
		}
		if (mSurfaceReady) {
			startPreview(getHolder());
		}
	}

	public void closeCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void startPreview(SurfaceHolder holder) {
		if (mCamera == null) {
			return;
		}
		try {
			// Rotates the preview 90 degrees so it fits a portrait screen.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			LogUtils.Error(TAG, e.getMessage(), e);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceReady = true;
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceReady = false;
		if (mCamera != null) {
			// The preview stops with the surface, but the camera stays open until closeCamera;
			// surfaceCreated restarts the preview.
			mCamera.stopPreview();
		}
	}
}
