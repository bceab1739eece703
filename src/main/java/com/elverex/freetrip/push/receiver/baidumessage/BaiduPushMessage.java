/*
 * The field name is also the JSON key, so renaming it breaks parsing.
 */
package com.elverex.freetrip.push.receiver.baidumessage;

import com.up.freetrip.domain.push.PushMessage;

/**
 * 百度透传消息的 JSON 外层，业务消息放在 custom_content 中
 */
public class BaiduPushMessage {
	private PushMessage custom_content;

	public PushMessage getCustom_content() {
		return custom_content;
	}
}
