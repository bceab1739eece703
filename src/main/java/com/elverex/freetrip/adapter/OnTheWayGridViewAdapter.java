/*
 * Feeds a grid with five fixed category tiles, each made of an image resource and a label,
 * inflated from item_ontheway_gridview. The data exists only after setListDate builds it through
 * initData, so until then the grid is empty. Each tile's data is a map keyed by IMAGE and TITLE,
 * and getView reads those two keys back into a ViewHolder stored in the tile's tag.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnTheWayGridViewAdapter extends BaseAdapter {

    private List<Map<String, Object>> list;
    private LayoutInflater inflater;

    /**
     * Map keys shared by initData and getView; the IMAGE value must be an Integer drawable id,
     * because getView casts it to one.
     */
    public static String IMAGE = "image";
    public static String TITLE = "title";

    public OnTheWayGridViewAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Each call replaces the list with a freshly built copy of the same five entries and refreshes
     * the grid.
     */
    public void setListDate() {
        list = initData();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // Returns 0 until setListDate has run.
        return (null == list ? 0 : list.size());
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // 获得布局设置
            convertView = inflater.inflate(R.layout.item_ontheway_gridview,
                    null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // 获取参数值
        Map<String, Object> map = list.get(position);
        // set value
        holder.imageView.setImageResource((Integer) map.get(IMAGE));
        // String.valueOf writes the text "null" rather than throwing if a map has no TITLE entry.
        holder.txtv.setText(String.valueOf(map.get(TITLE)));
        return convertView;
    }

    /**
     * Adds the entries in a fixed order (the scenic spot, eat, hotel, entertainment and shopping
     * drawables), and that order is each tile's grid position from 0 to 4.
     */
    private ArrayList<Map<String, Object>> initData() {

        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        //景点
        Map<String, Object> spotMap = new HashMap<String, Object>();
        spotMap.put(IMAGE, R.drawable.btn_ontheway_scenicspot);
        spotMap.put(TITLE, "景点");
        list.add(spotMap);

        //美食
        Map<String, Object> foodMap = new HashMap<String, Object>();
        foodMap.put(IMAGE, R.drawable.btn_ontheway_eat);
        foodMap.put(TITLE, "美食");
        list.add(foodMap);

        //酒店
        Map<String, Object> hotelMap = new HashMap<String, Object>();
        hotelMap.put(IMAGE, R.drawable.btn_ontheway_hotel);
        hotelMap.put(TITLE, "酒店");
        list.add(hotelMap);

        //娱乐
        Map<String, Object> entertainmentMap = new HashMap<String, Object>();
        entertainmentMap.put(IMAGE, R.drawable.btn_ontheway_entertainment);
        entertainmentMap.put(TITLE, "娱乐");
        list.add(entertainmentMap);

        //购物
        Map<String, Object> shoppingMap = new HashMap<String, Object>();
        shoppingMap.put(IMAGE, R.drawable.btn_ontheway_shopping);
        shoppingMap.put(TITLE, "购物");
        list.add(shoppingMap);

        return list;
    }

    class ViewHolder {
        public ImageView imageView;
        public TextView txtv;

        public ViewHolder(View view) {
            imageView = (ImageView) view
                    .findViewById(R.id.item_otw_gridView_img);
            txtv = (TextView) view
                    .findViewById(R.id.item_otw_gridView_txtv);
        }
    }
}
