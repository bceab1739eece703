/*
 * A title bar with a back area on the left, a centred text and an optional right image, inflated
 * from a layout into this view. Taps on the back or right area are forwarded to one optional
 * listener. The setters change the text, the colour and the images after construction.
 */
package com.elverex.freetrip.view.headeritem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;

public class CustomerTitleView extends RelativeLayout implements  View.OnClickListener{

	private TextView mTitleMiddleText;
	private ImageView mTitleRightImage;
	private ImageView mTitleBackImage;
	private Context mContext;
	public interface  OnClickCustomizeHeaderListener{
		void onClickHeadLeft();
		void onClickRight();
	}
	private OnClickCustomizeHeaderListener mItemClickListener;
	
	public CustomerTitleView(Context context) {
		this(context,null);
	}
	public CustomerTitleView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	public CustomerTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		init();
	}
	
	private void init(){
		  // Passing this with attachToRoot true adds the inflated layout as children of this view,
		  // so the returned view is this view itself.
		  View view = LayoutInflater.from(this.mContext).inflate(R.layout.customer_title_view, this, true);
		  view.findViewById(R.id.customerTitleBack).setOnClickListener(this);
		  view.findViewById(R.id.customerTitleRight).setOnClickListener(this);
		  mTitleBackImage=(ImageView) view.findViewById(R.id.customerTitleBackImag);
		  mTitleRightImage=(ImageView) view.findViewById(R.id.customerTitleRightImage);
		  mTitleMiddleText=(TextView) view.findViewById(R.id.customerTitleMiddleText);
		  // The right image stays hidden until setRightImage receives a positive resource id.
		  mTitleRightImage.setVisibility(View.GONE);
	}
	
	public void setMiddleText(String txtv){
		// Null and empty text both clear the title, so no earlier text is left on screen.
		if(!TextUtils.isEmpty(txtv)){
			mTitleMiddleText.setText(txtv);
		}else{
			mTitleMiddleText.setText("");
		}
	}
	
	public void setMiddleTextColor(int resid){
		// The argument is a colour value, not a resource id, even though it is named resid.
		mTitleMiddleText.setTextColor(resid);
	}
	
	public void setLeftBackImage(int resId){
		// Ids of zero or below are ignored, and the layout's current image is kept.
		if(resId>0){
			mTitleBackImage.setImageResource(resId);
		}
	}
	
	public void setRightImage(int resId){
		// Making the image visible only for a positive id means one bad id does not reveal an
		// empty image. Once shown, no method here hides it again.
		if(resId>0){
			mTitleRightImage.setVisibility(View.VISIBLE);
			mTitleRightImage.setImageResource(resId);
		}
	}

	@Override
	public void onClick(View v) {
		// Both clickable areas are registered in init. With no listener set, taps do nothing.
		switch (v.getId()) {
		case R.id.customerTitleBack:
			if(null!=mItemClickListener){
				mItemClickListener.onClickHeadLeft();
			}
			break;

		case R.id.customerTitleRight:
			if(null!=mItemClickListener){
				mItemClickListener.onClickRight();
			}
			break;	
		default:
			break;
		}
	}
	
	public void setOnCustomizeHeaderListener(OnClickCustomizeHeaderListener l ){
		mItemClickListener=l;
	}

}
