/*
 * Displays footprint resources as rows of a cover image and a title. setResource copies the given
 * resources into the adapter's own list. getView loads each item's cover through Universal Image
 * Loader and reuses the ViewHolder type declared in JourneysAdapter, filling its image and title
 * fields.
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
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.SpotUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.res.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * 探索足迹的适配器
 */
public class FootImageAdapter extends BaseAdapter {


    private LayoutInflater mInflater;
    /**
     * Initialised at declaration and only cleared or refilled afterwards, so it is never null.
     */
    private List<Resource> mResources = new ArrayList<Resource>();

    public FootImageAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setResource(List<Resource> ress) {
        mResources.clear();
        if (ress != null) {
            for (Resource res : ress) {
                mResources.add(res);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mResources == null ? 0 : mResources.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list returns null instead of throwing.
        return mResources != null && mResources.size() > position && position >= 0 ? mResources.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        JourneysAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new JourneysAdapter.ViewHolder();
            // Passing the parent with attachToRoot false applies the parent's layout params, and
            // the list attaches the view itself.
            convertView = mInflater.inflate(R.layout.item_footimage, parent, false);
            viewHolder.ivBackground = (ImageView) convertView
                    .findViewById(R.id.ivSpeciaImage);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvSpeciaTitle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (JourneysAdapter.ViewHolder) convertView.getTag();
        }

        Resource res = mResources.get(position);
        // The cover URL comes from SpotUtils.getResCoverUrl and is expanded by
        // FileUtils.getFullUrl before the image loader fetches it into the recycled image view.
        ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(SpotUtils.getResCoverUrl(res)),
                viewHolder.ivBackground);
        viewHolder.tvTitle.setText(res.getTitle());

        return convertView;
    }
}
