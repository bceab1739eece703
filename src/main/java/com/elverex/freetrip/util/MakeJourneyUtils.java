/*
 * Decides whether a make-journey tap should be stopped: only a user whose stored login status is
 * USER_NOLOGIN and who already has three or more journeys in the local table is interrupted;
 * otherwise false is returned.
 */
package com.elverex.freetrip.util;

import android.content.Context;

import com.elverex.freetrip.util.db.DBUserJourneyUtils;
import com.elverex.freetrip.util.sp.SPUtilsLoginStatus;

public class MakeJourneyUtils {
	
	public final static int req_code_login = 11536;
	
	/** 处理来自制作按钮被触发时的事件 
	 * @return  boolean 如果是true，则调用者中断其继续点击事件*/
	public static boolean handleMakeEvent(Context context){
		boolean interrupt = false;
		
		int status = SPUtilsLoginStatus.getUserLoginStatus();
		
		//如果是没有登录
		if(status == SPUtilsLoginStatus.USER_NOLOGIN){
			DBUserJourneyUtils dbJourneyUtils = DBUserJourneyUtils.getInstance();
			// 未登录时本地用户行程达到3个，中断
			if(dbJourneyUtils.getUserJourneyTableCount() >= 3){
				interrupt = true;
			}
		}
		
		return interrupt;
	}

}
