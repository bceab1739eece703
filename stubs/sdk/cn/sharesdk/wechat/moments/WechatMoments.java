package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's WeChat moments platform (WeChat is not available here); see Platform.
 */
public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";
}
