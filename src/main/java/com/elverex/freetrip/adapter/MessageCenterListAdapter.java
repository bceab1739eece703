/*
 * Backs the message center list of push messages, tracking read state and the creation date for
 * each row. Callers append pages with addDatas, delete with remove, and flip the read flag with
 * setReadState. Each of these edits the one shared list and then refreshes the list view. getView
 * reuses rows through a MessageAdapterHolder kept in the view tag.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.TimesUtils;
import com.up.freetrip.domain.push.PushMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterListAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list, so the list view shows no rows until addDatas runs, and later calls
	 * append instead of replacing.
	 */
	private List<PushMessage> mMessages = new ArrayList<PushMessage>();

	private Context mContext;
	private LayoutInflater mInflater;

	public MessageCenterListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void addDatas(List<PushMessage> messagesList) {
		mMessages.addAll(messagesList);
		notifyDataSetChanged();
	}

	/**
	 * Positions are list indexes, so removing one shifts every later message up by one.
	 */
	public void remove(int position) {
		mMessages.remove(position);
		notifyDataSetChanged();
	}
	
	/**
	 * Writes 1 for read and 0 for unread on the stored message itself, which getView then reads
	 * back.
	 */
	public void setReadState(int position, boolean read) {
		PushMessage pushMessage = mMessages.get(position);
		if (read) {// 已读
			pushMessage.setHasRead(1);
		} else {// 未读
			pushMessage.setHasRead(0);
		}
		mMessages.set(position, pushMessage);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMessages == null ? 0 : mMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageAdapterHolder messageHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_message_center_list,
					null);
			messageHolder = new MessageAdapterHolder(convertView);
			convertView.setTag(messageHolder);
		} else {
			messageHolder = (MessageAdapterHolder) convertView.getTag();
		}
		PushMessage pushMessage = mMessages.get(position);
		int hasRead = pushMessage.getHasRead();
		// A hasRead value other than 0 or 1 is drawn like a read message, with no dot and a
		// lighter title.
		if (hasRead == 1) {
			messageHolder.indicator.setVisibility(View.INVISIBLE);
			messageHolder.tvTitle.setTextColor(mContext.getResources()
					.getColor(R.color.black_a8a8a8));
		} else if (hasRead == 0) {
			messageHolder.indicator.setVisibility(View.VISIBLE);
			messageHolder.tvTitle.setTextColor(mContext.getResources()
					.getColor(R.color.black_5e5e5e));
		} else {
			messageHolder.indicator.setVisibility(View.INVISIBLE);
			messageHolder.tvTitle.setTextColor(mContext.getResources()
					.getColor(R.color.black_a8a8a8));
		}
		String title = pushMessage.getDescription();
		// An empty description collapses the title row with GONE rather than leaving a blank line.
		if (TextUtils.isEmpty(title)) {
			messageHolder.tvTitle.setVisibility(View.GONE);
		} else {
			messageHolder.tvTitle.setVisibility(View.VISIBLE);
			messageHolder.tvTitle.setText(title);
		}

		// The creation time is shown as a day only, in yyyy-MM-dd form; if formatting yields an
		// empty string, the date view is hidden.
		String data = TimesUtils.getTimeFormat(pushMessage.getCreateTime(),
				"yyyy-MM-dd");
		if (TextUtils.isEmpty(data)) {
			messageHolder.tvData.setVisibility(View.GONE);
		} else {
			messageHolder.tvData.setVisibility(View.VISIBLE);
			messageHolder.tvData.setText(data);
		}
		return convertView;
	}

	class MessageAdapterHolder {
		View indicator;
		TextView tvTitle;
		TextView tvData;

		public MessageAdapterHolder(View view) {
			indicator = view.findViewById(R.id.itemMessageListUnReadIndicator);
			tvTitle = (TextView) view.findViewById(R.id.itemMessageListTitle);
			tvData = (TextView) view.findViewById(R.id.itemMessageListData);
		}
	}
}
