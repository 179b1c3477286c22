/*
 * Binds power-station summaries to item_station_list rows: each row shows the station name,
 * creation time, a photo loaded by Picasso, five power and energy figures formatted by
 * ElectricPowerFormat, and a status badge. Taps on the row, the edit icon and the delete icon all
 * go to one StationListOnClick, as onClick, editor and delete, each with the row position. The
 * isGuest flag is fixed at construction and decides whether the edit and delete icons are shown
 * and wired.
 */
package com.jaltarex.xinqi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseRecyclerViewAdapter;
import com.jaltarex.xinqi.base.BaseViewHolder;
import com.jaltarex.xinqi.bean.result.StationListResult;
import com.jaltarex.xinqi.inter.StationListOnClick;
import com.jaltarex.xinqi.utils.ElectricPowerFormat;
import com.jaltarex.xinqi.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 展示电站信息
 */
public class StationListAdapter extends BaseRecyclerViewAdapter<StationListResult.DataBean>{

    /**
     * Null until setListOnClickListener is called; every handler checks for null, so taps before
     * then do nothing.
     */
    private StationListOnClick mListOnClickListener;
    /**
     * False unless the three-argument constructor sets it, so the two-argument constructor leaves
     * edit and delete available.
     */
    private boolean isGuest;

    public void setListOnClickListener(StationListOnClick listOnClickListener){
        mListOnClickListener = listOnClickListener;
    }

    public StationListAdapter(Context context, List<StationListResult.DataBean> data) {
        super(context, data);
    }
    public StationListAdapter(Context context, List<StationListResult.DataBean> data,boolean isGuest) {
        super(context, data);
        this.isGuest = isGuest;
    }

    @Override
    protected View getItemView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.item_station_list,parent,false);
    }

    @Override
    protected void bandViewHolder(BaseViewHolder holder, final int pos) {
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListOnClickListener != null)
                    mListOnClickListener.onClick(v,pos);
            }
        });
        // INVISIBLE rather than GONE keeps the icons' space, so guest rows keep the same layout as
        // owner rows; this branch attaches no click handlers.
        if (isGuest){
            holder.getImageView(R.id.iv_edit).setVisibility(View.INVISIBLE);
            holder.getImageView(R.id.iv_delete).setVisibility(View.INVISIBLE);
        }else{
            holder.getImageView(R.id.iv_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListOnClickListener != null)
                        mListOnClickListener.editor(v,pos);
                }
            });

            holder.getImageView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListOnClickListener != null)
                        mListOnClickListener.delete(v,pos);
                }
            });
        }

        // Power uses toFormatPower, capacity uses toFormatKW, and today's, station and total
        // energy use toFormatKWH.
        holder.getTextView(R.id.tv_power).setText(ElectricPowerFormat.toFormatPower(data.get(pos).getPOWERN()));
        holder.getTextView(R.id.tv_e_today).setText(ElectricPowerFormat.toFormatKWH(data.get(pos).getETODAYN()));
        holder.getTextView(R.id.tv_cap).setText(ElectricPowerFormat.toFormatKW(data.get(pos).getCAPACITYN()));
        holder.getTextView(R.id.tv_station_kwh).setText(ElectricPowerFormat.toFormatKWH(data.get(pos).getKWENERGYN()));
        holder.getTextView(R.id.tv_e_total).setText(ElectricPowerFormat.toFormatKWH(data.get(pos).getETOTALN()));
        holder.getTextView(R.id.tv_create_time).setText(data.get(pos).getCREATETIME());
        holder.getTextView(R.id.tv_station_name).setText(data.get(pos).getPOWERSTATIONNAME());
        // If the image URL fails to load, the photo drawable is shown instead.
        Picasso.get().load(data.get(pos).getPWIMG()).error(Utils.getDrawable(R.drawable.photo)).into(holder.getImageView(R.id.tvstationimg));
        TextView status = holder.getTextView(R.id.tv_status);
        // Status codes map to badges: "0" online, "1" partial with the offline background, "2"
        // offline, "3" alert; any other value leaves this recycled view's text and background as
        // they were.
        switch (data.get(pos).getSTATUS()){
            case "0":
                status.setText(Utils.getString(R.string.online));
                status.setBackground(Utils.getDrawable(R.drawable.online));
                break;
            case "1":
                status.setText(R.string.part);
                status.setBackground(Utils.getDrawable(R.drawable.offline));
                break;
            case "2":
                status.setText(Utils.getString(R.string.offline));
                status.setBackground(Utils.getDrawable(R.drawable.offline));
                break;
            case "3":
                status.setText(Utils.getString(R.string.alert));
                status.setBackground(Utils.getDrawable(R.drawable.baojing));
                break;
        }
    }

    @Override
    protected int getInnerType(int position) {
        return 0;
    }
}
