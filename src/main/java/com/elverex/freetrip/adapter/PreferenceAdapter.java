/*
 * Shows theme tiles from ThemeHolder objects. Tapping a tile's icon flips the holder's checked
 * flag, tells the listener, and switches the icon between ThemeManager's foreground image
 * (unchecked) and background image (checked), along with the title colour. The checked state is
 * stored on each ThemeHolder rather than on the view, so every bind, including one on a recycled
 * row, restores the look from the holder.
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
import com.elverex.freetrip.object.ThemeHolder;
import com.elverex.freetrip.util.cache.CachedImageLoader;
import com.elverex.freetrip.util.theme.ThemeManager;
import com.up.freetrip.domain.metadata.Theme;

import java.util.ArrayList;
import java.util.List;

public class PreferenceAdapter extends BaseAdapter {
  /**
   * Starts as an empty list, and setPreferences ignores null, so the list stays non-null.
   */
  private List<ThemeHolder> mHolders = new ArrayList<ThemeHolder>();
  private Context mContext;
  private LayoutInflater mInflater;
  /**
   * A single display option with a failure placeholder, shared by every theme image load.
   */
  private CachedImageLoader.DisplayOption mDisplayOption;
  private OnItemChangedListener mListener;
  
  public interface OnItemChangedListener {
      /**
       * checked is the tile's new state and position is its row.
       */
      void OnItemChanged(boolean checked, int position);
  }
  
  public class ViewHolder {
    public ImageView ivIcon;
    public TextView tvTitle;
  }

  public PreferenceAdapter(Context context, OnItemChangedListener listener) {
    mContext = context;
    mInflater = LayoutInflater.from(mContext);
    mDisplayOption = new CachedImageLoader.DisplayOption();
    mDisplayOption.failedLoadResId = R.drawable.ic_hopeloading;
    mListener = listener;
  }

  public void setPreferences(List<ThemeHolder> holders) {
    // A null argument is ignored and the previous list is kept.
    if (holders != null) {
      mHolders = holders;
      notifyDataSetChanged();
    }
  }

  @Override
  public int getCount() {
    return (null == mHolders) ? 0 : mHolders.size();
  }


  @Override
  public Object getItem(final int position) {
    return (mHolders != null) ? mHolders.get(position) : null;
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup viewGroup) {
    ViewHolder vh = null;
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.item_day_choice_lv, viewGroup, false);

      // The holder is attached as the tag only at the end of getView, after binding.
      vh = new ViewHolder();
      vh.ivIcon = (ImageView) convertView.findViewById(R.id.item_day_choice_image);
      vh.tvTitle = (TextView) convertView.findViewById(R.id.item_day_choice_text);

    } else {
      vh = (ViewHolder) convertView.getTag();
    }
    
    final ThemeHolder holder = mHolders.get(position);
    final Theme theme = holder.getTheme();
    // A final copy is needed so the anonymous click listener can reach the holder's views.
    final ViewHolder viewHolder = vh;
    vh.tvTitle.setText(theme.getThemeName());
    vh.ivIcon.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View view) {
        if(view.getId() == R.id.item_day_choice_image) {
          // Flips the stored state; the holder keeps it for later binds.
          boolean checked = holder.isChecked() ? false : true;
          holder.setChecked(checked);
          // mListener is called without a null check, so the constructor must get a non-null
          // listener before any tile is tapped.
          mListener.OnItemChanged(checked, position);
          
          // Repeats the bind-time styling so the tapped tile updates at once, without a data
          // refresh.
          if (checked == false) {
            ThemeManager.getInstance().displayThemeFGImage(theme, viewHolder.ivIcon, mDisplayOption);
            viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
          } else {
            ThemeManager.getInstance().displayThemeBGImage(theme, viewHolder.ivIcon, mDisplayOption);
            viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.yello_day_text));
          }
          
        }
      }
    });
    // 设置背景
    if (holder.isChecked() == false) {
      ThemeManager.getInstance().displayThemeFGImage(theme, vh.ivIcon, mDisplayOption);
      viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
    } else {
      ThemeManager.getInstance().displayThemeBGImage(theme, vh.ivIcon, mDisplayOption);
      viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.yello_day_text));
    }
    // Both branches store the holder here, so a recycled row's getTag returns it on the next bind.
    convertView.setTag(vh);
    return convertView;
  }
}
