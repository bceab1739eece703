/*
 * Holds a user account as a plain bean: identity and login secret, profile details, Weixin
 * binding, the channel it registered through, and the device and app it last logged in from. It is
 * serializable through FreeTrip but declares no serialVersionUID of its own, so Java derives one
 * from the class's shape; adding, removing or retyping a field makes previously serialized
 * accounts unreadable.
 */
package com.up.freetrip.domain.account;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.delivery.Channel;

/**
 * 用户账号
 */
public class Account extends FreeTrip {

    /**
     * Stays 0 until setAccountId runs; no constructor sets it.
     */
    private long accountId; // 账号ID
    private String alias; // 昵称
    private String avatar; // 头像
    /**
     * A new Account holds 0 here, which is none of the three codes listed, until setGender runs.
     */
    private int gender; // 性别 1000男 1001女 1002未知
    private String password;
    private String phone;
    private String fullName; // 真实姓名
    private String city;
    private String country;
    private String languagePreference; // 语言偏好
    private String weixin; // 微信号
    private String uidWeixin; // 微信用户标识
    /**
     * Serialized along with the account, since Channel is also a FreeTrip.
     */
    private Channel channel; // 注册渠道
    private int lastLoginDeviceType; // 最后登录的设备类型
    private String lastLoginDeviceCode;
    private String lastLoginDeviceId;
    private String lastLoginAppId;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Stores any int as given; nothing here limits it to the three codes on the field.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPassword() {
        return password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguagePreference(String languagePreference) {
        this.languagePreference = languagePreference;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public void setUidWeixin(String uidWeixin) {
        this.uidWeixin = uidWeixin;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setLastLoginDeviceType(int lastLoginDeviceType) {
        this.lastLoginDeviceType = lastLoginDeviceType;
    }

    public void setLastLoginDeviceCode(String lastLoginDeviceCode) {
        this.lastLoginDeviceCode = lastLoginDeviceCode;
    }

    public void setLastLoginDeviceId(String lastLoginDeviceId) {
        this.lastLoginDeviceId = lastLoginDeviceId;
    }

    public void setLastLoginAppId(String lastLoginAppId) {
        this.lastLoginAppId = lastLoginAppId;
    }
}
