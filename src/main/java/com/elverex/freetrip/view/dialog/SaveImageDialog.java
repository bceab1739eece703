/*
 * Shows a bitmap full-screen in a zoomable PhotoView and lets the user save it to the device
 * gallery. onCreate wires three clickable views. show sets the bitmap after super.show, because
 * the PhotoView exists only after onCreate. Saving writes a PNG into a custom directory and asks
 * the media scanner to index it. It then dismisses the dialog, shows a toast and notifies the
 * optional listener.
 */
package com.elverex.freetrip.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.SaveImageUtils;
import com.elverex.freetrip.util.ToastUtils;
import com.elverex.freetrip.view.photoview.PhotoView;

import java.io.File;
import java.util.UUID;

public class SaveImageDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private PhotoView saveImage;
	private final Bitmap mBitmap;
	/**
	 * Directory name passed to SaveImageUtils both when saving and when locating the file, so the
	 * two calls use the same value.
	 */
	public final String IMG_SAVE_PATH_NICE_TRIP = "elverex";
	public interface OnSaveImageListener{//图片保存成功的监听
		public void saveImageListener();
	}
	private OnSaveImageListener listener;
	public SaveImageDialog(Context context,Bitmap bitmap) {
		super(context, R.style.Dialog_Fullscreen);
		mContext=context;
		mBitmap=bitmap;
	}
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.save_image_dialog, null);
		setContentView(view);
		saveImage=(PhotoView) view.findViewById(R.id.saveDialogImage);
		view.findViewById(R.id.saveDialogText).setOnClickListener(this);
		view.findViewById(R.id.dialogView).setOnClickListener(this);
		view.findViewById(R.id.saveDialogBack).setOnClickListener(this);
	}
	
	@Override
	public void show() {
		super.show();
		saveImage.setImageBitmap(mBitmap);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialogView:
			dismiss();
			break;
		case R.id.saveDialogText:
			boolean isSaved = false;
			// A random UUID file name keeps each save from overwriting an earlier one.
			String imageName = UUID.randomUUID().toString()+".png";
			if (mBitmap != null) {
				isSaved = SaveImageUtils.saveFileToSDCardCustomDir(mBitmap, IMG_SAVE_PATH_NICE_TRIP, imageName);
			}
			// If the bitmap is null or saving fails, nothing else happens and the dialog stays
			// open.
			if (isSaved) {
				//通知系统扫描该图片，使其显示到系统相册中
				File customDir = SaveImageUtils.getCustomDirPath(IMG_SAVE_PATH_NICE_TRIP);
				// The URI is rebuilt from the same directory and name used for saving, so the
				// scanner indexes the new file.
				Uri uri = Uri.fromFile(new File(customDir, imageName));
				Intent i=new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
				mContext.sendBroadcast(i);
				
				dismiss();
				ToastUtils.toastDetails(mContext, "图片已经保存到相册");
				if(listener != null) {
					listener.saveImageListener();
				}
			} 
			break;
		case R.id.saveDialogBack:
			// Routed through onBackPressed, so it cancels the dialog just like the system back
			// key.
			onBackPressed();
			break;
		default:
			break;
		}
	}
	public void setOnSaveImageListener(OnSaveImageListener listener) {
		this.listener = listener;
	}
}
