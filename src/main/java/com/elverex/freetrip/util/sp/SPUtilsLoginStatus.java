/*
 * Stores and reads the signed-in user's profile and login state in the "login_state" preferences
 * file through static methods, and maps a profile map into an Account. setUserInfo writes the
 * profile, marks the status as USER_LOGIN and sets USER_ISFIRST_LOGIN. isLogin compares the stored
 * status against USER_LOGIN, and a missing value counts as USER_NOLOGIN. Every method reopens the
 * file into the shared static sp (and edit when writing) before use, so no call depends on another
 * having run first. loginOut clears the profile, the token and the sync time, keeping only the app
 * first-launch flag.
 */
package com.elverex.freetrip.util.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.util.TokenUtils;
import com.elverex.freetrip.util.UserInfoUtils;
import com.up.freetrip.domain.account.Account;
import com.up.freetrip.domain.delivery.Channel;

import java.util.HashMap;

/**
 * @字符串含义: 是否登录
 */
public class SPUtilsLoginStatus {

	public final static String USER_ID = "user_Id";
	public final static String USER_NICK_NAME = "user_NickName";
	public final static String USER_ICON = "user_Icon";
	public final static String USER_LOGIN_STATUS = "user_Login_Status";
	public final static String USER_TOKEN = "user_Token";//Key用来存放用户的 token
	public final static String USER_PASSWORD = "user_Password";//存放用户的密码
	public final static String USER_GENDER = "user_Gender";//存放用户的gender
	public final static String USER_ISFIRST_LOGIN = "user_IsFirst_Login";//存放用户登录一次后，以后就不再登录了
	public final static Integer USER_LOGIN = 1;//用户已经登录
	public final static Integer USER_NOLOGIN = 2;//用户还未登录

	private static SharedPreferences sp;
	private static SharedPreferences.Editor edit;

	/**
	 * 设置用户信息
	 */
	public static void setUserInfo(Account account) {
		Context context = FreeTripApp.getInstance();

		sp = FreeTripApp.getInstance().getSharedPreferences("login_state", Context.MODE_PRIVATE);
		edit = sp.edit();
		edit.putLong(USER_ID, account.getAccountId());
		edit.putString(USER_NICK_NAME, account.getAlias());
		edit.putString(USER_ICON, account.getAvatar());
		edit.putString(USER_PASSWORD, account.getPassword());
		// The token is written only when TokenUtils has a non-empty one; otherwise any token
		// already stored under USER_TOKEN is left as it was.
		if (!TextUtils.isEmpty(TokenUtils.getAccessToken(context))) {
			edit.putString(USER_TOKEN, TokenUtils.getAccessToken(context));
		}
		edit.putInt(USER_GENDER, account.getGender());
		edit.putInt(USER_LOGIN_STATUS, USER_LOGIN);
		edit.putBoolean(USER_ISFIRST_LOGIN, true);
		edit.commit();

	}

	/**
	 * 获取用户昵称和头像信息
	 */
	public static Account getUserNickAndIcon() {
		sp = FreeTripApp.getInstance().getSharedPreferences("login_state",
				Context.MODE_PRIVATE);
		String userNickName = sp.getString(USER_NICK_NAME, "");
		String userIcon = sp.getString(USER_ICON, "");
		Account account = new Account();
		account.setAlias(userNickName);
		account.setAvatar(userIcon);
		return account;
	}

	/**
	 * @return id
	 */
	public static long getUserId() {
		sp = FreeTripApp.getInstance().getSharedPreferences("login_state",
				Context.MODE_PRIVATE);
		long userId = sp.getLong(USER_ID, -1);
		return userId;
	}

	/**
	 * @return 用户昵称
	 */
	public static String getUserNickName() {
		sp = FreeTripApp.getInstance().getSharedPreferences("login_state",
				Context.MODE_PRIVATE);
		String userNickName = sp.getString(USER_NICK_NAME, "");
		return userNickName;
	}

	/**
	 * 设置登录状态
	 */
	public static void setUserIsFirstLogin(boolean value) {
		sp = FreeTripApp.getInstance().getSharedPreferences("login_state",
				Context.MODE_PRIVATE);
		edit = sp.edit();
		edit.putBoolean(USER_ISFIRST_LOGIN, value);
		edit.commit();
	}

