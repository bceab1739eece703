package com.elverex.freetrip.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elverex.freetrip.R;

/**
 * TextView that shows a text with one part of it in a special colour.
 */
public class TextViewSpan extends TextView {

	private int mSpecialColor;

	public TextViewSpan(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpecialColor = getResources().getColor(R.color.color_f8942c);
	}

	/**
	 * Takes effect from the next setTextStr.
	 */
	public void setSpecialTextColor(int color) {
		mSpecialColor = color;
	}

	/**
	 * Shows text with the first occurrence of special coloured; an empty or absent special part
	 * shows plain text.
	 */
	public void setTextStr(String text, String special) {
		if (text == null) {
			text = "";
		}
		int start = TextUtils.isEmpty(special) ? -1 : text.indexOf(special);
		if (start < 0) {
			setText(text);
			return;
		}
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(mSpecialColor), start,
				start + special.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		setText(span);
	}
}
