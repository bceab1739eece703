/*
 * A journey header with a back area on the left and a centre slot. The centre slot shows either a
 * text or an icon, never both. The layout is inflated into this view, and taps on the back area go
 * to an optional listener. The setters switch the centre mode, change the background colour, swap
 * images and toggle the bottom divider.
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

public class CustomizeJourneyHeadItem extends RelativeLayout implements View.OnClickListener{

    private LayoutInflater mInflater;
    private View bottomDivider;
    private ImageView backLeftImage;
    private RelativeLayout backLeftLayout;
    private TextView middleText;
    private ImageView journeyMiddleIcon;
    private RelativeLayout headBackground;

    public interface  OnJourneyHeadItemClickListener{
        void onClickHeadLeft();
    }
    private OnJourneyHeadItemClickListener mItemClickListener;

    public CustomizeJourneyHeadItem(Context context) {
        this(context,null);
    }

    public CustomizeJourneyHeadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater=LayoutInflater.from(context);
        initViews();
    }

    public void initViews() {

        // The layout is inflated with this as its root and attached to it. All child lookups below
        // search the inflated tree.
        RelativeLayout layout = (RelativeLayout) mInflater.inflate(R.layout.item_journey_head, this, true);
        backLeftLayout = (RelativeLayout) layout.findViewById(R.id.journeyBackheadLeft);
        backLeftLayout.setOnClickListener(this);
        backLeftImage = (ImageView) layout.findViewById(R.id.journeyBackheadImage);
        middleText = (TextView) layout.findViewById(R.id.journeyMiddleText);
        headBackground = (RelativeLayout) layout.findViewById(R.id.headBackground);
        journeyMiddleIcon=(ImageView) layout.findViewById(R.id.journeyMiddleIcon);
        bottomDivider=layout.findViewById(R.id.journeyHeadItemBottomDivider);
    }

    @Override
    public void onClick(View v) {
        // Only the back area has a click listener registered, so only that id reaches the
        // listener.
        switch (v.getId()) {
            case R.id.journeyBackheadLeft:
                if(null!=mItemClickListener){
                    mItemClickListener.onClickHeadLeft();
                }
                break;
            default:
                break;
        }
    }

    //设置上部背景颜色
    public void setHeadBackground (int color){

        // -1 is the "no change" value. Opaque white also has the int value -1, so passing white
        // leaves the current background unchanged.
        if(color!=-1){
            headBackground.setBackgroundColor(color);
        }
    }
    //隐藏中间的icon
    public void setGONEMiddleIcon() {
        journeyMiddleIcon.setVisibility(GONE);
    }

    /**
     * Showing the icon hides the text. setMiddleText does the reverse.
     */
    public void setMiddleIconImage(int resId){
        journeyMiddleIcon.setVisibility(VISIBLE);
        middleText.setVisibility(GONE);
        // -1 falls back to the default drawable, so the icon slot is never left empty.
        if(resId!=-1){
            journeyMiddleIcon.setImageResource(resId);
        }else{
            journeyMiddleIcon.setImageResource(R.drawable.ic_what_to_play);
        }
    }
    //设置回退图片
    public void setBackLeftImage(int resId){
        // -1 hides the whole back area. INVISIBLE keeps its space, so the centre content does not
        // shift.
        if(resId!=-1){
            backLeftImage.setImageResource(resId);
        }else{
            backLeftLayout.setVisibility(View.INVISIBLE);
        }
    }
    //设置中间文本
    public void setMiddleText(String strMiddleText){
        // Switching to text mode hides the icon, which keeps the centre slot in one mode at a
        // time.
        journeyMiddleIcon.setVisibility(GONE);
        middleText.setVisibility(VISIBLE);
        // Null and empty both clear the text, while the text view itself stays visible.
        if((strMiddleText == null) || (TextUtils.isEmpty(strMiddleText))){
            middleText.setText("");
        }else {
            middleText.setText(String.valueOf(strMiddleText));
        }
    }
    /**
     * Expects one of View's visibility constants (VISIBLE, INVISIBLE or GONE).
     */
    public void  setBottomDividerVisible(int visible ){
        bottomDivider.setVisibility(visible);
    }

    public void setOnJourneyHeadItemClickListener(OnJourneyHeadItemClickListener l){
        mItemClickListener=l;
    }



}
