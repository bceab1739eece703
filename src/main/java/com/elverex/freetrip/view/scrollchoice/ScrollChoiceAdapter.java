/*
 * Abstract item source for ScrollChoiceView, which reads getCount and calls getView once per
 * position to build each choice cell.
 */
package com.elverex.freetrip.view.scrollchoice;

import android.view.View;
import android.view.ViewGroup;

public abstract class ScrollChoiceAdapter {
	public abstract int getCount();

	public abstract Object getItem(int position);

	public abstract long getItemId(int position);

	public abstract View getView(int position, View convertView, ViewGroup parent);
}
