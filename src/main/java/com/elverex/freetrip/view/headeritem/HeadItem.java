/*
 * A general title bar inflated from one layout. It has a back area on the left, a centre that
 * shows one line of text, two stacked lines or an image, and a right side that shows either a text
 * or two icons. Many setters show parts only on demand, and most of them also register this view
 * as the click handler for the part they show. As a result, back and right taps only reach the
 * listener after a setter has shown that part. The centre area is clickable from construction, and
 * onClick sends each tap to either the item listener or the middle listener.
 */
package com.elverex.freetrip.view.headeritem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.DensityUtils;

public class HeadItem extends RelativeLayout implements View.OnClickListener {
    /**
     * These views are looked up once in init and reused by every setter, so init must have run
     * before any setter is called.
     */
    private TextView mTxtRight, mTxtModdle, headModdleTop, headModdleButtom;
    private LinearLayout mBackHeadImage, mLayoutMiddle, mLayoutHeadRightImage;
    private ImageView backheadImage, headRightIvMap_left, headRightIvAR_right, mMiddleImage;
    private View bottomDivider;
    private RelativeLayout headBackground;
    private Context mContext;



    public interface OnHeadItemClickListener {
        void onClickLeft();

        void onClickRight(View view);
    }

    public interface onHeadMiddleClickListener {
        void onClickMiddle();
    }

    /**
     * Both listeners are optional. mItemClickListener handles the back tap and every right-side
     * tap, and mMiddleListener handles only the centre tap.
     */
    protected onHeadMiddleClickListener mMiddleListener;
    protected OnHeadItemClickListener mItemClickListener;

    public HeadItem(Context context) {
        this(context, null);
    }

    public HeadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public void init(Context context) {

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_head, this, true);
        mTxtRight = (TextView) layout.findViewById(R.id.headRight);
        mTxtModdle = (TextView) layout.findViewById(R.id.headModdle);
        headModdleTop = (TextView) layout.findViewById(R.id.headModdleTop);
        headModdleButtom = (TextView) layout.findViewById(R.id.headModdleButtom);
        mBackHeadImage = (LinearLayout) layout.findViewById(R.id.backheadLeft);
        mLayoutMiddle = (LinearLayout) layout.findViewById(R.id.layoutMiddle);
        headRightIvMap_left = (ImageView) layout.findViewById(R.id.headRightIvMap);
        headRightIvAR_right = (ImageView) layout.findViewById(R.id.headRightIvAR);
        mLayoutHeadRightImage = (LinearLayout) layout.findViewById(R.id.layoutHeadRightImage);

        backheadImage = (ImageView) layout.findViewById(R.id.backheadImage);
        bottomDivider = layout.findViewById(R.id.headItemBottomDivider);
        mMiddleImage = (ImageView) layout.findViewById(R.id.headMiddleImage);
        // The centre area is the only part wired at construction. Back and right elements get
        // their click handler from the setters that show them.
        layout.findViewById(R.id.headLayoutMiddle).setOnClickListener(this);

