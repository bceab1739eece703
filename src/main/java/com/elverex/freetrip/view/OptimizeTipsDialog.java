/*
 * Full-screen tip shown after a trip optimisation, either with the distance, time and budget given
 * to the constructor or with a message that the trip is already optimal. Views are looked up in
 * onCreate, which runs during the first super.show(), so each show method fills the views only
 * after calling it. Both buttons simply dismiss; there is no listener.
 */
package com.elverex.freetrip.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.TimesUtils;

public class OptimizeTipsDialog extends Dialog implements View.OnClickListener {

    private View mView;
    private TextView mtxtOptimizeTime;
    private TextView mtxtOptimizeBudget;
    private TextView txtCancle;
    private TextView mtxtOptimizeDistance;
    private TextView txtOk;
    private TextView txtResultTips;
    private LinearLayout mLayoutOptimizeResult;
    private Context mContext;
    private float mDistance;
    private long mTime;
    private float mBudget;
    private View imgOpimizeOk;

    /**
     * Leaves distance, time and budget at zero, so showOptimizeResult writes none of the three
     * values and the layout's own text stays.
     */
    public OptimizeTipsDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.mContext = context;
    }

    public OptimizeTipsDialog(Context context,float distance, long time, float budget) {
        super(context, R.style.Dialog_Fullscreen);
        this.mContext = context;
        this.mDistance = distance;
        this.mTime = time;
        this.mBudget = budget;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = LayoutInflater.from(mContext).inflate(R.layout.alert_optimize, null);
        setContentView(mView);

        mLayoutOptimizeResult = (LinearLayout) mView.findViewById(R.id.layoutOptimizeResult);
        mtxtOptimizeTime = (TextView) mView.findViewById(R.id.txtOptimizeTime);
        mtxtOptimizeBudget = (TextView) mView.findViewById(R.id.txtOptimizeBudget);
        mtxtOptimizeDistance = (TextView) mView.findViewById(R.id.txtOptimizeDistance);
        txtResultTips = (TextView) mView.findViewById(R.id.txtResultTips);
        // Looked up through the dialog rather than mView; both search the same content view set
        // above.
        imgOpimizeOk = (View) findViewById(R.id.imgOpimizeOk);

        txtOk = (TextView) mView.findViewById(R.id.txtOpimizeSure);
        txtCancle = (TextView) mView.findViewById(R.id.txtOpimizeCancle);
        
        txtCancle.setOnClickListener(this);
        txtOk.setOnClickListener(this);
    }

    @Override
    public void show() {
        if (!isShowing()) {
            super.show();
            showOptimizeResult();
        }
    }
    
    /**
     * Same as show(); a call while already showing is ignored, so values are not refreshed.
     */
    public void showOptimizeResultTips() {
        if (!isShowing()) {
            super.show();
            showOptimizeResult();
        }
    }

    public void showOptimizeBestTips() {
        if (!isShowing()) {
            super.show();
            showOptimizeBest();
        }
    }

    private void showOptimizeResult() {
        // Each value is written only when positive, and zero or negative keeps the layout's text.
        // Time goes through TimesUtils.getHour before the hour suffix is added.
        if (mtxtOptimizeTime != null && mTime > 0) {
            mtxtOptimizeTime.setText(new StringBuilder(String.valueOf(TimesUtils.getHour(mTime))).append("小时")
                    .toString());
        }
        // The cast truncates toward zero, so 99.9 becomes "99B".
        if (mtxtOptimizeBudget != null && mBudget > 0) {
            mtxtOptimizeBudget.setText(new StringBuilder(String.valueOf((int)mBudget)).append("B")
                    .toString());
        }
        if (mtxtOptimizeDistance != null && mDistance > 0) {
            // Scaled by 0.001 and then truncated, so 12345 gives "12km" and anything under 1000
            // gives "0km".
            mtxtOptimizeDistance.setText(new StringBuilder(String.valueOf((int)(mDistance * 0.001))).append("km")
                    .toString());
        }
        if(mLayoutOptimizeResult != null){
            mLayoutOptimizeResult.setVisibility(View.VISIBLE);
        }
        if (txtResultTips != null) {
            txtResultTips.setText("行程优化完成");
        }
    }

    /**
     * Switches to the already-optimal state: hides the result numbers, shows the OK image, hides
     * the confirm button and relabels the cancel button. All of it is skipped if the tip or result
     * views are missing.
     */
    private void showOptimizeBest() {

        if (txtResultTips != null && mLayoutOptimizeResult != null) {
            txtResultTips.setText("已是最优行程无需优化");
            mLayoutOptimizeResult.setVisibility(View.GONE);
            imgOpimizeOk.setVisibility(View.VISIBLE);
            txtOk.setVisibility(View.GONE);
            txtCancle.setText("好  的");
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm and cancel both close the dialog the same way.
        if (v.getId() == R.id.txtOpimizeCancle){
            super.dismiss();
        } else if (v.getId() == R.id.txtOpimizeSure){
            super.dismiss();
        }
    }
}
