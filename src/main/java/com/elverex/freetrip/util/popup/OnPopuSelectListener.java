package com.elverex.freetrip.util.popup;

import com.elverex.freetrip.object.PlaneMonth;

/**
 * Answers of the flight + hotel filter popups.
 */
public interface OnPopuSelectListener {

	/**
	 * A row of a list popup was chosen; index is its position in the popup's adapter.
	 */
	void onSelect(int index);

	/**
	 * The filter popup was confirmed with a price sort type (-1 for none) and a departure month,
	 * or null when no month is chosen.
	 */
	void onFilter(int priceType, PlaneMonth month);
}
