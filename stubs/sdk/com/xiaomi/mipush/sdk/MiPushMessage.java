package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Xiaomi's push message (the push service is not available here): what a
 * RECEIVE_MESSAGE or MESSAGE_ARRIVED broadcast carries in its extra "message".
 */
public class MiPushMessage implements Serializable {

	private String topic;
	private String alias;
	private String title;
	private String description;
	private String content;
	private Map<String, String> extra = new HashMap<String, String>();

	public String getTopic() { return topic; }
	public String getAlias() { return alias; }
	public String getTitle() { return title; }
	public String getDescription() { return description; }
	public String getContent() { return content; }
	public Map<String, String> getExtra() { return extra; }

	@Override
	public String toString() {
		return "topic=" + topic + ", alias=" + alias + ", title=" + title + ", description=" + description
				+ ", content=" + content + ", extra=" + extra;
	}
}
