package com.elverex.freetrip.view.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.SpotUtils;
import com.elverex.freetrip.util.StringUtils;
import com.up.freetrip.domain.metadata.Category;

/**
 * A POI tag whose findViews inflates its own layout instead of using the base findSubViews path,
 * and sets the title, a distance label and a background chosen by category. Its overrides keep
 * distance handling to a single threshold on the info layout. Several base hooks are left empty
 * here, so distance text toggling and sub-view clicks have no effect.
 */
public class PoiTagItem extends AbsTagItem {

	private ImageView mImage;
	private TextView mText;
	
	public PoiTagItem(Context context) {
		super(context);
	}

	@Override
	public void findViews() {
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		int layoutId = R.layout.poi_tag_item_right;
		
		// Only the root view gets a click listener; no avatar is wired, so the base findViews flow
		// is not used.
		mView = inflater.inflate(layoutId, null);
		mView.setOnClickListener(this);
		
		mText = (TextView) mView.findViewById(R.id.poiTagItemText);
		TextView detail = (TextView) mView.findViewById(R.id.poiTagItemDetail);
		// This is set before the post check, so later setPost calls recompute position even if no
		// post was present here.
		isInitialed = true;

		if (mPost != null) {
			
			String str = SpotUtils.getSpotTitle(mPost);			
			if (str != null && !str.equalsIgnoreCase("")) {
				// Titles longer than 5 characters are cut by StringUtils.cutLongString. An empty
				// or null title falls back to the post description.
				if (str.length() > 5) {
					String shortStr = StringUtils.cutLongString(str, 5);
					mText.setText(shortStr);
				} else {
					mText.setText(str);
				}
				
			}else {
				mText.setText(mPost.getDescription());
			}
			
			detail.setText(StringUtils.getDistanceString(getDistance()));
			// mLayout is assigned only when a post exists; without it, onDistanceChanged does
			// nothing.
			mLayout = mView.findViewById(R.id.poiTagItemInfo);
			
			onDistanceChanged();
			mView.setAnimation(animation);
			
			// category type codes: play, hotel, traffic, food
			switch (mCategory != null ? mCategory.getType() : 0) {

			case Category.TYPE_SCENE:
				mView.setBackgroundResource(R.drawable.btn_flow_play);
				break;
			case Category.TYPE_HOTEL:
				mView.setBackgroundResource(R.drawable.btn_flow_hotel);
				break;
			case Category.TYPE_AIRPORT:
				mView.setBackgroundResource(R.drawable.btn_flow_traffic);
				break;

			case Category.TYPE_RESTAURANT:
				mView.setBackgroundResource(R.drawable.btn_flow_food);
				break;

			default:
				break;
			}

		}
		
		
	}
	
	/**
	 * This replaces the base image loading: it only applies the play background when no category
	 * was set.
	 */
	@Override
	public void loadImage() {
		if (mPost != null) {
			if(mCategory == null){
				mView.setBackgroundResource(R.drawable.btn_flow_play);
			}
		}
	}

	@Override
	protected void onDistanceChanged() {
		if (mLayout != null) {
			// Beyond 9000 the info layout is hidden and the tag counts as shrunken. This ignores
			// showDistance and the shared shrink range.
			if (mDistance > 9000) {
				mLayout.setVisibility(View.GONE);
				isShrunken = true;
			} else {
				mLayout.setVisibility(View.VISIBLE);
				isShrunken = false;
			}
		}
	}

	@Override
	protected void onSubViewClick(View v) {
		
		
	}

	@Override
	public void findSubViews() {
		
	}

	@Override
	public void loadSubViewImage() {
		
	}

	/**
	 * Left empty, so showDistance never changes here and the distance label keeps whatever
	 * findViews set.
	 */
	@Override
	public void showDistance(boolean show) {
		
	}
}
