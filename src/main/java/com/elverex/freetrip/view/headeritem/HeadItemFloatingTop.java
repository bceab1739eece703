/*
 * A floating top bar with a clickable back area and image, plus a centre title of one or two
 * lines. Taps on either the back area or the back image reach one optional listener callback. The
 * title colour can come from a colour resource or from a white colour with an alpha level, and the
 * back icon can be swapped.
 */
package com.elverex.freetrip.view.headeritem;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;

public class HeadItemFloatingTop extends RelativeLayout implements View.OnClickListener {

    private TextView headFloatTopModdleButtom, headFloatTopModdleTop;
    private ImageView backheadFloatTopImage;

    public interface OnHeadItemFloatTopClickListener {
        void onClickFloatTopLeft();
    }

    protected OnHeadItemFloatTopClickListener mItemClickListener;

    public HeadItemFloatingTop(Context context) {
        this(context, null);
    }

    public HeadItemFloatingTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.item_head_floating_top, this, true);
        RelativeLayout backheadFloatTopLeft = (RelativeLayout) layout.findViewById(R.id.backheadFloatTopLeft);
        // The container and the image each get the click handler, so a tap on either one reaches
        // onClick.
        backheadFloatTopLeft.setOnClickListener(this);
        backheadFloatTopImage = (ImageView) layout.findViewById(R.id.backheadFloatTopImage);
        backheadFloatTopImage.setOnClickListener(this);

        headFloatTopModdleTop = (TextView) layout.findViewById(R.id.headFloatTopModdleTop);
        headFloatTopModdleButtom = (TextView) layout.findViewById(R.id.headFloatTopModdleButtom);
    }

    // 设置中间的文本
    public void setMiddleTextAndBack(String txtMiddleTop, String middleButtom) {
        // txtMiddleTop must not be null. Equal strings give a single line, and different strings
        // show the bottom view again.
        if (txtMiddleTop.equals(middleButtom)) {
            headFloatTopModdleButtom.setVisibility(View.GONE);
            headFloatTopModdleTop.setText(txtMiddleTop);
        } else {
            headFloatTopModdleTop.setText(txtMiddleTop);
            headFloatTopModdleButtom.setText(middleButtom);
            headFloatTopModdleButtom.setVisibility(View.VISIBLE);
        }
    }

    // 设置导航icon及文本颜色变化
    public void setTextModelColor(int resId, int resImageId) {
        // resId is a colour resource id resolved through getResources().getColor. resImageId
        // replaces the back icon.
        headFloatTopModdleTop.setTextColor(getResources().getColor(resId));
        backheadFloatTopImage.setImageResource(resImageId);
    }
    // 设置中间的文本
    public void setMiddleAndBack(String txtMiddle) {
        // The same string is passed twice, so the equality check in setMiddleTextAndBack always
        // takes the single-line path.
        setMiddleTextAndBack(txtMiddle, txtMiddle);
    }

    // 设置中间文本的透明变化
    public void setMiddleTextAlpha(int alpha) {
        // Alpha is clamped to the range 0 to 255 and applied to white. For example, 300 gives
        // opaque white, -5 gives fully transparent, and 128 gives about half-transparent. This
        // replaces any colour set by setTextModelColor.
        if (alpha >= 0 && alpha <= 255) {
            headFloatTopModdleTop.setTextColor(Color.argb(alpha, 255, 255, 255));
        } else if (alpha < 0) {
            headFloatTopModdleTop.setTextColor(Color.argb(0, 255, 255, 255));
        } else if (alpha > 255) {
            headFloatTopModdleTop.setTextColor(Color.argb(255, 255, 255, 255));
        }
    }

    public void setOnHeadItemClickListener(OnHeadItemFloatTopClickListener l) {
        mItemClickListener = l;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, all taps are ignored before the id is checked.
        if (mItemClickListener != null)
            switch (v.getId()) {
                // Both back ids fall through to the same callback, so a tap on the image or on its
                // container behaves the same.
                case R.id.backheadFloatTopLeft:
                case R.id.backheadFloatTopImage:
                    mItemClickListener.onClickFloatTopLeft();
                    break;
                default:
                    break;
            }
    }
}