	/***
	 * 应用进入，是否首次启动的判断
	 * @return true 首次启动，false 不是首次启动
	 */
	public static boolean isFirstLogin() {

		sp = FreeTripApp.getInstance().getSharedPreferences("login_state",
				Context.MODE_PRIVATE);
		// Uses the literal key "key_first_login", separate from USER_ISFIRST_LOGIN, so this launch
		// flag and the per-user flag change independently; it reads true until setIsFirstLogin
		// stores otherwise.
		return sp.getBoolean("key_first_login",true);

	}

	/**
	 * 设置应用是否是首次启动
	 * @param val
	 */
	public static void setIsFirstLogin(boolean val) {
		sp = FreeTripApp.getInstance().getSharedPreferences("login_state",
				Context.MODE_PRIVATE);

		sp.edit().putBoolean("key_first_login",val).commit();
	}

	/**
	 * 获取是否登录过
	 */
	public static boolean getUserIsFirstLogin() {
		sp = FreeTripApp.getInstance().getSharedPreferences("login_state",
				Context.MODE_PRIVATE);
		return sp.getBoolean(USER_ISFIRST_LOGIN, true);
	}

	/**
	 * 获取登录状态
	 */
	public static int getUserLoginStatus() {
		sp = FreeTripApp.getInstance().getSharedPreferences("login_state",
				Context.MODE_PRIVATE);
		// A file without a status, such as after clearUserInfo, reads as USER_NOLOGIN (2).
		return sp.getInt(USER_LOGIN_STATUS, USER_NOLOGIN);
	}

	/**
	 * @return 用户的 access_token
	 */
	public static String getUserAccessToken() {
		sp = FreeTripApp.getInstance().getSharedPreferences("login_state",
				Context.MODE_PRIVATE);
		return sp.getString(USER_TOKEN, "");
	}

	/**
	 * 用户是否已登录
	 */
	public static boolean isLogin() {
		if (getUserLoginStatus() == USER_LOGIN) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * 清空用户信息
	 */
	public static void clearUserInfo() {
		sp = FreeTripApp.getInstance().getSharedPreferences("login_state",
				Context.MODE_PRIVATE);
		edit = sp.edit();
		// The launch flag is read before clear() and written back in the same edit, so signing out
		// does not make the next start look like a first launch; every other key is removed.
		boolean firstLaunch = sp.getBoolean("key_first_login", true);
		edit.clear();
		edit.putBoolean("key_first_login", firstLaunch);
		edit.commit();
	}

	/**
	 * 用户退出时的操作
	 */
	public static void loginOut() {
		clearUserInfo();
		UserInfoUtils.setUserTokenNull();
		SPUtilsSyncTime.clearSyncTime();
	}


	public static Account resMapToAccount(HashMap<String,Object> res){
		// A null map gives a null Account. Otherwise unionid, nickname, headimgurl, sex, city,
		// country and language must all be present and non-null, and sex must be an Integer, or
		// the toString calls and the cast throw.
		Account account=null==res?null:new Account();
		if(null==res)return account;
		String unionid=res.get("unionid").toString();
		// The id is the absolute value of the unionid string's hashCode, so the same unionid
		// always yields the same id.
		account.setAccountId(Math.abs(unionid.hashCode()));
		account.setUidWeixin(unionid);
		account.setAlias(res.get("nickname").toString());
		account.setAvatar(res.get("headimgurl").toString());
		int userGender=(Integer)res.get("sex");
		// sex 1 maps to gender 1000, sex 2 maps to 1001, and any other value, such as 0, maps to
		// 1002.
		if(userGender==1){
			account.setGender(1000);
		}else if(userGender==2){
			account.setGender(1001);
		}else{
			account.setGender(1002);
		}
		account.setCity(res.get("city").toString());
		account.setCountry(res.get("country").toString());
		account.setLanguagePreference(res.get("language").toString());
		Channel channel=new Channel();
		channel.setChannelId(2L);
		account.setChannel(channel);
		return account;
	}
}
