/*
 * A base for tag overlays that show a post with its distance and bearing from a reference
 * position. A subclass is built, given a post, and then findViews wires its views and applies
 * distance state. updatePosition computes distance and degree with the location utility.
 * setDistance then reruns the shrink and distance-text logic so the views stay in sync. Clicks on
 * the root view go to the item listener, and most other clicks go to the subclass.
 */
package com.elverex.freetrip.view.tag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.Consts;
import com.elverex.freetrip.R;
import com.elverex.freetrip.http.PostLoader;
import com.elverex.freetrip.util.UPLocationUtils;
import com.elverex.freetrip.util.UPPostUtils;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.metadata.Position;
import com.up.freetrip.domain.poi.Spot;

@SuppressLint("RtlHardcoded")
public abstract class AbsTagItem implements View.OnClickListener {

	public static final int FLAG_USER = 1;
	public static final int FLAG_CONTENT = 2;
	
	/*
	 * define the direction of the tag item
	 */
	public enum DIRECTION {
		LEFT, RIGHT, MIDDLE, HISTORY
	}

	/*
	 * a callback to handle the click event.
	 */
	public interface OnItemClickListener {
		public void onClick(AbsTagItem item, int flag);
	}

	protected OnItemClickListener mItemClickListener;

	protected int mId = -1;

	protected Context mContext;

	protected TextView mDate;

	protected View mLayout;

	protected DIRECTION mDirection = DIRECTION.LEFT;

	protected TextView mTextDistance;

	protected float mYaw;

	protected float mPitch;

	protected float mDegree;

	/**
	 * -1 means no distance is known yet; updateDistanceText shows no distance while it is
	 * negative.
	 */
	protected float mDistance = -1;

	protected Spot mPost;

	protected Position mPosition;

	protected Category mCategory;

	protected ImageView mAvatar;

	protected Animation animation;

	// the root view for content.
	protected View mView;

	// the view used to draw the bg of avatar.
	protected View mAvatarBack;

	/**
	 * Read by setPost so that position and distance are recomputed only after a subclass has
	 * marked its views as ready.
	 */
	protected boolean isInitialed = false;

	protected boolean isShrunken = false;

	protected boolean showDistance = false;

	protected boolean mIsClickable = true;

	protected TextView mAddress;

	protected TextView mTopicContent;

	protected ImageView mTopicImg;

	protected View mBottomView;

	protected PostLoader.PostType type = PostLoader.PostType.POST_SENCE;

	/**
	 * get the proper tag item for the given tag type
	 */
	public static AbsTagItem createTagItem(Context context, UPPostUtils.TAG_TYPE tagType,
			boolean isExpand) {

		AbsTagItem tagItem = null;
		switch (tagType) {

		case POI:
			tagItem = new PoiTagItem(context);
			break;

		default:
			break;

		}

		return tagItem;
	}

	public AbsTagItem(Context context) {
		mContext = context;
		this.animation = AnimationUtils.loadAnimation(mContext,
				R.anim.zoom_in_slowly);
		animation.setInterpolator(new BounceInterpolator());
	}

	/**
	 * findSubViews must assign mView and mAvatar before the listeners are attached here.
	 * mBottomView is optional.
	 */
	public void findViews() {
		findSubViews();
		mView.setOnClickListener(this);
		mAvatar.setOnClickListener(this);
		if (mBottomView != null) {
			mBottomView.setOnClickListener(this);
		}
		onDistanceChanged();
		updateDistanceText();
	}

	/*
	 * find the view for each different tag item
	 */
	public abstract void findSubViews();

	protected void onDistanceChanged() {
		// Shrinking applies only while distance display is off: beyond Consts.MAX_SHRUNK_RANGE the
		// avatar background and layout are hidden and the item counts as shrunken.
		if (!showDistance) {
			if (mView != null) {
				if (mDistance > Consts.MAX_SHRUNK_RANGE) {
					mAvatarBack.setVisibility(View.GONE);
					mLayout.setVisibility(View.GONE);
					isShrunken = true;
				} else {
					mAvatarBack.setVisibility(View.VISIBLE);
					mLayout.setVisibility(View.VISIBLE);
					isShrunken = false;
				}
			}
		}
	}

	public void loadImage() {
		if (mPost != null) {
			loadSubViewImage();
		}
	}

	public abstract void loadSubViewImage();

	public void showDistance(boolean show) {
		showDistance = show;
		updateDistanceText();
	}

