/*
 * Shows one tag view per spot over the screen, placed by where the device points and by each
 * spot's distance, next to the radar view inflated from the layout. addPost gives each new tag a
 * pitch slot so that tags facing nearly the same yaw do not overlap, and stores it in mTagItems
 * under an increasing key. updatePosition refreshes every item against the user's location, and
 * updateDirection moves, scales and shows or hides the tag views for the current yaw and pitch.
 * init must run before addPost, because the slot count and slot sizes it sets are used in
 * addPost's slot search.
 */
package com.elverex.freetrip.view.tag;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.elverex.freetrip.R;
import com.elverex.freetrip.http.PostLoader;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.util.UPPostUtils;
import com.elverex.freetrip.view.RadarView;
import com.nineoldandroids.view.ViewHelper;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.Direction;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

import java.util.Map;

public class TagLayout extends RelativeLayout {
	/**
	 * Degrees of pitch and of yaw that half the screen's sine projection spans in updateDirection.
	 */
	public static final float PITCH_PER_SCREEN = (float) 60.0;
	public static final float YAW_PER_SCREEN = (float) 45.0;
	private Context mContext;
	private RadarView mRadarView;
	private SparseArray<AbsTagItem> mTagItems = new SparseArray<AbsTagItem>();
	private AbsTagItem.OnItemClickListener mItemClickListener;
	/**
	 * Keys start at 1 and clear resets them to 1; the added-first path of addPost also uses the
	 * key as the view id.
	 */
	private int mItemIndex = 1;
	private Position mPosition = null;
	private Map<PostLoader.PostType, Boolean> mFilterMap;

	public TagLayout(Context context) {
		this(context, null);
	}

	public TagLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setOnItemClickListener(AbsTagItem.OnItemClickListener listener) {
		this.mItemClickListener = listener;

		for (int i = 0; i < mTagItems.size(); ++i) {
			mTagItems.valueAt(i).setOnItemClickListener(mItemClickListener);
		}

	}

	private int mPitchCount;
	private float mPitchUnit;
	private float mYawUnit;

	/**
	 * Twelve slots of 12 degrees cover pitch from -90 up to 54; two tags whose yaws differ by less
	 * than 22.5 degrees compete for the same slots.
	 */
	public void init() {
		mPitchCount = 12;
		mPitchUnit = 12.0f;
		mYawUnit = 22.5f;
	}

