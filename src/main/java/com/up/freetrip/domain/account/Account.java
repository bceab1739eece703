package com.up.freetrip.domain.account;

import com.up.freetrip.domain.FreeTrip;
import com.up.freetrip.domain.delivery.Channel;

/**
 * 用户账号
 */
public class Account extends FreeTrip {

	private long accountId; // 账号ID
	private String alias; // 昵称
	private String avatar; // 头像
	private int gender; // 性别 1000男 1001女 1002未知
	private String password;
	private String phone;
	private String fullName; // 真实姓名
	private String city;
	private String country;
	private String languagePreference; // 语言偏好
	private String weixin; // 微信号
	private String uidWeixin; // 微信用户标识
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

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getLanguagePreference() {
		return languagePreference;
	}

	public void setLanguagePreference(String languagePreference) {
		this.languagePreference = languagePreference;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getUidWeixin() {
		return uidWeixin;
	}

	public void setUidWeixin(String uidWeixin) {
		this.uidWeixin = uidWeixin;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public int getLastLoginDeviceType() {
		return lastLoginDeviceType;
	}

	public void setLastLoginDeviceType(int lastLoginDeviceType) {
		this.lastLoginDeviceType = lastLoginDeviceType;
	}

	public String getLastLoginDeviceCode() {
		return lastLoginDeviceCode;
	}

	public void setLastLoginDeviceCode(String lastLoginDeviceCode) {
		this.lastLoginDeviceCode = lastLoginDeviceCode;
	}

	public String getLastLoginDeviceId() {
		return lastLoginDeviceId;
	}

	public void setLastLoginDeviceId(String lastLoginDeviceId) {
		this.lastLoginDeviceId = lastLoginDeviceId;
	}

	public String getLastLoginAppId() {
		return lastLoginAppId;
	}

	public void setLastLoginAppId(String lastLoginAppId) {
		this.lastLoginAppId = lastLoginAppId;
	}
}
