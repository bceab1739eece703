/*
 * Decides when to show the rating-request dialog and keeps the user's answers in shared
 * preferences. A context must be set through setContext before showHighPraiseDialog runs. That
 * method does nothing once a praise is recorded. Otherwise it first clears the stored state when
 * the app's version code has grown, skips the first call, and then shows the dialog whenever the
 * refusal counter is a multiple of 5. The class also listens to the dialog: a positive click
 * records the praise and opens the market page, and a refusal increments the counter.
 */
package com.elverex.freetrip.util;

import android.content.Context;

import com.elverex.freetrip.util.sp.SPUtilsHighPraiseDialog;
import com.elverex.freetrip.util.sp.SPUtilsVersion;
import com.elverex.freetrip.view.dialog.HighPraiseDialog;
import com.up.freetrip.domain.delivery.Version;

public class HighPraiseUtils
		implements HighPraiseDialog.OnClickHighPraiseListener {

	private static HighPraiseUtils mInstance;

	public static HighPraiseUtils getInstance() {
		if (mInstance == null) {
			mInstance = new HighPraiseUtils();
		}
		return mInstance;
	}

	private Context mContext;

	/**
	 * Returns the shared instance, so setContext(...).showHighPraiseDialog() can be chained.
	 */
	public HighPraiseUtils setContext(final Context context) {
		this.mContext = context;
		return mInstance;

	}

	private HighPraiseDialog highPraiseDialog;

	public void showHighPraiseDialog() {
		if (!SPUtilsHighPraiseDialog.getInstance().getHighPraise()) {//是否好评
			setVersion();//去除上一个版本的值

			if (!SPUtilsHighPraiseDialog.getInstance().getIsFirstLaunch()) {//是否第一次点击，不弹出
				int refusedToNumber = SPUtilsHighPraiseDialog.getInstance().getRefusedToNumber();

				// A counter of 0 or 5 shows the dialog; any other value is only incremented.
				// Example: after one refusal the counter is 1, the next four calls raise it to 5,
				// and the call after that shows the dialog again.
				if (refusedToNumber % 5 == 0) {//计数为5的倍数时弹出对话框
					highPraiseDialog = new HighPraiseDialog(this.mContext);
					highPraiseDialog.setOnClickHighPraiseListener(this);
					highPraiseDialog.show();

				} else {
					SPUtilsHighPraiseDialog.getInstance().setRefusedToNumber(refusedToNumber + 1);
				}
			} else {
				SPUtilsHighPraiseDialog.getInstance().setIsFirstLaunch(false);

			}
		}
	}

	/**
	 * Compares the installed version code with the stored one. A higher installed code clears the
	 * rating preferences, which restarts the first-launch skip and the counter, and then stores
	 * the new code.
	 */
	private void setVersion() {
		Version version = VersionUtils.getInstance().getAppVersionName(mContext);
		int versionCodeNew = version.getVersionCode();
		int versionCodeOld = SPUtilsVersion.getInstance().getVersionCode();
		if (versionCodeNew > versionCodeOld) {
			SPUtilsHighPraiseDialog.getInstance().removeAll();//清空SP
			SPUtilsVersion.getInstance().setVersionCode(versionCodeNew);
		}
	}

	@Override
	public void onClickGood() {
		SPUtilsHighPraiseDialog.getInstance().setHighPraise(true);//已经好评
		IntentUtils.intent2Market(mContext);
		if (highPraiseDialog != null) {
			highPraiseDialog.dismiss();
		}

	}

	@Override
	public void onClickRefusedTo() {
		int refusedToNumber = SPUtilsHighPraiseDialog.getInstance().getRefusedToNumber();

		SPUtilsHighPraiseDialog.getInstance().setRefusedToNumber(refusedToNumber + 1);
		if (highPraiseDialog != null) {

			highPraiseDialog.dismiss();
		}
	}
}
