/*
 * Lists Line products in rows showing the title, the selected team's price, a discount ratio
 * against the original price and a cover image. Each row also has a button whose action depends on
 * the mode fixed at construction. In LINE_TYPE_MAKE mode the button opens
 * PlaneHotelDetailsActivity with a MakeJourneyParams holding the line id. In LINE_TYPE_LINK mode,
 * the default, it sends a statistics report and opens BookingTicketActivity on the line's link.
 * setLineData supplies the list, and getView reuses rows through LineViewHolder stored in the view
 * tag.
 */
package com.elverex.freetrip.adapter.journeyreserve;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elverex.freetrip.FreeTripApp;
import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.item.BookingTicketActivity;
import com.elverex.freetrip.activity.make.PlaneHotelDetailsActivity;
import com.elverex.freetrip.object.MakeJourneyParams;
import com.elverex.freetrip.util.FileUtils;
import com.elverex.freetrip.util.LineUtils;
import com.elverex.freetrip.util.StatisticUtils;
import com.elverex.freetrip.util.StringUtils;
import com.elverex.freetrip.view.image.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.item.Team;
import com.up.freetrip.domain.statistics.Statistics;

import java.util.List;

/**
 * 出行攻略 --同城
 */
public class JourneyReserveLineAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Set only by the two-argument constructor; the one-argument constructor keeps LINE_TYPE_LINK.
     */
    private int mType = LINE_TYPE_LINK;  //用来区分是否为行程攻略
    public static final int LINE_TYPE_MAKE = 1;
    public static final int LINE_TYPE_LINK = 2;

    public JourneyReserveLineAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public JourneyReserveLineAdapter(Context context, int type) {
        this.mType = type;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    private List<Line> mLine;

    /**
     * Null counts as empty in getCount.
     */
    public void setLineData(List<Line> line) {
        this.mLine = line;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLine == null ? 0 : mLine.size();
    }

    @Override
    public Object getItem(int position) {
        return mLine.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LineViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_journey_reserver_line_view, null);
            viewHolder = new LineViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LineViewHolder) convertView.getTag();
        }

        final Line line = mLine.get(position);

        // 名称
        String title = line.getTitle(); //名称
        if (!TextUtils.isEmpty(title)) {
            viewHolder.lineName.setVisibility(View.VISIBLE);
            viewHolder.lineName.setText(title);
        } else {
            viewHolder.lineName.setVisibility(View.GONE);
        }

        // 选中的团
        Team selectTeam = LineUtils.getSelectTeamFromLine(line);
        float consumption = 0;
        float marketPrice = 0;
        if (selectTeam != null) {
            consumption = selectTeam.getPrice();
            marketPrice = selectTeam.getOriginalPrice();
        }

        // A zero price also hides the price; the unit text "起" is written only on this branch.
        if (selectTeam != null && consumption > 0) {
            viewHolder.linePrice.setVisibility(View.VISIBLE);
            viewHolder.linePrice.setText(StringUtils.getStringCommaSeparator(Math.round(consumption)));
            viewHolder.priceUnit.setText("起");
        } else {
            viewHolder.linePrice.setVisibility(View.GONE);
        }

        //产品打折
        if (marketPrice > 0 && consumption > 0 && marketPrice > consumption) {
            viewHolder.lineDiscountLinear.setVisibility(View.VISIBLE);
            double discount =
                    consumption / marketPrice;
            viewHolder.lineDiscount.setText(String.valueOf(StringUtils.getOneDecimal(discount)));
        } else {
            viewHolder.lineDiscountLinear.setVisibility(View.INVISIBLE);
        }


        // 顶部长图
        ImageLoader.getInstance().displayImage(FileUtils.getFullUrl(line.getCoverUrl()), viewHolder.lineImage, FreeTripApp.getInstance().getCircleTopDisplayer());

        // 查看按钮
        setOnClickSeeBtn(line, viewHolder);

        return convertView;
    }


    /**
     * 显示 查看按钮
     */
    private void setOnClickSeeBtn(final Line line, LineViewHolder viewHolder) {
        // Button text, recommend icon and listener are set on every bind, since the row may be
        // recycled.
        if (mType == LINE_TYPE_MAKE) {
            viewHolder.lineBtn.setText(mContext.getString(R.string.seeBtn));
            viewHolder.lineRecommendIcon.setVisibility(View.VISIBLE);
            viewHolder.lineBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, PlaneHotelDetailsActivity.class);
                    // Only the line id is carried to the details screen.
                    MakeJourneyParams params = new MakeJourneyParams();
                    params.setLineId(line.getItemId());
                    intent.putExtra("keyParams", params);
                    mContext.startActivity(intent);
                }
            });
        } else if (mType == LINE_TYPE_LINK) {
            viewHolder.lineBtn.setText(mContext.getString(R.string._booking));
            viewHolder.lineRecommendIcon.setVisibility(View.GONE);
            // The link is read at bind time and captured by the listener.
            final String link = line.getLink();
            viewHolder.lineBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This report is sent with the application context rather than the adapter's
                    // context.
                    StatisticUtils.getInstance().sendReport(Statistics.FN_VIEW_LINE, FreeTripApp.getInstance());

                    Intent intent = new Intent();
                    intent.setClass(mContext, BookingTicketActivity.class);
                    intent.putExtra("key_url", link);
                    // The label goes under the same "bookingType" key that the goods adapter uses
                    // for BookingTicketActivity.
                    intent.putExtra("bookingType", "正在跳转到  同城");
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /*
   viewHolder
    */
    class LineViewHolder {
        TextView lineName; //名称
        TextView linePrice; //价格
        TextView priceUnit;
        TextView lineDiscount; //打折
        View lineDiscountLinear; //打折
        View lineRecommendIcon; //推荐
        TextView lineBtn;   //查看
        SelectableRoundedImageView lineImage; //顶部长图


        public LineViewHolder(View itemView) {
            lineDiscountLinear = itemView.findViewById(R.id.itemJourneyReserveLineDiscountLinear);  //打折
            lineRecommendIcon = itemView.findViewById(R.id.JourneyReserveLineRecommendIcon);  //推荐
            lineDiscount = (TextView) itemView.findViewById(R.id.itemJourneyReserveLineDiscount);  //打折
            lineName = (TextView) itemView.findViewById(R.id.itemJourneyReserveLineName); //名称

            linePrice = (TextView) itemView.findViewById(R.id.itemJourneyReserveLinePrice); //价格
            lineBtn = (TextView) itemView.findViewById(R.id.itemJourneyReserveLineBtn); //查看
            lineImage = (SelectableRoundedImageView) itemView.findViewById(R.id.itemJourneyReserveLineImage); //长形图片
            // CENTER_CROP is applied once per holder: the image fills the view and any overflow is
            // cropped.
            lineImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The price unit is looked up under the recommendDayTourPriceUnit id in this row's
            // layout.
            priceUnit = (TextView) itemView.findViewById(R.id.recommendDayTourPriceUnit);
        }
    }
}
