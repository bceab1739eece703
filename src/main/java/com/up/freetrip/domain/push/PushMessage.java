/*
 * Describes one push message: its id, type, target kind, title and description, a body in
 * MessageContent, a read flag, creation time, the target account by id and by object, and alias
 * and tag strings. Most fields have setters; account, alias and tag can only be set here.
 */
package com.up.freetrip.domain.push;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.account.Account;

/**
 * 推送消息
 */
public class PushMessage extends FreeTrip {

    private long pushId;
    private int type;
    private int pushTargetType; // 推送对象 2000所有人，2004指定账号
    /**
     * Separate from content's title; setting one leaves the other as it was.
     */
    private String title;
    private String description;
    private MessageContent content;
    /**
     * Starts at 0 as an int, so a new message is not read until setHasRead(1) is called.
     */
    private int hasRead; // 1表示已读
    private long createTime;
    /**
     * Kept apart from account: setAccount does not change accountId and setAccountId does not
     * change account, so the two must be set together.
     */
    private long accountId;
    private Account account;
    private String alias;
    private String tag;

    public long getPushId() {
        return pushId;
    }

    public void setPushId(long pushId) {
        this.pushId = pushId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPushTargetType() {
        return pushTargetType;
    }

    public void setPushTargetType(int pushTargetType) {
        this.pushTargetType = pushTargetType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public int getHasRead() {
        return hasRead;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
