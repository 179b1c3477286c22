/*
 * Lists time zones in item_timezone rows, showing each DataBean's Chinese key when the language
 * string resource reads "zh-cn" and its English key otherwise, and reports a tapped row's position
 * to an optional ListOnClickListener.
 */
package com.jaltarex.xinqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseRecyclerViewAdapter;
import com.jaltarex.xinqi.base.BaseViewHolder;
import com.jaltarex.xinqi.bean.result.TimeZoneBean;
import com.jaltarex.xinqi.inter.ListOnClickListener;
import com.jaltarex.xinqi.utils.Utils;

import java.util.List;

public class TimezoneAdapter extends BaseRecyclerViewAdapter<TimeZoneBean.DataBean> {

    /**
     * Stays null until setOnClickListener is called; taps before that are ignored.
     */
    private ListOnClickListener mOnClickListener;

    public void setOnClickListener(ListOnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }

    public TimezoneAdapter(Context context, List<TimeZoneBean.DataBean> data) {
        super(context, data);
    }

    @Override
    protected View getItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_timezone,parent,false);
    }

    @Override
    protected void bandViewHolder(BaseViewHolder holder, final int position) {
        // The language resource is read on every bind, so each row follows its current value; for
        // "en" the row shows getTKEY_EN().
        if (Utils.getString(R.string.language).equals("zh-cn")){
            String tekey_cn = data.get(position).getTKEY_CN();
            holder.getTextView(R.id.tv_timezone).setText(tekey_cn);
        }else{
            String tekey_en = data.get(position).getTKEY_EN();
            holder.getTextView(R.id.tv_timezone).setText(tekey_en);
        }
        // The listener receives the position captured at bind time, not one looked up when the tap
        // happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener!=null){
                    mOnClickListener.onClick(v,position);
                }
            }
        });
    }

    @Override
    protected int getInnerType(int position) {
        return 0;
    }
}
