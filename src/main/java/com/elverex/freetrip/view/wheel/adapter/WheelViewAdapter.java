package com.elverex.freetrip.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Android view based Wheel adapter interface.
 */
public interface WheelViewAdapter {

	/**
	 * Gets items count
	 * 
	 * @return The count of wheel items
	 */
	int getItemsCount();

	/**
	 * Gets a wheel item view
	 * 
	 * @param index
	 *            The item index
	 * @param convertView
	 *            The old view to reuse if possible. Note: You should check that
	 *            this view is non-null and of an appropriate type before using.
	 *            If it is not possible to convert this view to display the
	 *            correct data, this method can create a new view
	 * @param parent
	 *            The parent that this view will eventually be attached to
	 * @return The wheel item view
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Updates an item view depending on whether it is the current item
	 */
	public void updateItem(View view, boolean isCurrent);

	/**
	 * register listener that will allow you to handle changes in the data state
	 * 
	 * @param observer
	 *            The state observer to register
	 * @see DataSetObserver
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * remove observer so it no longer receives state change notification.
	 * 
	 * @param observer
	 *            The state observer to unregister
	 * @see DataSetObserver
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * Gets a view for an empty wheel item
	 * 
	 * @return The empty item view
	 */
	View getEmptyItem(View convertView, ViewGroup parent);

}
