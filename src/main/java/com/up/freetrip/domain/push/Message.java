/*
 * Describes one push message: how it is delivered, how the user is alerted, whom it targets, what
 * tapping it does, when it is sent and when it expires, whether it needs wifi, and its content.
 * pushTargetType decides which target field applies: tag, regIds, aliases or accountIds. Every
 * field is a primitive, an array or an object reference with no null mapping, so an unset number
 * reads 0 and an unset array or content reads null.
 */
package com.up.freetrip.domain.push;

import com.up.freetrip.domain.FreeTrip;

/**
 * Function: 推送消息.
 *
 */
public class Message extends FreeTrip {

    /**
     * 透传消息.
     */
    public static final int PUSH_TYPE_PASSTHROUGH = 1001;
    /**
     * 通知栏消息.
     */
    public static final int PUSH_TYPE_NOTIFICATION_BAR = 1000;

    /**
     * 是否需要在通知栏提醒用户，0表示否，1表示是.
     */
    public static final int NO_REMINDER_IN_NOTICATION_BAR = 0;

    /**
     * These two values act as a boolean for isReminderInNoticationBar; a new Message holds 0 and
     * so reads as NO_REMINDER_IN_NOTICATION_BAR until it is set to 1.
     */
    public static final int REMINDER_IN_NOTICATION_BAR = 1;

    /**
     * Reminder types are separate codes, not bit flags, so several are combined by listing them in
     * reminderTypes, for example {1000, 1001} for voice plus vibration.
     */
    public static final int REMINDER_TYPE_VOICE = 1000;
    public static final int REMINDER_TYPE_SHOCK = 1001;
    public static final int REMINDER_TYPE_BREATHING_LAMP = 1002;

    public static final int POST_ACTION_LAUNCH_APP = 1000;
    public static final int POST_ACTION_OPEN_WEB = 1001;
    public static final int POST_ACTION_OPEN_PAGE_IN_APP = 1002;

    /**
     * A new Message has sendType 0, which matches neither immediate (1000) nor timed (1001)
     * sending.
     */
    public static final int SEND_TYPE_IMMEDIATE = 1000;
    public static final int SEND_TYPE_TIME = 1001;

    /**
     * 推送目标为所有人.
     */
    public static final int TARGET_TYPE_ALL = 2000;

    /**
     * 推送目标为tag.
     */
    public static final int TARGET_TYPE_TAG = 2001;

    /**
     * 推送目标为reg id.
     */
    public static final int TARGET_TYPE_REG = 2002;

    /**
     * 推送目标为alias.
     */
    public static final int TARGET_TYPE_ALIAS = 2003;

    /**
     * 推送目标为账号.
     */
    public static final int TARGET_TYPE_ACCOUNT = 2004;

    /**
     * The wifi flag runs opposite to a plain boolean: 0 means receive only on wifi and 1 means no
     * limit, so a new Message, whose isLimitWifi is 0, starts as wifi only.
     */
    public static final int LIMIT_WIFI = 0;

    public static final int NO_LIMIT_WIFI = 1;

    /**
     * 已处理.
     */
    public static final int HANDLED = 1;

    /**
     * 未处理.
     */
    public static final int NO_HANDLE = 0;

    /**
     * 消息编号.
     */
    private long msgId;

    /**
     * 推送方式，1000为通知栏，1001为透传消息.
     */
    private int pushType;

    /**
     * 消息处理状态，1表示已处理，0表示未处理.
     */
    private int handleStatus;

    /**
     * 是否需要在通知栏提醒用户，0表示否，1表示是.
     */
    private int isReminderInNoticationBar;

    /**
     * 提醒方式，1000为语音，1001为震动，1002为呼吸灯，可多选.
     */
    private int[] reminderTypes;

    /**
     * 推送标题(通知栏消息推送有效).
     */
    private String pushTitle;

    /**
     * 推送内容描述(通知栏消息推送有效).
     */
    private String pushDescription;

    /**
     * 推送目标类型，2000为所有人，2001为tag，2002为reg id，2003为alias，2004为账号编号.
     */
    private int pushTargetType;

    /**
     * 推送标签,用于pushTargetType为2001.
     */
    private String tag;

    /**
     * reg id数组,用于pushTargetType为2002.
     */
    private long[] regIds;

    /**
     * 账号编号数组,用于pushTargetType为2004.
     */
    private long[] accountIds;

    /**
     * 别名数组,用于pushTargetType为2003.
     */
    private String[] aliases;

    /**
     * 点击通知栏后执行的操作，1000为启动app，1001为用浏览器打开url，1002为在App内打开页面.
     */
    private int postAction;

    /**
     * 发送类型,1000立即发送 1001定时发送.
     */
    private int sendType;

    /**
     * 发送时间.
     */
    private long sendTime;

    /**
     * 消息创建时间.
     */
    private long createTime;

    /**
     * 过期时间.
     */
    private long expirationTime;

    /**
     * 推送类别.
     */
    private int pushCategory;

    /**
     * 是否仅在wifi条件下接收，0表示是，1表示否.
     */
    private int isLimitWifi;

    /**
     * 消息内容类型.
     */
    private int contentType;

    /**
     * 消息内容.
     */
    private MessageContent content;


    public long getMsgId() {
        // msgId is a primitive, so a message whose id was never set reads 0.
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getPushType() {
        // pushType stays 0 until set, which matches neither the notification bar (1000) nor
        // passthrough (1001).
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getHandleStatus() {
        // handleStatus starts at 0, which is NO_HANDLE, so a new message reads as not handled.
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

    public int[] getReminderTypes() {
        // Returns the stored array itself, so changes a caller makes to it alter this message; the
        // setter likewise keeps the caller's array rather than a copy.
        return reminderTypes;
    }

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
        // The same array sharing as reminderTypes applies to regIds, accountIds and aliases.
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
        // sendTime has no sentinel; it reads 0 when never set, unlike the -1 that POI and MainItem
        // return for unset times.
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

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public MessageContent getContent() {
        // content may be null, and nothing here ties it to contentType, so the two are set
        // independently.
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

}
