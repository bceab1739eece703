/*
 * Decodes a raw GIF resource into a Movie and animates it by drawing, on each draw, the frame for
 * the uptime elapsed since mMovieStart, then scheduling the next draw. mCurrentTime keeps the last
 * shown offset, so a pause freezes that frame and a resume continues from it. Measuring asks for
 * the movie's own size plus padding, and drawing scales it to fit and centres it.
 */
package com.elverex.freetrip.view.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF resource in a loop, scaled to fit the view. It plays as soon as a resource is set;
 * setPaused(true) holds the current frame.
 */
public class GifView extends View {

	private Movie mMovie;
	/**
	 * 0 means the clock is not anchored yet; the next playing onDraw sets it to the current
	 * uptime.
	 */
	private long mMovieStart;
	private int mCurrentTime;
	private boolean mPaused;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie draws only on a software canvas
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setMovieResource(int resId) {
		InputStream is = getResources().openRawResource(resId);
		mMovie = Movie.decodeStream(is);
		try {
			// A failed close is ignored, since the movie is already decoded by then.
			is.close();
		} catch (IOException e) {
		}
		// Resetting both makes the new movie start from its first frame.
		mMovieStart = 0;
		mCurrentTime = 0;
		requestLayout();
		invalidate();
	}

	public void setPaused(boolean paused) {
		if (mPaused && !paused) {
			// 从暂停的那一帧继续播放
			mMovieStart = SystemClock.uptimeMillis() - mCurrentTime;
		}
		mPaused = paused;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = mMovie.width() + getPaddingLeft() + getPaddingRight();
		int height = mMovie.height() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
			return;
		}
		if (!mPaused) {
			long now = SystemClock.uptimeMillis();
			if (mMovieStart == 0) {
				mMovieStart = now;
			}
			// A movie reporting no duration would make the modulo divide by zero, so 1000 ms is
			// used instead.
			int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
			mCurrentTime = (int) ((now - mMovieStart) % duration);
		}
		mMovie.setTime(mCurrentTime);

		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// Example: a 200x100 GIF in 300x300 content gives min(1.5, 3) = 1.5, so it is drawn
		// 300x150 and shifted down 75 to centre it.
		float scale = Math.min(contentWidth / (float) mMovie.width(),
				contentHeight / (float) mMovie.height());
		canvas.save();
		canvas.translate(getPaddingLeft() + (contentWidth - mMovie.width() * scale) / 2,
				getPaddingTop() + (contentHeight - mMovie.height() * scale) / 2);
		canvas.scale(scale, scale);
		mMovie.draw(canvas, 0, 0);
		canvas.restore();

		// Only a playing, visible view schedules another frame; otherwise drawing stops until
		// something invalidates it.
		if (!mPaused && getVisibility() == VISIBLE) {
			postInvalidateOnAnimation();
		}
	}
}
