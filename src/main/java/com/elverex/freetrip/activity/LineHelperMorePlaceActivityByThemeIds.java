/*
 * Lists the top themes named in a push message. The message from the intent is expanded through
 * MessageContentLoader. The ids of its top-theme main items are posted to the server, and the
 * returned theme array goes to the parent's list through setDataList. Control runs getThemeDatas,
 * then onSuccessMessageContent, then getMainItems, then onHttpRequestSuccess. The loading view
 * shown at the start is dismissed on either failure callback or when the item request answers.
 */
package com.elverex.freetrip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.http.HttpDataTask;
import com.elverex.freetrip.util.JsonUtils;
import com.elverex.freetrip.util.push.MessageContentLoader;
import com.up.freetrip.domain.metadata.Theme;
import com.up.freetrip.domain.push.MainItem;
import com.up.freetrip.domain.push.MessageContent;
import com.up.freetrip.domain.push.PushMessage;

import java.util.ArrayList;
import java.util.List;

public class LineHelperMorePlaceActivityByThemeIds extends LineHelperMorePlaceActivity implements MessageContentLoader.OnFinishRequestMessageContent {

	public static final String KEY_MSG_CONTENT = "_keyMsgContent";
	private static final int FLAG_GET_SPEMCEl_THEMES = 101;
	private PushMessage mPushMessage;
	private MessageContent mMessageContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// Read before super.onCreate so the message is already set if the parent's creation path
		// calls getThemeDatas, which hands it to the loader.
		mPushMessage = (PushMessage) intent.getSerializableExtra(KEY_MSG_CONTENT);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void getThemeDatas() {
		mLoadingView.show();
		new MessageContentLoader(this).sendRequestMessageContent(mContext, mPushMessage);
	}
	
	@Override
	public void onSuccessMessageContent(MessageContent messageContent) {
		mMessageContent = messageContent;
		getMainItems();
	}
	
	@Override
	public void onFailedMessageContent() {
		mLoadingView.dismiss();
	}
	
	/**
	 * Keeps only items of type ITEM_TYPE_TOP_THEME, so items typed top, other, top give a posted
	 * list of two ids; when none match, the empty list is still serialized and posted.
	 */
	private void getMainItems(){
		List<Long> itemIds = new ArrayList<Long>();
		List<MainItem> mainItems = mMessageContent.getMainItems();
		for (MainItem mainItem : mainItems) {
			int itemType = mainItem.getItemType();
			if (itemType == MainItem.ITEM_TYPE_TOP_THEME) {
				long itemId = mainItem.getItemId();
				itemIds.add(itemId);
			}
		}
		HttpDataTask task = new HttpDataTask(HttpConnection.HttpMethod.POST, "/item/items/type", mContext, FLAG_GET_SPEMCEl_THEMES);
		task.addParam("jsonItemIds", JsonUtils.bean2json(itemIds));
		task.addParam("type", MainItem.ITEM_TYPE_TOP_THEME);
		task.setOnTaskFinishListener(this);
		task.execute();
	}

	@Override
	public void onHttpRequestSuccess(int resultCode, int httpCode, Object desc, Object flag) {
		super.onHttpRequestSuccess(resultCode, httpCode, desc, flag);
		mLoadingView.dismiss();
		String result = (String) desc;
		// The flag picks this request's answer out of everything reaching the shared callback; an
		// empty body leaves the list unchanged.
		if ((Integer) flag == FLAG_GET_SPEMCEl_THEMES) {
			if (!TextUtils.isEmpty(result)) {
				Theme[] themes = JsonUtils.json2bean(result, Theme[].class );
				setDataList(themes);
			}
		}
	}

	@Override
	public void onHttpRequestFailed(int resultCode, int httpCode, Object desc, Object flag) {
		super.onHttpRequestFailed(resultCode, httpCode, desc, flag);
		mLoadingView.dismiss();
	}

	@Override
	public void onClickHeadLeft() {
		// Back does not finish this screen but opens the main screen with the line-help tab
		// preselected through PREINDEX.
		Intent intent = new Intent(mContext, MainActivity.class);
		intent.putExtra(MainActivity.PREINDEX, MainActivity.TAB_IDX_LINE_HELP);
		mContext.startActivity(intent);
	}

	@Override
	public void onClickRight() {
		
	}

}