        headBackground = (RelativeLayout) layout.findViewById(R.id.headBackground);

    }

    //设置左部箭头和中间文本
    public void setMiddleAndBack(String txtMiddle) {
        // -1 for both values keeps the layout's back image and text size.
        setMiddleAndBack(txtMiddle, -1, -1);
    }

    //设置中间文本和左边图片
    public void setMiddleAndBack(String txtMiddle, int resId) {
        // -1 keeps the layout's text size.
        setMiddleAndBack(txtMiddle, resId, -1);
    }

    public void setLeftBacktImg(int resId) {
        // Ids of zero or below change nothing. The back area then keeps its current visibility and
        // click state.
        if (resId > 0) {
            backheadImage.setImageResource(resId);
            mBackHeadImage.setVisibility(View.VISIBLE);
            mBackHeadImage.setOnClickListener(this);
        }
    }

    //设置返回图标的左内边距
    public void setBackLeftMargin(int value) {
        // All four padding sides are replaced, so any padding from the layout on the top, right or
        // bottom becomes zero.
        backheadImage.setPadding(value, 0, 0, 0);
    }

    //设置标题的背景颜色
    public void setBackgroundColor(int color) {
        headBackground.setBackgroundColor(color);
    }

    //设置返回箭头的长和宽度
    public void setBackLeftParm(int width, int height) {
        // The width and height are used as raw pixels. setRightIconRightParm, by contrast, passes
        // its values through DensityUtils.dip2px.
        ViewGroup.LayoutParams params = backheadImage.getLayoutParams();
        params.width = width;
        params.height = height;
        backheadImage.setLayoutParams(params);
    }

    public void setBottomDividerVisible(int visibility) {
        bottomDivider.setVisibility(visibility);
    }

    //设置中间文本,设置左边图片，可以设置文本的大小
    public void setMiddleAndBack(String txtMiddle, int resId, int textSize) {
        // The back area is shown and made clickable even when resId is -1. In that case only the
        // image stays unchanged.
        if (-1 != resId) {
            backheadImage.setImageResource(resId);
        }
        mBackHeadImage.setVisibility(View.VISIBLE);
        mBackHeadImage.setOnClickListener(this);

        // Empty text leaves the centre text view as it was. A textSize of -1 keeps the current
        // size, and any other value goes to setTextSize(int), which uses sp units.
        if (!TextUtils.isEmpty(txtMiddle)) {
            if (textSize != -1) {
                mTxtModdle.setTextSize(textSize);
            }
            mTxtModdle.setVisibility(View.VISIBLE);
            mTxtModdle.setText(txtMiddle);
        }
    }

    //设置中间的字的颜色
    public void setMiddleTextColor(int color) {
        mTxtModdle.setTextColor(color);
    }

    // 设置中间显示的图片
    public void setMiddleImage(int resId) {
        // Ids of zero or below neither show nor change the centre image.
        if (resId > 0) {
            mMiddleImage.setVisibility(View.VISIBLE);
            mMiddleImage.setImageResource(resId);
        }
    }


    //同时设置中间的显示标题和右上角的文本
    public void setMiddleAndRightText(String txtMiddle, String txtRight) {
        // Everything depends on the right text: if it is empty, the centre text is not applied
        // either.
        if (!TextUtils.isEmpty(txtRight)) {
            mTxtRight.setOnClickListener(this);
            mTxtRight.setVisibility(View.VISIBLE);
            mTxtRight.setText(txtRight);
            if (!TextUtils.isEmpty(txtMiddle)) {
                mTxtModdle.setVisibility(View.VISIBLE);
                mTxtModdle.setText(txtMiddle);
            }
        }
    }

    //同时设置中间文本、右边文本和左边icon
    public void setMiddleAndRighTexttLeft(String txtMiddle, String txtRight) {
        setMiddleAndRighTexttLeft(txtMiddle, txtRight, -1);
    }

    /**
     * Same as setMiddleAndRightText, but it also shows and wires the back area. resId -1 keeps the
     * back image.
     */
    public void setMiddleAndRighTexttLeft(String txtMiddle, String txtRight, int resId) {
        if (resId != -1) {
            backheadImage.setImageResource(resId);
        }
        mBackHeadImage.setVisibility(View.VISIBLE);
        mBackHeadImage.setOnClickListener(this);

        if (!TextUtils.isEmpty(txtRight)) {
            mTxtRight.setOnClickListener(this);
            mTxtRight.setVisibility(View.VISIBLE);
            mTxtRight.setText(txtRight);
            if (!TextUtils.isEmpty(txtMiddle)) {
                mTxtModdle.setVisibility(View.VISIBLE);
                mTxtModdle.setText(txtMiddle);
            }
        }
    }

    //设置右边的文本颜色
    public void setRightTextColor(int color) {
        mTxtRight.setTextColor(color);
    }

    //设置中间文本的大小
    public void setMiddleTextSize(int size) {
        mTxtModdle.setTextSize(size);
    }


    //设置中间的文本
    public void setMiddleText(String txtModdle) {
        // Empty text leaves the current centre text and its visibility unchanged.
        if (!TextUtils.isEmpty(txtModdle)) {
            mTxtModdle.setVisibility(View.VISIBLE);
            mTxtModdle.setText(txtModdle);
        }
    }

    //设置中间的文本,是两行的显示的
    public void setMiddleTextAndBack(String txtMiddleTop, String middleButtom) {
        setMiddleTextTopAndBottom(txtMiddleTop, middleButtom);
    }

    //同时设置中间文本和右边的文本,是两行的显示的
    public void setMiddleTextAndBackAndRightText(String txtMiddleTop, String middleButtom, String rightText) {
        // Unlike the other right-text setters, rightText is not checked for emptiness, so the
        // right view is always shown and clickable here.
        setMiddleTextTopAndBottom(txtMiddleTop, middleButtom);
        mTxtRight.setOnClickListener(this);
        mTxtRight.setVisibility(View.VISIBLE);
        mTxtRight.setText(rightText);
    }

    //设置两行的文本显示
    private void setMiddleTextTopAndBottom(String txtMiddleTop, String middleButtom) {
        // The single-line centre text is hidden in favour of the two-line layout. Both modes can
        // therefore be used on one instance without overlapping.
        mBackHeadImage.setVisibility(View.VISIBLE);
        mBackHeadImage.setOnClickListener(this);
        mTxtModdle.setVisibility(View.GONE);
        mLayoutMiddle.setVisibility(View.VISIBLE);
        // txtMiddleTop must not be null. Equal strings collapse to one line by hiding the bottom
        // view, and different strings show it again.
        if (txtMiddleTop.equals(middleButtom)) {
            headModdleButtom.setVisibility(View.GONE);
            headModdleTop.setText(txtMiddleTop);
        } else {
            headModdleTop.setText(txtMiddleTop);
            headModdleButtom.setText(middleButtom);
            headModdleButtom.setVisibility(View.VISIBLE);
        }
    }


    public void setRightIcon(boolean isShow) {
        // Note the argument order: the AR drawable goes first and the map drawable second.
        setRightIcon(isShow, R.drawable.btn_ar_normal, R.drawable.btn_map_normal);
    }

    public void setRightIconLeft(int resId) {
        if (resId > 0) {
            setIcon(resId, headRightIvMap_left);
        }
    }

    public void setRightIconRight(int resId) {
        if (resId > 0) {
            setIcon(resId, headRightIvAR_right);
        }
    }

    //设置右边的icon的宽和长度
    public void setRightIconRightParm(int width, int height) {
        ViewGroup.LayoutParams params = headRightIvAR_right.getLayoutParams();
        // Width and height are taken in dp and converted through DensityUtils.dip2px before they
        // are stored in the layout params.
        params.width = DensityUtils.dip2px(mContext, width);
        params.height = DensityUtils.dip2px(mContext, height);
        headRightIvAR_right.setLayoutParams(params);
    }


    private void setIcon(int resId, ImageView img) {
        // setIcon shows the container and enables the icon, but it does not change the icon's own
        // visibility. An icon hidden earlier by setRightIcon(-1) or isRightIconVisible(false)
        // therefore stays GONE.
        mLayoutHeadRightImage.setVisibility(View.VISIBLE);
        img.setImageResource(resId);
        img.setOnClickListener(this);
        img.setEnabled(true);
    }


    //设置右边图标是否显示
    public void isRightIconVisible(boolean b) {

        // true only shows the container. Icons hidden earlier stay hidden. false hides the
        // container and both icons.
        if (b) {
            mLayoutHeadRightImage.setVisibility(View.VISIBLE);
        } else {
            mLayoutHeadRightImage.setVisibility(View.GONE);
            headRightIvAR_right.setVisibility(View.GONE);
            headRightIvMap_left.setVisibility(View.GONE);
        }

    }

    public void setRightIcon(boolean isShow, int resIdRightAR, int resIdLeftMap) {
        // Each icon is either given its image and click handler, or hidden when its id is -1.
        // Hidden icons are not restored here when a real id is passed later.
        if (isShow) {
            mLayoutHeadRightImage.setVisibility(View.VISIBLE);
            if (resIdLeftMap != -1) {
                headRightIvMap_left.setImageResource(resIdLeftMap);
                headRightIvMap_left.setOnClickListener(this);
            } else
                headRightIvMap_left.setVisibility(View.GONE);
            if (resIdRightAR != -1) {
                headRightIvAR_right.setImageResource(resIdRightAR);
                headRightIvAR_right.setOnClickListener(this);
            } else
                headRightIvAR_right.setVisibility(View.GONE);
        } else {
            mLayoutHeadRightImage.setVisibility(View.GONE);
        }
        // Enabled state follows isShow in both branches, so hidden icons are also disabled.
        headRightIvAR_right.setEnabled(isShow);
        headRightIvMap_left.setEnabled(isShow);
    }

    public void setOnMiddleClickListener(onHeadMiddleClickListener l) {
        mMiddleListener = l;
    }

    @Override
    public void onClick(View v) {
        // All three right-side targets call onClickRight with the tapped view, so the listener can
        // tell them apart by v.getId().
        switch (v.getId()) {
            case R.id.backheadLeft:
                if (mItemClickListener != null) {
                    mItemClickListener.onClickLeft();
                }
                break;
            case R.id.headLayoutMiddle:
                if (mMiddleListener != null) {
                    mMiddleListener.onClickMiddle();
                }
                break;
            case R.id.headRight:
                if (mItemClickListener != null) {
                    mItemClickListener.onClickRight(v);
                }
                break;

            case R.id.headRightIvMap:
                if (mItemClickListener != null) {
                    mItemClickListener.onClickRight(v);
                }
                break;
            case R.id.headRightIvAR:
                if (mItemClickListener != null) {
                    mItemClickListener.onClickRight(v);
                }
                break;

            default:
                break;
        }
    }

    public void setOnHeadItemClickListener(OnHeadItemClickListener l) {
        mItemClickListener = l;
    }

}
