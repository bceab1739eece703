package com.elverex.freetrip.view;

import android.view.View;

/**
 * 仿ListView的OnItemClickListener实现类似接口
 */
public interface OnRecyclerViewItemClickListener {
	/**
	 * 点击事件
	 * @param ordinal
	 * 				序号
	 */
	void onItemClick(View view , int ordinal);
	/**
	 * 长按事件  
	 * @param ordinal
	 * 				序号
	 */
	void onItemLongClick(View view , int ordinal);
}
