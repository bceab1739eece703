/*
 * Plain data holder for one push message. It holds the message ID, type and handling state,
 * reminder settings, title and description, the action to take, a Wi-Fi restriction, several time
 * values, the audience selectors and a MessageContent payload. Most int fields take codes from the
 * public constants declared beside them, and the array fields can hold several reminder types or
 * targets at once. Every accessor just reads or assigns its field with no checks, so callers must
 * keep the codes within the declared sets.
 */
package com.up.freetrip.domain.push.mi;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.push.MessageContent;

public class MiMessage extends FreeTrip {

	//消息ID
	private long miMsgId;
	//消息类型
	private int pushType;
	//APP是否已处理
	private int handleStatus;
	/**
	 * An int field starts at 0, so a new message reads as unhandled until setHandleStatus(HANDLED)
	 * is called.
	 */
	public static final int NO_HANDLE = 0;//未处理，此为默认值
	public static final int HANDLED = 1;//已处理	
	
	//是否在通知栏提醒
	private int isReminderInNoticationBar;
	/**
	 * These flags are 0 and 1 rather than the 1000-based codes used below, so a new message
	 * defaults to not being a notification-bar message.
	 */
	public static final int NO_REMINDER_IN_NOTICATION_BAR = 0;//非通知栏消息
	public static final int REMINDER_IN_NOTICATION_BAR = 1;//通知栏消息
	
	//消息提醒方式
	private int[] reminderTypes;//多个也可以
	/**
	 * Several of these can be stored together in reminderTypes, since that field is an array.
	 */
	public static final int REMINDER_TYPE_VOICE = 1000;//消息提示音
	public static final int REMINDER_TYPE_SHOCK = 1001;//消息震动
	public static final int REMINDER_TYPE_BREATHING_LAMP = 1002;//呼吸灯
	
	//消息标题
	private String pushTitle;
	//消息描述
	private String pushDescription;
	//动作类型
	private int postAction;
	/**
	 * postAction takes one of these codes, but nothing here checks the value, so any int can be
	 * stored.
	 */
	public static final int POST_ACTION_LAUNCH_APP = 1000;//启动APP
	public static final int POST_ACTION_OPEN_WEB = 1001;//打开url
	public static final int POST_ACTION_OPEN_PAGE_IN_APP = 1002;//直接打开app中的内容页
	
	//是否限定用户仅WIFI环境接收消息
	private int isLimitWifi;
	/**
	 * Because an int defaults to 0, a new message is Wi-Fi-only unless
	 * setIsLimitWifi(NO_LIMIT_WIFI) is called.
	 */
	public static final int LIMIT_WIFI = 0;//仅WIFI下接收，此为默认值
	public static final int NO_LIMIT_WIFI = 1;//非仅WIFI下接收
	
	//过期时间
	private long expirationTime;
	
	//push类型
	private int pushCategory;
	/**
	 * These reuse the values 1000 and 1001 that the send-type and post-action codes also use, so
	 * only the field that holds a value fixes its meaning.
	 */
	public static final int PUSH_TYPE_NOTIFICATION_BAR = 1000;//通知栏消息
	public static final int PUSH_TYPE_PASSTHROUGH = 1001;//透传消息
	
	//发送类型
	private int sendType;
	/**
	 * Nothing in this class ties sendTime to SEND_TYPE_TIME; both are set independently.
	 */
	public static final int SEND_TYPE_IMMEDIATE = 1000;//立即发送
	public static final int SEND_TYPE_TIME = 1001;//定时发送
	
	//创建时间
	private long createTime;
	
	//发送时间
	private long sendTime;
	
	//目标类型
	private int pushTargetType;
	/**
	 * Target-type codes start at 2000, so they never collide with the 1000-based codes above.
	 */
	public static final int TARGET_TYPE_ALL = 2000;//全部用户
	public static final int TARGET_TYPE_TAG = 2001;//按标签
	public static final int TARGET_TYPE_REG = 2002;//按regid
	public static final int TARGET_TYPE_ALIAS = 2003;//按别名
	public static final int TARGET_TYPE_ACCOUNT = 2004;//按用户帐号
	
	//目标条件
	private String tag;
	/**
	 * The target selectors sit side by side, and the class does not check that the one filled in
	 * matches pushTargetType.
	 */
	private long[] regIds;
	private long[] accountIds;
	private String[] aliases;
	
	private MessageContent content;

	public long getMiMsgId() {
		return miMsgId;
	}

	public void setMiMsgId(long miMsgId) {
		this.miMsgId = miMsgId;
	}

	public int getPushType() {
		return pushType;
	}

	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public int getHandleStatus() {
		return handleStatus;
	}

	public void setHandleStatus(int handleStatus) {
		this.handleStatus = handleStatus;
	}

	public int getIsReminderInNoticationBar() {
		return isReminderInNoticationBar;
	}

	public void setIsReminderInNoticationBar(int isReminderInNoticationBar) {
		this.isReminderInNoticationBar = isReminderInNoticationBar;
	}

	/**
	 * Returns the stored array itself, so a caller's changes to it show up in this message. The
	 * other array getters behave the same way.
	 */
	public int[] getReminderTypes() {
		return reminderTypes;
	}

	/**
	 * Keeps the caller's array reference instead of copying it. Later edits to that array change
	 * this message.
	 */
	public void setReminderTypes(int[] reminderTypes) {
		this.reminderTypes = reminderTypes;
	}

	public String getPushTitle() {
		return pushTitle;
	}

	public void setPushTitle(String pushTitle) {
		this.pushTitle = pushTitle;
	}

	public String getPushDescription() {
		return pushDescription;
	}

	public void setPushDescription(String pushDescription) {
		this.pushDescription = pushDescription;
	}

	public int getPushTargetType() {
		return pushTargetType;
	}

	public void setPushTargetType(int pushTargetType) {
		this.pushTargetType = pushTargetType;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public long[] getRegIds() {
		return regIds;
	}

	public void setRegIds(long[] regIds) {
		this.regIds = regIds;
	}

	public long[] getAccountIds() {
		return accountIds;
	}

	public void setAccountIds(long[] accountIds) {
		this.accountIds = accountIds;
	}

	public String[] getAliases() {
		return aliases;
	}

	public void setAliases(String[] aliases) {
		this.aliases = aliases;
	}

	public int getPostAction() {
		return postAction;
	}

	public void setPostAction(int postAction) {
		this.postAction = postAction;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public long getSendTime() {
		return sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(long expirationTime) {
		this.expirationTime = expirationTime;
	}

	public int getPushCategory() {
		return pushCategory;
	}

	public void setPushCategory(int pushCategory) {
		this.pushCategory = pushCategory;
	}

	public int getIsLimitWifi() {
		return isLimitWifi;
	}

	public void setIsLimitWifi(int isLimitWifi) {
		this.isLimitWifi = isLimitWifi;
	}

	/**
	 * Reads contentType, which is declared at the end of the class. Like the other ints it
	 * defaults to 0, and no code constants are defined for it here.
	 */
	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public MessageContent getContent() {
		return content;
	}

	public void setContent(MessageContent content) {
		this.content = content;
	}

	/**内容类型*/
	private int contentType;

}
