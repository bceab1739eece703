/*
 * Sets up an about page inside a view it is given: it hides the save-success banner and shows the
 * app's version name. The WeChat entry passes a fixed account name to ClipboardUtils.paste and
 * then opens WeChat. The QR-code image opens a dialog for saving the bundled QR bitmap, and a
 * completed save shows the banner for 1.5 seconds. onCreate must run before any click, since it
 * stores the context and banner the handlers use.
 */
package com.elverex.freetrip.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.ClipboardUtils;
import com.elverex.freetrip.util.IntentUtils;
import com.elverex.freetrip.util.VersionUtils;
import com.elverex.freetrip.view.dialog.SaveImageDialog;
import com.up.freetrip.domain.delivery.Version;

public class AboutUsActivity implements View.OnClickListener, SaveImageDialog.OnSaveImageListener {

	private Context mContext;

	private RelativeLayout successRelative;

	protected void onCreate(Context mContext, View view) {
		this.mContext = mContext;
		this.successRelative = (RelativeLayout) view.findViewById(R.id.saveImageSuccessRelative);
		successRelative.setVisibility(View.GONE);
		view.findViewById(R.id.abourUsTwoDimensionCode).setOnClickListener(this);
		view.findViewById(R.id.activityAboutUs2WeChat).setOnClickListener(this);

		// 版本号
		TextView appVersionNumber = (TextView) view.findViewById(R.id.AppVersionNumber);
		// The version name is looked up for the stored context and prefixed with the version
		// label.
		Version appVersion = VersionUtils.getInstance().getAppVersionName(AboutUsActivity.this.mContext);
		String version = "版本号 " + appVersion.getVersionName();
		appVersionNumber.setText(version);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activityAboutUs2WeChat:
			ClipboardUtils.paste("玩美自由行nicetrip");
			IntentUtils.intent2WeChat();
			break;
		case R.id.abourUsTwoDimensionCode:
			SaveImageDialog saveImageDialog = new SaveImageDialog(mContext, BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.two_dimension_code));
			saveImageDialog.setOnSaveImageListener(AboutUsActivity.this);
			saveImageDialog.show();
			break;

		default:
			break;
		}
	}

	@Override
	public void saveImageListener() {
		successRelative.setVisibility(View.VISIBLE);
		Handler handler = new Handler();
		// Each save schedules its own hide 1500 ms later, so after several quick saves the
		// earliest hide wins.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				successRelative.setVisibility(View.GONE);

			}
		}, 1500);

	}

}
