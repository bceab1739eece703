/*
 * Binds a list of Theme objects to a RecyclerView, with one layout_otw_place card per theme.
 * setDatas swaps in the list and refreshes the view. onBindViewHolder fills a card's title,
 * description, foreground image (through ThemeManager) and background (through ImageLoader), and
 * shows a leading spacer on the first card only. Each ViewHolder registers itself for clicks and
 * long clicks and passes both, with its position, to the adapter's current listener, which the
 * constructor or setOnItemClickListener sets.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.cache.CachedImageLoader;
import com.elverex.freetrip.util.listener.OnRecyclerViewItemClickListener;
import com.elverex.freetrip.util.theme.ThemeManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.metadata.Theme;

import java.util.List;

public class OtwLineHelpThemeAdapter extends RecyclerView.Adapter<OtwLineHelpThemeAdapter.ViewHolder>{

    private List<Theme> mThemes ;
    private LayoutInflater mInflater ;

    /**
     * Shared by every card; its onLoadResId keeps the foreground image transparent while
     * ThemeManager loads it.
     */
    private CachedImageLoader.DisplayOption mDisplayOption;

    private OnRecyclerViewItemClickListener mListener ;

    public OtwLineHelpThemeAdapter(Context cxt ,  OnRecyclerViewItemClickListener listener){

        this.mListener =listener ;
        mInflater = LayoutInflater.from(cxt);

        mDisplayOption = new CachedImageLoader.DisplayOption();
        mDisplayOption.onLoadResId = R.drawable.transparent_image;
    }

    public void setDatas(List<Theme> themes){
        mThemes = themes ;
        notifyDataSetChanged();
    }

    public Theme getItem(int pos){
        // Returns null when no list has been set; for a list that has been set, pos is not
        // range-checked here.
        return mThemes == null ? null :mThemes.get(pos);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = mInflater.inflate(R.layout.layout_otw_place,null,false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Theme theme = mThemes.get(i) ;

        // Only the first card shows the left spacer; the else branch hides it again on recycled
        // holders that once showed card 0.
        if(i ==0){
            viewHolder.leftEmpty.setVisibility(View.VISIBLE);
        }else {
            viewHolder.leftEmpty.setVisibility(View.GONE);
        }

        String overUrl = theme.getUrl() ;

        ThemeManager.getInstance().displayThemeFGImage(theme, viewHolder.themeImage, mDisplayOption);

        String name = theme.getThemeName() ;
        // The title and the description are each hidden when empty, so a card can show either,
        // both or neither.
        if(TextUtils.isEmpty(name)){
            viewHolder.title.setVisibility(View.GONE);
        }else{
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.title.setText(name);
        }

        String desc = theme.getDescription() ;
        if(TextUtils.isEmpty(desc)){
            viewHolder.desc.setVisibility(View.GONE);
        }else{
            viewHolder.desc.setVisibility(View.VISIBLE);
            viewHolder.desc.setText(desc);
        }

        // The background comes from the theme's url, which FileUtils turns into a full address.
        ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(overUrl),viewHolder.background);

    }

    @Override
    public int getItemCount() {
        return mThemes == null ? 0 : mThemes.size();
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener l){
        this.mListener = l ;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener ,View.OnLongClickListener{

        ImageView background ;
        ImageView themeImage ;
        TextView desc ;
        TextView title ;
        View leftEmpty ;

        public ViewHolder(View v){
            super(v);
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);

            background = (ImageView)v.findViewById(R.id.layoutOtwThemeBackground);
            themeImage = (ImageView)v.findViewById(R.id.layoutOtwThemeImage);
            desc = (TextView)v.findViewById(R.id.layoutOtwThemeDesc) ;
            title = (TextView)v.findViewById(R.id.layoutOtwThemeTitle);
            leftEmpty = v.findViewById(R.id.otw_left_margin);
        }

        @Override
        public void onClick(View view) {
            if(mListener!=null){
                // The listener field is read at click time, so a listener set through
                // setOnItemClickListener also takes effect for cards already on screen.
                mListener.onItemClick(view,getPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if(mListener!=null){
                mListener.onItemLongClick(view,getPosition());
            }
            // Returning false leaves the long click unconsumed, so the view can still handle it
            // further.
            return false;
        }
    }
}
