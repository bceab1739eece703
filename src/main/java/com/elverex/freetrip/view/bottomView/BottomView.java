/*
 * A bottom bar that lists the items of a BottomViewAdapter in a horizontal list with a count, plus
 * optional previous and next text buttons. Setting an adapter registers a data observer, and each
 * change or invalidation reruns updateBottomView. That method shows the bar while the adapter has
 * items and hides it otherwise. Clicks on the buttons and on list items go to the listeners set by
 * the caller; list clicks carry the adapter item at that position.
 */
package com.elverex.freetrip.view.bottomView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.view.horizontalView.HorizontalListView;

public class BottomView extends RelativeLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private HorizontalListView mHorizontalLv;
	private TextView mTxtPre, mTxtNext;
	private BottomViewAdapter mAdapter = null;
	private TextView mTxtTips;
	private OnItemViewClickListener mOnItemViewClick;
	private OnTextViewClickListener mOnTextViewClick;
	private View mBgView;
	private TextView mTxtSelectNumber;
	private TextView mTxtSelectDescription;

	public interface OnTextViewClickListener {
		public void onPreTextViewClick();

		public void onNextTextViewClick();
	}

	public BottomView(Context context) {
		this(context, null);
	}

	public BottomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Passing this as the parent attaches the layout to this view, so the lookups below
		// resolve inside it.
		View view = View.inflate(context, R.layout.layout_bottom_view, this);
		mHorizontalLv = (HorizontalListView) view
				.findViewById(R.id.bottom_view_tv_horizontalLv);
		mHorizontalLv.setOnItemClickListener(this);
		mHorizontalLv.setVisibility(View.GONE);
		mTxtPre = (TextView) view.findViewById(R.id.bottom_view_tv_pre);
		mTxtNext = (TextView) view.findViewById(R.id.bottom_view_tv_next);
		mTxtTips = (TextView) view.findViewById(R.id.bottom_view_tv_tips);
		mBgView = this.findViewById(R.id.bottom_root_bg);

		mTxtPre.setOnClickListener(this);
		mTxtNext.setOnClickListener(this);
		mTxtSelectNumber = (TextView) view.findViewById(R.id.bottom_view_left_number_select);
		mTxtSelectDescription = (TextView) view.findViewById(R.id.bottom_view_left_description);

		// The bar starts hidden, and only updateBottomView makes it and the list visible.
		this.setVisibility(View.GONE);
	}

	public void setOnTextViewClickListener(OnTextViewClickListener l) {
		mOnTextViewClick = l;
	}
	
	public void setTextLeftDescription(String desc){
		mTxtSelectDescription.setText(desc);
	}

	/**
	 * 设置上一个和下一个的可见性。
	 * 
	 * @param isPreAvailable
	 *            上一个可用吗
	 * @param isNextAvailable
	 *            下一个可用吗
	 */
	public void setPreAndNextAvailable(boolean isPreAvailable,
			boolean isNextAvailable) {
		// Unavailable buttons use GONE rather than INVISIBLE, so they give up their space in the
		// layout.
		if (isPreAvailable) {
			setVisible(mTxtPre);
		} else {
			setInVisible(mTxtPre);
		}

		if (isNextAvailable) {
			setVisible(mTxtNext);
		} else {
			setInVisible(mTxtNext);
		}
	}

	private void setVisible(TextView tv) {
		tv.setVisibility(VISIBLE);
	}

	private void setInVisible(TextView tv) {
		tv.setVisibility(GONE);
	}

	public void setOnItemViewClickListener(OnItemViewClickListener l) {
		mOnItemViewClick = l;
	}

	/**
	 * A null adapter is ignored and the current one stays. The old adapter's observer is removed
	 * before the swap so it stops driving updates here. Registering does not refresh the bar; that
	 * waits for the adapter's next change notification or a direct updateBottomView call.
	 */
	public void setAdapter(BottomViewAdapter adapter) {
		if (adapter != null) {
			if (mAdapter != null) {
				mAdapter.unregisterDataSetObserver(mDataObserver);
			}
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(mDataObserver);
			mHorizontalLv.setAdapter(mAdapter);
		}
	}

	public BottomViewAdapter getAdapter() {
		return mAdapter;
	}

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			updateBottomView();
		}

		@Override
		public void onInvalidated() {
			updateBottomView();
		}
	};

	/**
	 * Requires an adapter to be set. For example, 3 items hide the tips, show the list and the
	 * bar, and set the number to "3". 0 items show the tips, hide the list and the bar, and set
	 * "0".
	 */
	public void updateBottomView() {
		int count = mAdapter.getCount();
		if (count > 0) {
			mTxtTips.setVisibility(View.GONE);
			mHorizontalLv.setVisibility(View.VISIBLE);
			this.setVisibility(View.VISIBLE);
		} else {
			mTxtTips.setVisibility(View.VISIBLE);
			mHorizontalLv.setVisibility(View.GONE);
			this.setVisibility(View.GONE);
		}
		mTxtSelectNumber.setText(String.valueOf(count));
	}

	public void setTips(String tips) {
		mTxtTips.setText(tips);
	}

	/**
	 * Empty or null text hides the left button and keeps its old text. A drawableResId of -1
	 * clears all compound drawables; any other id is drawn on the left.
	 */
	public void setLeftTextAndDrawable(String txt, int drawableResId) {
		if (TextUtils.isEmpty(txt)) {
			mTxtPre.setVisibility(View.GONE);
		} else {
			mTxtPre.setText(txt);
		}

		if (drawableResId != -1) {
			mTxtPre.setCompoundDrawables(getDrawable(drawableResId), null,
					null, null);
		} else {
			setNoneDrawable(mTxtPre);
		}
	}

	/**
	 * Follows the same rules as the left button, with the icon placed on the right.
	 */
	public void setRightTextAndDrawable(String txt, int drawableResId) {
		if (TextUtils.isEmpty(txt)) {
			mTxtNext.setVisibility(View.GONE);
		} else {
			mTxtNext.setText(txt);
		}
		if (drawableResId != -1) {
			mTxtNext.setCompoundDrawables(null, null,
					getDrawable(drawableResId), null);
		} else {
			setNoneDrawable(mTxtNext);
		}
	}

	private void setNoneDrawable(TextView tv) {
		tv.setCompoundDrawables(null, null, null, null);
	}

	/**
	 * Bounds are set to the drawable's minimum size because setCompoundDrawables draws only
	 * drawables that already have bounds.
	 */
	private Drawable getDrawable(int drawableResId) {
		Drawable d = this.getResources().getDrawable(drawableResId);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		return d;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_view_tv_pre:
			if (mOnTextViewClick != null) {
				mOnTextViewClick.onPreTextViewClick();
			}
			break;
		case R.id.bottom_view_tv_next:
			if (mOnTextViewClick != null) {
				mOnTextViewClick.onNextTextViewClick();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mOnItemViewClick != null) {
			// The item is read from the adapter at click time, so the listener gets the data
			// currently at that position.
			Object obj = mAdapter.getItem(position);
			mOnItemViewClick.onItemViewClick(obj, position);
		}
	}

	public interface OnItemViewClickListener {
		public void onItemViewClick(Object data, int position);
	}
	
}