	public TagLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.tag_layout, this, true);
		mRadarView = (RadarView) findViewById(R.id.iv_radar);
	}

	public void setmFilterMap(Map<PostLoader.PostType, Boolean> mFilterMap) {
		this.mFilterMap = mFilterMap;
		if (mRadarView != null) {
			mRadarView.setFilterMap(mFilterMap);
		}
	}

	public void setRange(int range) {
		if (mRadarView != null) {
			mRadarView.setRange(range);
		}
	}

	public int getItemCount() {
		return mTagItems != null ? mTagItems.size() : 0;
	}

	public void clear() {
		int nCount = mTagItems.size();
		for (int i = 0; i < nCount; ++i) {
			AbsTagItem tag = mTagItems.valueAt(i);
			if (tag != null) {
				this.removeView(tag.getView());
			}
		}
		mTagItems.clear();

		// Looks the radar up again and restores its background after the tag views are removed.
		mRadarView = (RadarView) findViewById(R.id.iv_radar);
		mRadarView.setBackgroundResource(R.drawable.ic_radar);
		mItemIndex = 1;
	}

	/*
	 * update global position
	 */

	public void updatePosition(Position position) {
		if (position != null) {
			// The items are only refreshed on the first fix or after a move of at least 50, in the
			// units getPointsDistance returns; smaller moves leave them unchanged.
			if (mPosition == null
					|| !(UPLocationUtils.getPointsDistance(position, mPosition) < 50)) {
				mPosition = position;
				for (int i = 0; i < mTagItems.size(); ++i) {
					AbsTagItem item = mTagItems.valueAt(i);
					item.updatePosition(mPosition);
				}
			}
		}
	}

	public void addPost(Spot post, Category category) {
		addPost(post, category, false);
	}

	public void addPost(Spot post, Category category, boolean isAddedAtFirst) {
		if (post != null) {
			try {
				UPPostUtils.TAG_TYPE tag_Type = UPPostUtils.getTagType(post);
				AbsTagItem item = AbsTagItem.createTagItem(mContext, tag_Type, false);
				if (item != null) {
					PostLoader.PostType postType = UPPostUtils.getPostType(post);
					item.setType(postType);

					Direction direction = post.getDirection();
					// A spot without a direction gets pitch 0 and yaw -1.
					float pitch = 0;
					float yaw = -1;
					if (direction != null) {
						pitch = direction.getPitch();
						yaw = direction.getYaw();
					}

					item.setCategory(category);
					item.setYaw(yaw);

					// Pitch is clamped to the range -40 to 40 before it is mapped to a slot.
					if (pitch > 40)
						pitch = 40;
					if (pitch < -40)
						pitch = -40;
					item.setPitch(pitch);
					item.setPost(post);
					item.setPosition(mPosition);
					item.updatePosition();

					// Default path: take the free slot nearest the wanted pitch among tags that
					// face a similar yaw. The view is not created here; updateDirection creates it
					// the first time the tag comes into view.
					if (!isAddedAtFirst) {
						boolean isFilled[] = new boolean[30];
						for (int i = 0; i < mPitchCount; ++i) {
							isFilled[i] = false;
						}

						float tmpDegree;
						float tmpPitch;
						int i;
						float tmpDis;
						for (i = 0; i < mTagItems.size(); ++i) {
							AbsTagItem absItem = mTagItems.valueAt(i);
							tmpDegree = absItem.getDegree();
							tmpPitch = absItem.getPitch();
							// The yaw gap wraps around the circle, so degrees 350 and 10 give 340,
							// then 20, which is under 22.5, so the two tags are neighbours.
							tmpDis = Math.abs(tmpDegree - item.getDegree());
							if (tmpDis > 180)
								tmpDis = 360 - tmpDis;
							if (tmpDis < mYawUnit) {
								// For example, a neighbour at pitch 6 fills slot (90 + 6) / 12 =
								// 8.
								int index = (int) ((90 + tmpPitch) / mPitchUnit);
								if (index < 30)
									isFilled[index] = true;
							}
						}

						int pitchIndex = 0;
						tmpDis = mPitchCount;
						int target = (int) ((90 + pitch) / mPitchUnit);
						// A free slot replaces the current choice only when it is strictly closer,
						// so on a tie the lower index wins: if target 8 is filled and 7 and 9 are
						// free, slot 7 is chosen. If every slot is filled, pitchIndex stays 0.
						for (i = 0; i < mPitchCount; ++i) {
							if (!isFilled[i]) {
								if (Math.abs(i - target) < tmpDis) {
									pitchIndex = i;
									tmpDis = Math.abs(i - target);
								}
							}
						}

						// Converts the slot back to degrees and adds 0 to 5 degrees of jitter, so
						// slot 7 gives between -6 and -1. Slot 0 gives about -90, which fails the
						// check below, and the tag is then not stored.
						float finalPitch = pitchIndex * mPitchUnit - 90
								+ (float) (Math.random()) * 5;
						if (Math.abs(finalPitch) < 50) {
							item.setPitch(finalPitch);
							mTagItems.append(mItemIndex, item);
							item.setOnItemClickListener(mItemClickListener);
							mItemIndex++;
						}
					} else {
						// Added-first path: the tag takes its target slot with no jitter, and each
						// tag with a similar yaw in that slot is removed. Pitch 6 gives slot 8 and
						// 6 degrees; pitch 5 gives slot 7 and -6 degrees.
						int target = (int) ((90 + pitch) / mPitchUnit);
						float finalPitch = target * mPitchUnit - 90;

						for (int i = 0; i < mTagItems.size(); ++i) {
							AbsTagItem absItem = mTagItems.valueAt(i);
							if (absItem != null) {
								float tmpDegree = absItem.getDegree();
								float tmpPitch = absItem.getPitch();
								float tmpDis = Math.abs(tmpDegree
										- item.getDegree());
								if (tmpDis > 180)
									tmpDis = 360 - tmpDis;
								if (tmpDis < mYawUnit) {
									int index = (int) ((90 + tmpPitch) / mPitchUnit);
									if (index == target) {
										if (absItem.getView() != null) {
											absItem.getView().setVisibility(
													View.GONE);
											removeView(absItem.getView());
										}
										mTagItems.remove(mTagItems.keyAt(i));
										// Removing at i shifts the later entries down by one, so
										// the same index is checked again.
										--i;
									}
								}
							}
						}
						item.setPitch(finalPitch);
						mTagItems.append(mItemIndex, item);
						item.findViews();

						item.getView().setId(mItemIndex);
						item.setOnItemClickListener(mItemClickListener);
						item.loadImage();
						// The view is inserted below the current last child, which stays drawn on
						// top.
						addView(item.getView(), getChildCount() - 1);
						mItemIndex++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void updateDirection(float yaw, float pitch) {
		// The radar is given all items and the yaw before any view is moved.
		mRadarView.setRadarPoint(mTagItems, yaw);
		for (int i = 0; i < mTagItems.size(); ++i) {
			AbsTagItem item = mTagItems.valueAt(i);
			// The yaw gap is normalised to the range above -180 and up to 180; for example, degree
			// 10 at yaw 350 gives -340, which becomes 20.
			float degX = item.getDegree() - yaw;
			degX = (degX > -180) ? degX : (360 + degX);
			degX = (degX <= 180) ? degX : (degX - 360);
			float degY = pitch - item.getPitch();
			degY = (degY > -90) ? degY : (-90);
			float dis = item.getDistance();
			// Only tags within 42.5 degrees of the heading are shown; the rest are hidden if their
			// views exist.
			if (Math.abs(degX) < 42.5f) {

				// Sine projection: x = w/2 + sin(degX)·w / (2·sin 22.5°) − w/6, so degX 0 lands at
				// w/3 and degX 22.5 at 5w/6.
				float axis_x = (float) (getWidth() / 2
						+ ((Math.sin((degX / 180) * Math.PI) * getWidth()) / (2 * Math
								.sin((YAW_PER_SCREEN / 360) * (Math.PI)))) - getWidth() / 6);
				// Scale is 1 at distance 0 and falls linearly to a floor of 0.5 from distance 500
				// on.
				float scale = 1f - dis / 1000f;
				scale = (scale > 0.5) ? scale : 0.5f;
				float alpha = 1f - dis / 1000f;

				// The view is built and its image is loaded the first time the tag comes into
				// view.
				if (!item.isInitialed()) {
					item.findViews();
					addView(item.getView(), getChildCount() - 1);
					item.loadImage();
				} else {
					if (item.getView().getVisibility() != View.VISIBLE) {
						item.getView().setVisibility(View.VISIBLE);
						item.loadImage();
					}
				}

				View view = item.getView();
				PostLoader.PostType type = item.getType();
				// A type mapped to false is hidden and not positioned; a type missing from the
				// map, or a null map, lets the tag show.
				if (mFilterMap != null) {
					if (mFilterMap.containsKey(type)) {
						boolean isAllow = mFilterMap.get(type);
						if (!isAllow) {
							view.setVisibility(View.GONE);
							continue;
						}
					}
				}
				scaleView(view, scale);
				// Shrunken tags also fade, using the scale as their alpha.
				if (item.isShrunken) {
					alphaView(view, scale);
				}

				// With 60 degrees per screen the divisor is 2·sin 30° = 1, so y = h/2 +
				// sin(degY)·h, and degY 30 lands at h.
				float axis_y = (float) (getHeight()
						/ 2 + ((Math.sin((degY / 180) * Math.PI) * getHeight()) / (2 * Math
						.sin((PITCH_PER_SCREEN / 360) * (Math.PI)))));

				view.setX(axis_x);
				view.setY(axis_y);

			} else {
				if (item.isInitialed()) {
					item.getView().setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Uses the framework setters from API 11 on, and the nineoldandroids helper on older versions.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void scaleView(View view, float scale) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setScaleX(scale);
			view.setScaleY(scale);
		} else {
			ViewHelper.setScaleX(view, scale);
			ViewHelper.setScaleY(view, scale);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void alphaView(View view, float alpha) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setAlpha(alpha);
		} else {
			ViewHelper.setAlpha(view, alpha);
		}
	}

}
