/*
 * Shows hotel comments in a list, one row each with a score, the author's alias, and separate
 * positive and negative texts. Comments build up in an internal list through setCommentData.
 * getView inflates the row layout once per recycled view and caches its widgets in a ViewHolder
 * kept in the view's tag. It then sets each section's visibility from the comment's fields.
 */
package com.elverex.freetrip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elverex.freetrip.R;
import com.up.freetrip.domain.sns.Comment;

import java.util.ArrayList;
import java.util.List;

public class HotelCommentAdapter extends BaseAdapter {
    /**
     * Starts empty and only grows; nothing here removes entries.
     */
    private List<Comment> mComment;
    private final LayoutInflater mInflater;

    public HotelCommentAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mComment = new ArrayList<Comment>();
    }

    /**
     * Appends rather than replaces, so two calls with three comments each leave six rows. The
     * argument must not be null, since ArrayList.addAll throws on null.
     */
    public void setCommentData(List<Comment> comment) {
        mComment.addAll(comment);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mComment.size();
    }

    @Override
    public Object getItem(int pos) {
        return mComment.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id; BaseAdapter reports ids as not stable.
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.poi_details_client_evaluate, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        Comment mchCmt = mComment.get(pos);
        // Only a positive score is shown; 0 or less hides the grade, and INVISIBLE keeps its space
        // in the layout.
        if (mchCmt.getScore() > 0) {
            holder.hotelCommentGrade.setVisibility(View.VISIBLE);
            holder.hotelCommentGrade.setText("" + mchCmt.getScore());
        } else {
            holder.hotelCommentGrade.setVisibility(View.INVISIBLE);
        }

        // A null or empty alias hides the nickname, again keeping its space.
        if (mchCmt.getAccountAlias() != null && mchCmt.getAccountAlias().length() > 0) {
            holder.hotelCommentNickName.setVisibility(View.VISIBLE);
            holder.hotelCommentNickName.setText(mchCmt.getAccountAlias());
        } else {
            holder.hotelCommentNickName.setVisibility(View.INVISIBLE);
        }

        String good = mchCmt.getPositive();
        String bad = mchCmt.getNegative();
        // hotelCommentView appears only when both texts are present. A lone text hides it, and
        // with neither text all three sections collapse with GONE.
        if (good != null && !TextUtils.isEmpty(good) && bad != null && !TextUtils.isEmpty(bad)) {
            // 好评和差评都有
            holder.layout_hotelCommentGood.setVisibility(View.VISIBLE);
            holder.layout_hotelCommentBad.setVisibility(View.VISIBLE);
            holder.hotelCommentView.setVisibility(View.VISIBLE);

            holder.hotelCommentGood.setText("" + good);
            holder.hotelCommentBad.setText("" + bad);
        } else if (good != null && !TextUtils.isEmpty(good)) {

            // 只有好评无差评
            holder.layout_hotelCommentGood.setVisibility(View.VISIBLE);
            holder.layout_hotelCommentBad.setVisibility(View.GONE);
            holder.hotelCommentView.setVisibility(View.GONE);

            holder.hotelCommentGood.setText("" + good);
        } else if (bad != null && !TextUtils.isEmpty(bad)) {

            // 只有差评无好评
            holder.layout_hotelCommentGood.setVisibility(View.GONE);
            holder.layout_hotelCommentBad.setVisibility(View.VISIBLE);
            holder.hotelCommentView.setVisibility(View.GONE);

            holder.hotelCommentBad.setText("" + bad);
        } else {
            holder.layout_hotelCommentGood.setVisibility(View.GONE);
            holder.layout_hotelCommentBad.setVisibility(View.GONE);
            holder.hotelCommentView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the row's widgets, found once at inflation, so recycled rows avoid repeated
     * findViewById calls.
     */
    class ViewHolder {
        public TextView hotelCommentGrade, hotelCommentNickName, hotelCommentGood, hotelCommentBad;

        public View hotelCommentView;

        public LinearLayout layout_hotelCommentGood;

        public LinearLayout layout_hotelCommentBad;

        public ViewHolder(View convertView) {
            hotelCommentGrade = (TextView) convertView.findViewById(R.id.hotelCommentGrade);
            hotelCommentNickName = (TextView) convertView.findViewById(R.id.hotelCommentNickName);
            hotelCommentGood = (TextView) convertView.findViewById(R.id.hotelCommentGood);
            hotelCommentBad = (TextView) convertView.findViewById(R.id.hotelCommentBad);

            hotelCommentView = convertView.findViewById(R.id.hotelCommentView);
            layout_hotelCommentGood = (LinearLayout) convertView
                    .findViewById(R.id.layout_hotelCommentGood);
            layout_hotelCommentBad = (LinearLayout) convertView
                    .findViewById(R.id.layout_hotelCommentBad);
        }
    }
}
