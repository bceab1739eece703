package com.elverex.freetrip.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.MainActivity;

/**
 * Function：初始导航 Fragment
 */
@SuppressLint("ValidFragment")
public class InitViewPagetFragment extends Fragment implements View.OnClickListener{
	
	private static final String KEY_POSITION = "position";

	private int position;
	
	/**
	 * Position picks the background page: 0 to 3 map to page_one through page_four. It is kept in
	 * the arguments too, so a page that the system recreates keeps it.
	 */
	public InitViewPagetFragment(int position) {
		super();
		this.position = position;
		Bundle args = new Bundle();
		args.putInt(KEY_POSITION, position);
		setArguments(args);
	}

	/**
	 * The system recreates a page with the no-argument constructor; onCreateView then takes the
	 * position from the arguments.
	 */
	public InitViewPagetFragment() {
		
	}

	// 背景资源都来自 drawable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			position = getArguments().getInt(KEY_POSITION);
		}
		View view = inflater.inflate(R.layout.initial_viewpager, null);
		ImageView init_Bg = (ImageView) view.findViewById(R.id.init_Bg);
		
		switch (position) {
		case 0:
			init_Bg.setBackgroundResource(R.drawable.page_one);
			break;
		case 1:
			init_Bg.setBackgroundResource(R.drawable.page_two);
			break;
		case 2:
			init_Bg.setBackgroundResource(R.drawable.page_three);
			break;
		case 3:
			init_Bg.setBackgroundResource(R.drawable.page_four);
			break;
		// Positions outside 0 to 3 leave the image with no background.
		default:
			break;
		}
		view.findViewById(R.id.skipMainActivity).setOnClickListener(this);
		View go = view.findViewById(R.id.skipMainActivityGo);
		go.setOnClickListener(this);
		// 最后一页才显示进入按钮
		go.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both skip views open MainActivity the same way.
		case R.id.skipMainActivity:
		case R.id.skipMainActivityGo:
			Intent intent = new Intent(getActivity(),MainActivity.class);  
			startActivity(intent);
			break;
		default:
			
			break;
		}
		
	}
	
}
