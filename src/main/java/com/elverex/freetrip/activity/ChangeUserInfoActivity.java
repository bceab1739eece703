/*
 * Lets the user pick a new avatar from the camera or the gallery, crop it to a square and show it
 * as a round icon. Tapping the icon opens a bottom popup; the photo and gallery choices first
 * create a timestamped png path under elverex/tmp on external storage and then start capture or
 * pick. Results come back through onActivityResult: a capture or pick starts the system crop
 * intent, which writes into the same file, and the crop result is decoded, rounded, shown, and the
 * popup dismissed. mOutputFile and mPopupWindow carry state between these steps, so they must be
 * set before the results arrive.
 */
package com.elverex.freetrip.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.DensityUtils;
import com.elverex.freetrip.util.display.CircleBitmapDisplayer;

import java.io.File;

public class ChangeUserInfoActivity extends NTActivity implements View.OnClickListener{

	private static final String SATA_NAME = "改变用户头像和昵称页面";
	
	public static final String KEY_USER_NICK = "userNick";
	public static final String KEY_USER_ICON = "userIcon";
	
	/**
	 * These three request codes tell onActivityResult which step returned.
	 */
	private static final int REQUEST_CODE_PHOTO = 1;// 拍照
	private static final int REQUEST_CODE_MAP = 2;// 图库
	private static final int REQUEST_CODE_CLIP = 3;// 裁剪

	/**
	 * Shared path for the camera output and the crop output, set by createMkdirsFile and read in
	 * clipPhoto and onActivityResult.
	 */
	private File mOutputFile;

	private View mPopuView;
	private ImageView mChangeUserIcon;

	private PopupWindow mPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_user_info);
		findViews();
	}

	

	@Override
	public String getStatPageName() {
		return SATA_NAME;
	}


	private void findViews() {
		mPopuView = findViewById(R.id.parentPopuView);
		findViewById(R.id.backHeadActivity).setOnClickListener(this);
		RelativeLayout savehead = (RelativeLayout) findViewById(R.id.saveHeadActivity);
		savehead.setVisibility(View.VISIBLE);
		savehead.setOnClickListener(this);
		
		mChangeUserIcon  = (ImageView) findViewById(R.id.changeUserIcon);
		mChangeUserIcon.setOnClickListener(this);
		
		EditText userNick = (EditText)findViewById(R.id.userNickName);
		// The field starts empty, with the cursor at position 0.
		userNick.setText("");
		userNick.setSelection(userNick.getText().length()); 
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backHeadActivity:
			finish();
			break;
		case R.id.changeUserIcon:
			showPopupWindow();
			break;
		// Both the popup's backdrop and its cancel entry dismiss it; these views exist only inside
		// the popup, so mPopupWindow is set by then.
		case R.id.changeUserInfoView:
		case R.id.changeUserInfoCache:
			mPopupWindow.dismiss();
			break;
		// 拍照
		case R.id.changeUserInfoPhotograph:
			// A fresh file path is made for every capture.
			createMkdirsFile();
	        Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        // The camera writes the full image to mOutputFile, so the result intent's data is not
	        // needed.
	        intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mOutputFile));
	        startActivityForResult(intentPhoto, REQUEST_CODE_PHOTO);
			break;
		// 图库
		case R.id.changeUserInfoMapDepot:
			createMkdirsFile();
			Intent intentMapDepot = new Intent();
			intentMapDepot.setAction(Intent.ACTION_PICK);
			intentMapDepot.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intentMapDepot, REQUEST_CODE_MAP);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode == RESULT_OK) {
			if(requestCode == REQUEST_CODE_PHOTO){
				// Capture path: crop the file just saved.
				clipPhoto(Uri.fromFile(mOutputFile));
				
			}else if(requestCode == REQUEST_CODE_MAP){
				// Gallery path: crop the picked URI; without data nothing happens.
				if(data != null){
					clipPhoto(data.getData());
				}
			}else if(requestCode == REQUEST_CODE_CLIP){
			        // The crop wrote back into mOutputFile; decoding returns null if no file is
			        // there.
			        Bitmap bitmap = BitmapFactory.decodeFile(mOutputFile.getAbsolutePath() + "");
			        if (bitmap != null) {
			            bitmap = new CircleBitmapDisplayer().toRoundBitmap(bitmap);
			            if (bitmap != null) {
			            	mChangeUserIcon.setImageBitmap(bitmap);
			            }
			            // The popup closes only when decoding succeeded.
			            mPopupWindow.dismiss();
			        }
			}
		}
	}
	
    /**
     * 
     * 功能描述: 开始裁剪
     * 
     * 
     */
    private void clipPhoto(Uri photoUri) {
        // The crop extras ask for a 1:1 aspect and a 60 dp square output, converted to pixels by
        // DensityUtils.dip2px.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
        		Uri.fromFile(new File(mOutputFile.getAbsoluteFile() + "")));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", DensityUtils.dip2px(mContext, 60));
        intent.putExtra("outputY", DensityUtils.dip2px(mContext, 60));
        startActivityForResult(intent, REQUEST_CODE_CLIP);
    }

	@SuppressLint({ "InflateParams", "ClickableViewAccessibility" })
	private void showPopupWindow(){
		View popupView = LayoutInflater.from(mContext).inflate(R.layout.popu_change_user_info, null);
		setPopuWindowDetails(popupView);
		// Passing true for focusable lets the popup receive the back key and outside touches.
		mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
					// 点击Popu之外处理
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false hands every touch on to normal handling.
						return false;
					}
				});
		// 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setAnimationStyle(R.style.PopupAnimationBottomIn);
		// Anchored on mPopuView with FILL gravity and the bottom-in animation style.
		mPopupWindow.showAtLocation(mPopuView, Gravity.FILL, 0, 0);

	}

	private void setPopuWindowDetails(View popupView) {
		View changeUserInfoView = popupView.findViewById(R.id.changeUserInfoView);
		changeUserInfoView.setOnClickListener(this);
		
		popupView.findViewById(R.id.changeUserInfoMapDepot).setOnClickListener(this);
		popupView.findViewById(R.id.changeUserInfoPhotograph).setOnClickListener(this);
		popupView.findViewById(R.id.changeUserInfoCache).setOnClickListener(this);

		// The popup's backdrop fades in each time it is shown.
		Animation animIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_slowly);
		changeUserInfoView.startAnimation(animIn);

	}

	private void createMkdirsFile() {
		// The path is built even when storage is not mounted; the directory is created only when
		// it is mounted.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "elverex"
				+ File.separator + "tmp";

		if (isSDCardMounted()) {
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
		}

		// A millisecond timestamp gives each capture its own file name.
		mOutputFile = new File(path, System.currentTimeMillis() + ".png");

	}
	
	  public boolean isSDCardMounted() {
		  // Storage counts as mounted only when its state equals MEDIA_MOUNTED.
		  return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	    }
}