	protected void updateDistanceText() {
		if (mTextDistance != null) {
			// Example: 1234 becomes Math.round(12.34) = 12, shown as 1.2km. Anything under 100
			// gets a fixed under-100 m label.
			if (showDistance && mDistance >= 0) {
				if (mDistance < 100) {
					mTextDistance.setText("小于100m");
				} else {
					int tmp = Math.round(mDistance / 100);
					mTextDistance.setText((float) tmp / 10 + "km");
				}
				mTextDistance.setVisibility(View.VISIBLE);
				mBottomView.setVisibility(View.VISIBLE);
			} else {
				// With no distance shown, the bottom bar stays visible only if the topic image or
				// text is visible.
				mTextDistance.setVisibility(View.GONE);
				if (mTopicImg.getVisibility() == View.VISIBLE
						|| mTopicContent.getVisibility() == View.VISIBLE) {
					mBottomView.setVisibility(View.VISIBLE);
				} else {
					mBottomView.setVisibility(View.GONE);
				}

			}
		}
	}

	public DIRECTION getDirection() {
		return mDirection;
	}

	public void setDirection(DIRECTION direction) {
		mDirection = direction;
	}

	public boolean isShrunken() {
		return isShrunken;
	}

	public boolean isInitialed() {
		return isInitialed;
	}

	public boolean isClickable() {
		return mIsClickable;
	}

	public void setClickable(boolean isClickable) {
		this.mIsClickable = isClickable;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	public Category getCategory() {
		return mCategory;
	}

	public void setCategory(Category category) {
		mCategory = category;
	}

	public PostLoader.PostType getType() {
		return type;
	}

	public void setType(PostLoader.PostType type) {
		this.type = type;
	}

	public void updatePosition() {
		updatePosition(mPosition);
	}

	public void updatePosition(Position pos) {
		if (mPost != null) {
			mPosition = pos;
			if (mPosition != null) {
				// The distance runs from the post's own position to the reference position. Index
				// 0 of the result is used as the distance and index 2 as the degree.
				Position position = mPost.getPosition();
				float distDegree[] = UPLocationUtils.getPointsDistanceAndDegree(position,
						mPosition);
				if (distDegree != null) {
					setDistance(distDegree[0]);
					// Within 20 of the post, and with a non-negative yaw, the stored yaw is used
					// as the degree instead of the computed bearing. POI tags always use the
					// bearing.
					if (getDistance() < 20 && mYaw >= 0
							&& !(this instanceof PoiTagItem)) {
						setDegree(mYaw);
					} else {
						setDegree(distDegree[2]);
					}
				}
			}
		}
	}

	/**
	 * get the reference position the distance is measured from
	 */
	public Position getPosition() {
		return mPosition;
	}

	/**
	 * change the reference position
	 * 
	 * @param position
	 */
	public void setPosition(Position position) {
		this.mPosition = position;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClick) {
		this.mItemClickListener = onItemClick;
	}

	public View getView() {
		return mView;
	}

	public void setView(View view) {
		this.mView = view;
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		this.mId = id;
	}

	public float getYaw() {
		return mYaw;
	}

	public void setYaw(float yaw) {
		this.mYaw = yaw;
	}

	public float getPitch() {
		return mPitch;
	}

	public void setPitch(float pitch) {
		this.mPitch = pitch;
	}

	public Spot getPost() {
		return mPost;
	}

	/**
	 * change the post contained in this view
	 * 
	 * @param newPost
	 */
	public void setPost(Spot newPost) {
		// A null post is ignored, keeping the previous one.
		if (newPost != null) {
			mPost = newPost;

			if (isInitialed) {
				updatePosition();
			}
		}
	}

	/**
	 * get the distance between the viewer and the tag item
	 */
	public float getDistance() {
		return mDistance;
	}

	public void setDistance(float distance) {
		this.mDistance = distance;
		onDistanceChanged();
		updateDistanceText();
	}

	/**
	 * get the degree of the post
	 */
	public float getDegree() {
		return mDegree;
	}

	public void setDegree(float degree) {
		this.mDegree = degree;
	}

	public void onClick(View v) {

		if (mIsClickable) {

			// The avatar is handled here only when the item is not shrunken, and then its click is
			// dropped. A shrunken item's avatar click falls through to onSubViewClick.
			if (v.equals(mAvatar) && !isShrunken) {
				// clicks on the avatar are ignored while it is shown
			} else if (v.equals(mView)) {
				if (mItemClickListener != null) {
					mItemClickListener.onClick(this, FLAG_CONTENT);
				}
			} else {
				onSubViewClick(v);
			}
		}
	}

	protected abstract void onSubViewClick(View v);

	public void setBackground(int id) {
		if (mLayout != null)
			mLayout.setBackgroundResource(id);
	}

	public TextView getDateView() {
		return mDate;
	}

}
