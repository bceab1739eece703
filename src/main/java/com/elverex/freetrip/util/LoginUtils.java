/*
 * Keeps the signed-in account in a process-wide singleton and broadcasts login status to
 * Observers. An account is cached in fields, written to the database through DBAccount, and its id
 * is stored in SharedPreferences under "elverex_uid", so getAccountId and getAccount can restore
 * it lazily in a later run. Login responses arrive through the task callbacks with flag
 * TYPE_LOGIN, and each handled outcome, including an exception, sets status and notifies observers
 * with it. Observers registered on one instance are not carried over when restart or
 * ClearAccountCache replace it.
 */
package com.elverex.freetrip.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.db.model.DBAccount;
import com.elverex.freetrip.http.OnTaskFinishListener;
import com.up.freetrip.domain.Constants;
import com.up.freetrip.domain.account.Account;

import java.util.Observable;

/**
 * 用户帐号公用类
 * 
 */
public class LoginUtils extends Observable implements OnTaskFinishListener {
	public static final int TYPE_LOGIN = 100;
	public static final int TYPE_SIGN_UP = 200;
	public enum STATUS {
		IDLE,
		LOGGING,
		LOGGED,
		PASSWORD_ERROR,
		USER_ERROR,
		LOGIN_ERROR
	}

	private static String TAG = LoginUtils.class.getName();
	// 单例
	private static LoginUtils mInstance = null;
	private Account mAccount;
	private STATUS status = STATUS.IDLE;
	private long mAccountId ;
	
	private LoginUtils(){
		
	}

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static LoginUtils getInstance() {
		if (mInstance == null) {
			mInstance = new LoginUtils();
		}
		return mInstance;
	}
	
	/**
	 * 重新启动实例
	 */
	public static void restart(){
		// Callers still holding the old instance keep its fields and observers.
		mInstance = new LoginUtils();
	}

	public Account getAccount() {
		if (mAccount == null) {
			// Loads by the stored id, which is -1 when no account was ever saved.
			mAccount = DBAccount.get(getAccountId());
		}
		return mAccount;
	}
	
	public Account getAccountImmediate() {
		return mAccount;
	}

	public void setAccount(Account account) {
		// A null account is ignored with no notification; observers hear LOGGED only after a save.
		if(saveAccount(account)){
			status = STATUS.LOGGED;
			this.setChanged();
			notifyObservers(status);
		}
	}
	
	/**
	 * 保存用户信息
	 * @param account
	 * @return 保存成功返回true 否则放回false
	 */
	private boolean saveAccount(Account account){
		if (account != null) {
			mAccount = account;
			//保存到数据库中
			DBAccount dbAccount = new DBAccount(account);
			dbAccount.save();

			// 保存到配置文件
			SharedPreferences sp = FreeTripApp.getInstance()
					.getSharedPreferences("com.elverex.freetrip", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("elverex_uid", mAccount.getAccountId());
			editor.commit();
			return true;
		}
		return false;
	}
	
	public long getAccountId(){
		// Zero or negative means unknown, so the preference is read again on each call until a
		// positive id is stored.
		if(mAccountId <= 0){
			SharedPreferences sp = FreeTripApp.getInstance()
					.getSharedPreferences("com.elverex.freetrip", Context.MODE_PRIVATE);
			mAccountId = sp.getLong("elverex_uid", -1);
		}
		return mAccountId;
	}
	
	public void ClearAccountCache() {
		mAccountId = -1;
		mAccount = null;
		//删除用户信息
		SharedPreferences sp = FreeTripApp.getInstance()
				.getSharedPreferences("com.elverex.freetrip", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Removes every key in this preferences file, not only the user id.
		editor.clear();
		editor.commit();
		//重启实例
		mInstance = new LoginUtils();
	}
	

	@Override
	public void onHttpRequestSuccess(int httpCode, int code, Object message,
			Object flag) {
		try{
			// A non-numeric flag throws and ends in the catch as LOGIN_ERROR; numeric flags other
			// than TYPE_LOGIN, such as TYPE_SIGN_UP, match no case and notify nothing.
			int type = Integer.parseInt(flag.toString());
			switch (type) {
			case TYPE_LOGIN: {
				
				String loginMsg = message.toString();
				
				if(code == Constants.STATUS_CODE_ACCOUNT_PWD_ERROR){
					status = STATUS.PASSWORD_ERROR;
				}else if (code == Constants.STATUS_CODE_ACCOUNT_NOT_EXISTS){
					status = STATUS.USER_ERROR;
				}else{
					// Any code other than the two error codes is read as success, so the body must
					// parse to an Account for LOGGED.
					Account account = JsonUtils.json2bean(loginMsg,Account.class);
					if (account != null) {
						status = STATUS.LOGGED;
						//保存用户信息
						saveAccount(account);
					} else {
						status = STATUS.LOGIN_ERROR;
					}
				}
				this.setChanged();
				notifyObservers(status);
				break;
			}
			}
		}catch (Exception e) {
			LogUtils.Error(TAG, e.getMessage());
			// Observers are still notified, with a login error, so a
			// waiting screen gets an answer.
			status = STATUS.LOGIN_ERROR;
			this.setChanged();
			notifyObservers(status);
		}
	}

	@Override
	public void onHttpRequestFailed(int httpCode, int code, Object message,
			Object flag) {
		// Every transport failure maps to LOGIN_ERROR, whatever the flag.
		status = STATUS.LOGIN_ERROR;
		this.setChanged();
		notifyObservers(status);
	}
}
