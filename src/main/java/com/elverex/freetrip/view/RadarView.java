/*
 * Plots tagged items as point bitmaps on a circular radar image, rotated so the current heading
 * points up and scaled so the chosen range reaches the radar's edge. Callers pass items, heading
 * and optionally range through setRadarPoint, which triggers a redraw; onDraw then skips
 * filtered-out types and items farther away than the range.
 */
package com.elverex.freetrip.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ImageView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.http.PostLoader;
import com.elverex.freetrip.view.tag.AbsTagItem;

import java.util.Map;

public class RadarView extends ImageView {
	private SparseArray<AbsTagItem> lPoints;
	private float mYaw;
	private int mRange;
	private Paint mPaint = new Paint();
	private Bitmap mPointBitmap;
	private int mRadarRadius;
	private int mPointRadius;
	/**
	 * Types mapped to false are hidden; types absent from the map, or all types when the map is
	 * null, are drawn.
	 */
	private Map<PostLoader.PostType, Boolean> mFilterMap;

	public RadarView(Context context) {
		super(context);
		initView();
	}

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		final Bitmap radarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_radar);
		// Point coordinates are computed against this radius, with the radar centre at (radius,
		// radius).
		mRadarRadius = (radarBitmap.getWidth()) / 2;
		mPointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_radar_point);
		mPointRadius = mPointBitmap.getWidth() / 2;
		mRange = 10000;
	}

	public void setFilterMap(Map<PostLoader.PostType, Boolean> map) {
		this.mFilterMap = map;
	}

	public void setRange(int range) {
		this.mRange = range;
	}

	/**
	 * Reuses the last range set, which starts at 10000.
	 */
	public void setRadarPoint(SparseArray<AbsTagItem> items, float yaw) {
		setRadarPoint(items, yaw, mRange);
	}

	public void setRadarPoint(SparseArray<AbsTagItem> items, float yaw, int range) {
		this.lPoints = items;
		this.mYaw = yaw;
		this.mRange = range;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (lPoints != null) {
			for (int i = 0; i < lPoints.size(); i++) {
				AbsTagItem item = lPoints.valueAt(i);
				PostLoader.PostType type = item.getType();
				if (mFilterMap != null && mFilterMap.containsKey(type)) {
					boolean isAllow = mFilterMap.get(type);
					if (!isAllow) {
						continue;
					}
				}
				// Place the point on the radar relative to the current heading, scaled by range
				float degX = item.getDegree() - mYaw;
				float r = item.getDistance();
				if (r <= mRange) {
					// Example: radius 100, distance 5000, range 10000 and degX 90 give x =
					// 100*0.5*1 + 100 = 150 and y = 100, halfway to the right edge; degX 0 gives x
					// = 100, y = 50, straight up.
					final float x = (float) (mRadarRadius * r / mRange * Math.sin(degX / 180 * Math.PI)) + mRadarRadius;
					final float y = -(float) (mRadarRadius * r / mRange * Math.cos(degX / 180 * Math.PI)) + mRadarRadius;
					if (Math.abs(degX) < 20) {
						// Offsetting by the point radius centres the point bitmap on (x, y).
						canvas.drawBitmap(mPointBitmap, x - mPointRadius, y - mPointRadius, mPaint);
					} else {
						canvas.drawBitmap(mPointBitmap, x - mPointRadius, y - mPointRadius, mPaint);
					}
				}
			}
		}
	}
}
