/*
 * A chooser that fills its inner container from a ScrollChoiceAdapter and reports which cell was
 * clicked. setAdapter sets each cell's width to the screen width divided by the column count. It
 * then adds blank spacer views, one view per adapter item, and a second run of blanks. Each added
 * child is mapped in mViewPos to its running slot number. onClick looks up that number and passes
 * it to the registered OnItemClickListener.
 */
package com.elverex.freetrip.view.scrollchoice;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;

import java.util.HashMap;
import java.util.Map;

public class ScrollChoiceView extends LinearLayout implements View.OnClickListener {
	private Context mContext;
	private View mView;
	private TextView mTitleView;
	private LinearLayout mContainer;
	private ScrollChoiceAdapter mAdapter;
	/**
	 * Slot numbers count the leading blanks too, so adapter item i is stored under mBlankCount +
	 * i.
	 */
	private Map<View, Integer> mViewPos = new HashMap<View, Integer>();
	private int mColumCount;
	private int mBlankCount;
	private int mColumWidth;
	private int mScreenWidth;
	private OnItemClickListener mOnClickListener;

	public ScrollChoiceView(Context context) {
		this(context, null);
	}

	public ScrollChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.scroll_choice_view, this, true);
		mTitleView = (TextView) findViewById(R.id.choseTitle);
		mContainer = (LinearLayout) mView.findViewById(R.id.choice_layout);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setTitle(String t) {
		mTitleView.setText(t);
	}

	public void setAdapter(ScrollChoiceAdapter adapter, int colNum) {
		this.mAdapter = adapter;
		int pos = 0;
		this.mColumCount = colNum;
		// colNum must be positive, since 0 throws ArithmeticException here. Example: colNum 5
		// gives 2 blanks on each side, and colNum 4 also gives 2.
		mBlankCount = mColumCount / 2;
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		// Example: a 1080-pixel-wide screen with 5 columns gives 216-pixel cells, and with 7
		// columns 1080/7 rounds to 154.
		mColumWidth = Math.round(mScreenWidth * 1.0f / mColumCount);
		// Clearing both the children and the map lets setAdapter be called again without stale
		// views or slot numbers.
		mContainer.removeAllViews();
		mViewPos.clear();

		pos = initBlankViews(pos);
		pos = initItemViews(pos);
		// The trailing blanks continue the numbering, and the position they return is not needed.
		initBlankViews(pos);
	}

	private int initBlankViews(int pos) {
		for (int i = 0; i < mBlankCount; i++) {
			View view = new View(mContext);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mColumWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(lp);
			mContainer.addView(view);
			mViewPos.put(view, pos++);
		}
		return pos;
	}

	private int initItemViews(int pos) {
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View v = mAdapter.getView(i, null, mContainer);
			// getView must return a view that already has layout params; only the width is
			// replaced, and the adapter's height is kept.
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			lp.width = mColumWidth;
			v.setLayoutParams(lp);
			// Only item views get this listener, so blank spacers never report clicks.
			v.setOnClickListener(this);
			mContainer.addView(v);
			mViewPos.put(v, pos++);
		}
		return pos;
	}

	@Override
	public void onClick(View v) {
		if (mOnClickListener != null) {
			// The slot passed here includes the leading blanks, so the adapter index is pos minus
			// mBlankCount.
			mOnClickListener.onClick(v, mViewPos.get(v));
		}
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		this.mOnClickListener = l;
	}

	public interface OnItemClickListener {
		void onClick(View v, int pos);
	}
}
