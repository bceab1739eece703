/*
 * Lists airlines as rows of a name and a checkbox. A click writes the new state into that row's
 * AirLines item and reports it through OnChangeListener. When a non-empty list of selected codes
 * was passed in, it decides what each box shows: a row is checked exactly when its code is in that
 * list.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.object.AirLines;

import java.util.List;

public class ChoiceFlightConditionAdapter extends BaseAdapter {

	private List<AirLines> mAirLines;
	private List<String>   mChoiceAirLinesCode;
	private LayoutInflater mInflater;
	private OnChangeListener mListener;
	
	/**
	 * Receives the box's new state, the row index and the item that was just updated.
	 */
	public interface OnChangeListener{
		void onChange(boolean isChecked, int position,AirLines airLine);
	}
	
	public ChoiceFlightConditionAdapter(Context context, List<AirLines> airlines, OnChangeListener l,List<String> codes){
		mAirLines = airlines;
		mInflater = LayoutInflater.from(context);
		mListener = l;
		mChoiceAirLinesCode = codes;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is not asked for any.
		return mAirLines == null ? 0 : mAirLines.size();
	}

	@Override
	public Object getItem(int position) {
		return mAirLines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored. Each row therefore gets
		// its own listener bound to its own position and item.
		View view = mInflater.inflate(R.layout.item_choice_flight_condition, null);
		TextView name = (TextView) view.findViewById(R.id.item_filght_condition_text);
		final CheckBox cb = (CheckBox) view.findViewById(R.id.item_filght_condition_cb);
       final int index = position;
        final AirLines line = mAirLines.get(position);
		name.setText(line.getName());
		cb.setChecked(line.isChecked());

        cb.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The listener is set only on the checkbox, so this id test always passes for
                // clicks on it.
                if(v.getId() == R.id.item_filght_condition_cb){
                    boolean isChecked = ((CheckBox)v).isChecked(); 
                    line.setChecked(isChecked);
                    if(mListener != null){
                        mListener.onChange(isChecked, index,line);
                    }
                }
            }
        });
		//对选定的航空公司进行标注选定
        if(mChoiceAirLinesCode!=null&&mChoiceAirLinesCode.size()>0){
            //如果包含code则证明选中 反之没选中
            if(mChoiceAirLinesCode.contains(line.getCode())){
                // Only the box is changed here; the AirLines item keeps its own checked flag. The
                // item and the box can disagree until the user clicks.
                cb.setChecked(true);
             }else{
                cb.setChecked(false);
            }
        }
		
		return view;
	}
}
