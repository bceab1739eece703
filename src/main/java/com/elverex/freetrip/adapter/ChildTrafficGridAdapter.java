/*
 * Adapter for a small grid of transport legs that shows at most four cells, each with an icon and
 * a label chosen from the leg's transportation code. Every cell after the first shows a plus sign,
 * so the legs read as "A + B + C". Each cell is built from a fresh view. Flight codes are
 * shortened before they are shown.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.up.freetrip.domain.traffic.TrafficTrip;

import java.util.List;

/***
 * 交通工具信息适配器
 *
 */
public class ChildTrafficGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<TrafficTrip> mNodes;

    public ChildTrafficGridAdapter(List<TrafficTrip> nodes, Context context) {
        mNodes = nodes;
        mInflater = LayoutInflater.from(context);
    }

    public static final String KEY_SHOW_TYPE = "_keyShowType";
    public static final Integer TYPE_IMAGE_TEXT = 1;
    public static final Integer TYPE_NOMAL = 2;

    @Override
    public int getCount() {
        int count = 0;
        if (mNodes == null) {
            count = 0;
        } else {
            // The count is capped at four: six legs show four cells, three legs show three.
            count = mNodes.size() < 4 ? mNodes.size() : 4;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call. convertView is not reused, so no state from an
        // earlier row carries over.
        View view = mInflater.inflate(R.layout.item_childview_traffic_grid, null);
        View imagePlus = view.findViewById(R.id.itemChildGridPlus);
        ImageView imageType = (ImageView)view.findViewById(R.id.itemChildGridImageType);
        TextView textDesc = (TextView)view.findViewById(R.id.itemChildGridText);

        // Only the first cell hides the plus sign, so signs appear between cells and not before
        // the first.
        if (position == 0) {
            imagePlus.setVisibility(View.GONE);
        } else {
            imagePlus.setVisibility(View.VISIBLE);
        }
        TrafficTrip trafficTrip = mNodes.get(position);
        // A null leg, or a code not listed below, leaves the icon and text as the layout defines
        // them.
        if (trafficTrip != null) {

            switch (trafficTrip.getTransportation()) {
                case 1011:
                    imageType.setImageResource(R.drawable.ic_image_text_train_grey);
                    textDesc.setText("火车");
                    break;
                case 1012:
                    imageType.setImageResource(R.drawable.ic_image_text_ship_grey);
                    textDesc.setText("轮船");
                    break;
                case 1013:
                    imageType.setImageResource(R.drawable.ic_image_text_car_grey);
                    textDesc.setText("大巴");
                    break;
                case 1010://飞机
                    imageType.setImageResource(R.drawable.ic_image_text_plane_grey);
                    // A multi-flight code keeps its first part: "CA123/MU456" becomes "CA123...".
                    // An empty code shows "航班" instead.
                    String code = trafficTrip.getCode();
                    if (!TextUtils.isEmpty(code)) {
                        if (code.contains("/")) {
                            code = code.split("/")[0] + "...";
                        }
                    } else {
                        code = "航班";
                    }
                    textDesc.setText(code);
                    break;

                default:
                    break;
            }
        }

        return view;
    }

}
