/*
 * Turns an incoming PushMessage into a screen, chosen by its numeric type. Type 1001 opens
 * BookingTicketActivity with the content's link, 1006 opens PushBaseActivity with the whole
 * content, and 1008 opens LineHelperMorePlaceActivityByThemeIds with the content. Type 1005 opens
 * JourneyAllActivity for the first main item's id. Each handler does nothing when the content is
 * null, and any other type only shows a debug toast.
 */
package com.elverex.freetrip.push;

import android.content.Context;
import android.content.Intent;

import com.elverex.freetrip.activity.BookingTicketActivity;
import com.elverex.freetrip.activity.LineHelperMorePlaceActivityByThemeIds;
import com.elverex.freetrip.activity.journey.JourneyAllActivity;
import com.elverex.freetrip.activity.push.PushBaseActivity;
import com.elverex.freetrip.util.ToastUtils;
import com.up.freetrip.domain.push.MainItem;
import com.up.freetrip.domain.push.MessageContent;
import com.up.freetrip.domain.push.PushMessage;

import java.util.List;

public class PushEventHandler {
	/**
	 * Every Intent adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started
	 * from a non-Activity context, so this can be a service or application context.
	 */
	private Context mContext;
	
	public PushEventHandler(Context context) {
		mContext = context;
	}
	
	/**
	 * 处理 PushMessage
	 * @param message
	 */
	public void handleEvent(PushMessage message) {

		// message itself must not be null; only its content is null-checked, inside each handler.
		int type = message.getType();
		MessageContent messageContent = message.getContent();
		
		if(type == 1001){
			handleActivityEvent(messageContent);
		}else if(type == 1006){
			handleItemType(messageContent);
		}else if(type == 1008){
			handleThemeAction(messageContent);
		}else if(type == 1005) {
			handleJourneyAction(messageContent);
		} else {
			ToastUtils.toastDebug(mContext, "unknow type");
		}
	}

	private void handleJourneyAction(MessageContent messageContent) {
		if(messageContent != null) {
			List<MainItem> mainItemList = messageContent.getMainItems();
			if (mainItemList != null && mainItemList.size() > 0) {
				// Only the first main item is used. An id of 0 is accepted, while a negative id
				// opens nothing.
				long journeyId = mainItemList.get(0).getItemId();
				
				if(journeyId >= 0){
					Intent intent = new Intent(mContext, JourneyAllActivity.class);
					// in_type 1 and journey_id are the extras passed to JourneyAllActivity for
					// this case.
					intent.putExtra("in_type", 1);
					intent.putExtra("journey_id", journeyId);

					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					mContext.startActivity(intent);
				}
			}
		}
	}

	/**
	 * 处理主题推荐
	 * @param messageContent
	 */
	private void handleThemeAction(MessageContent messageContent){
		if(messageContent != null) {
	
			Intent intent = new Intent(mContext, LineHelperMorePlaceActivityByThemeIds.class);
			intent.putExtra("_keyMsgContent", messageContent);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
		
	}

	private void handleItemType(MessageContent messageContent) {
		if (messageContent != null) {
			Intent intent = new Intent(mContext, PushBaseActivity.class);
			intent.putExtra("pushMessage", messageContent);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);

		}
	}

	private void handleActivityEvent(MessageContent messageContent) {
		if (messageContent != null) {
			String link = messageContent.getLink();
			Intent intent = new Intent(mContext, BookingTicketActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("key_url", link);
			mContext.startActivity(intent);

		}
	}

}
