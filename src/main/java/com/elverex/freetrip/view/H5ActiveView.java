/*
 * A clickable banner that stays hidden until H5ActivityLoader delivers an Activity. startAndGetUrl
 * starts the loader with this view as listener, and onFinish passes the result to
 * setUrlConnection. That method stores the link, loads the cover image into the background view
 * and shows the banner, or hides it when the result is null. A click opens BookingTicketActivity
 * with the stored link under the key_url extra, but only when the link is non-empty.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.loader.H5ActivityLoader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.up.freetrip.domain.activity.Activity;

public class H5ActiveView extends RelativeLayout implements View.OnClickListener, H5ActivityLoader.OnUrlLoadFinishListener{
	
	private String mGoingUrl;
	private Context mContext;
	private ImageView mImageBackground;

	public H5ActiveView(Context context) {
		super(context);
		init(context);
	}
	
	public H5ActiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public H5ActiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
	}

    private void init(Context context) {
		this.mContext = context;
		// Starts empty so a click before any link arrives does nothing.
		mGoingUrl = "";
		// Hidden until a non-null Activity arrives.
		this.setVisibility(View.GONE);
		this.setOnClickListener(this);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_h5_active, this , true);
		mImageBackground = (ImageView) view.findViewById(R.id.h5ActivityImage);
	}

    public void startAndGetUrl() {
        new H5ActivityLoader().load(mContext, this);
    }

	public void setUrlConnection(Activity act) {
		if (act != null) {
			mGoingUrl = act.getLink();
			// The cover URL goes through FileUtils.getFullUrl first; the banner is shown at once,
			// before the image has loaded.
			loadImage(FileUtils.getFullUrl(act.getCoverUrl()));
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.GONE);
		}
	}
	
	private void loadImage(String url){
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// A null bitmap leaves the background image unchanged.
				if(loadedImage != null){
					mImageBackground.setImageBitmap(loadedImage);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if(!TextUtils.isEmpty(mGoingUrl)){
			Intent intent = new Intent(mContext, BookingTicketActivity.class);
			intent.putExtra("key_url", mGoingUrl);
			mContext.startActivity(intent);
		}
	}

	@Override
	public void onFinish(Activity act) {
		setUrlConnection(act);
	}

}
