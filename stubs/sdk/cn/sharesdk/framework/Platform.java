package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's WeChat platform (WeChat is not available here). The system property
 * "wechat.profile" stands for a signed-in WeChat client on this machine: comma-separated
 * key=value pairs of the profile (unionid, nickname, headimgurl, sex, city, country, language).
 * Without it, sign-in and sharing fail with WechatClientNotExistException, as on a phone without
 * WeChat. With it, showUser answers that profile and share accepts a page with a title and a url.
 */
public abstract class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;
	private boolean valid;

	public static class ShareParams {
		private String title;
		private String text;
		private int shareType;
		private String imagePath;
		private Bitmap imageData;
		private String imageUrl;
		private String url;

		public void setTitle(String title) { this.title = title; }
		public void setText(String text) { this.text = text; }
		public void setShareType(int shareType) { this.shareType = shareType; }
		public void setImagePath(String imagePath) { this.imagePath = imagePath; }
		public void setImageData(Bitmap imageData) { this.imageData = imageData; }
		public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
		public void setUrl(String url) { this.url = url; }
	}

	static class WechatClientNotExistException extends Exception {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isValid() {
		return valid;
	}

	public void removeAccount() {
		valid = false;
	}

	public void SSOSetting(boolean disable) {
	}

	public void showUser(String account) {
		HashMap<String, Object> profile = profile();
		if (profile == null) {
			listener.onError(this, ACTION_USER_INFOR, new WechatClientNotExistException());
			return;
		}
		valid = true;
		listener.onComplete(this, ACTION_USER_INFOR, profile);
	}

	public void share(ShareParams params) {
		if (profile() == null) {
			listener.onError(this, ACTION_SHARE, new WechatClientNotExistException());
		} else if (params.shareType == SHARE_WEBPAGE && (TextUtils.isEmpty(params.url) || TextUtils.isEmpty(params.title))) {
			listener.onError(this, ACTION_SHARE, new IllegalArgumentException("a web page needs a title and a url"));
		} else {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	private static HashMap<String, Object> profile() {
		String setting = System.getProperty("wechat.profile");
		if (TextUtils.isEmpty(setting)) return null;
		HashMap<String, Object> res = new HashMap<String, Object>();
		for (String pair : setting.split(",")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) continue;
			String key = pair.substring(0, eq).trim();
			String value = pair.substring(eq + 1).trim();
			res.put(key, "sex".equals(key) ? (Object) Integer.valueOf(value) : value);
		}
		return res;
	}
}
