/*
 * Shows images from CachedImageLoader through two stacked ImageViews, so a new image loads into
 * the hidden view while the current one stays visible. updateDisplay cancels the previous URL's
 * request and starts the new one into the back view with this view as listener. On success the
 * optional DisplayBufferListener sees the front and back views, then switchBuffer raises the back
 * view and swaps the two references. mIsFirstBufferInFront records which physical view is
 * currently in front.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.cache.CachedImageLoader;
import com.elverex.freetrip.util.cache.LoadCacheImageTask;

public class DoubleBufferImageView extends RelativeLayout implements LoadCacheImageTask.OnLoadCachedImageListener{
    private final static String TAG = DoubleBufferImageView.class.getName();

    public interface DisplayBufferListener {
        public void onDisplayBufferChange(ImageView front, ImageView back);
    }

    private Context mContext;
    private ImageView mIvFront;
    private ImageView mIvBack;
    private ImageView mIvBuffer1;
    private ImageView mIvBuffer2;
    private String mLastUrl;
    /**
     * True when mIvBuffer1 is the front view; kept in step with mIvFront and mIvBack by
     * switchBuffer.
     */
    private boolean mIsFirstBufferInFront;

    private DisplayBufferListener mDisplayBufferListener;

    public DoubleBufferImageView(Context context) {
        this(context, null);
    }

    public DoubleBufferImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleBufferImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.double_buffer_image, this, true);
        mIvBuffer1 = (ImageView) root.findViewById(R.id.buffer1);
        mIvBuffer2 = (ImageView) root.findViewById(R.id.buffer2);
        mIvFront = mIvBuffer1;
        mIvBack = mIvBuffer2;
        mIsFirstBufferInFront = true;
    }

    /**
     * Applies only to buffer1, the view that starts in front.
     */
    public void setOnLoadingRes(int res) {
        mIvBuffer1.setBackgroundResource(res);
    }

    public void setDisplayBufferListener(DisplayBufferListener l) {
        this.mDisplayBufferListener = l;
    }

    /**
     * switch the order of two imageview buffers .
     */
    private void switchBuffer() {
        // The view that just received the new image moves to the top of this layout's drawing
        // order; the references then swap so the old front becomes the target of the next load.
        mIvBack.bringToFront();
        if (mIsFirstBufferInFront) {
            mIvFront = mIvBuffer2;
            mIvBack = mIvBuffer1;
            mIsFirstBufferInFront = false;
        } else {
            mIvFront = mIvBuffer1;
            mIvBack = mIvBuffer2;
            mIsFirstBufferInFront = true;
        }
    }

    /**
     * first display the back buffer,after the render task complete,switch two buffers .
     */
    public void updateDisplay(String cacheDir, String url, CachedImageLoader.DisplayOption dispOpt) {

        // The previous request is cancelled before the new URL is recorded and requested.
        CachedImageLoader.getInstance().cancel(mLastUrl);
        mLastUrl = url;
        CachedImageLoader.getInstance().displayImage(cacheDir, url, mIvBack, this, dispOpt);
    }

    @Override
    public void onLoadCachedImageSuccess(Bitmap bmp, String url) {
        // Called before the swap, so front still shows the old image and back holds the new one.
        if (mDisplayBufferListener != null) {
            mDisplayBufferListener.onDisplayBufferChange(mIvFront, mIvBack);
        }
        // Each success swaps once; two successes in a row leave buffer1 in front again.
        switchBuffer();
    }

    /**
     * On failure nothing swaps, so the old front image stays visible.
     */
    @Override
    public void onLoadCachedImageFailed(String url) {
    }

}
