/*
 * Feeds a RecyclerView list of countries or provinces from CountryBean items: each row inflates
 * item_country_province, shows the Chinese name when the language string resource reads "zh-cn"
 * and the English name otherwise, and forwards row taps with their position to a
 * ListOnClickListener.
 */
package com.jaltarex.xinqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseRecyclerViewAdapter;
import com.jaltarex.xinqi.base.BaseViewHolder;
import com.jaltarex.xinqi.bean.CountryBean;
import com.jaltarex.xinqi.inter.ListOnClickListener;
import com.jaltarex.xinqi.utils.Utils;

import java.util.List;

public class SelectCountryProAdapter extends BaseRecyclerViewAdapter<CountryBean>{

    /**
     * Stays null until setOnClickListener is called; taps before that are ignored.
     */
    private ListOnClickListener mOnClickListener;

    public void setOnClickListener(ListOnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }

    public SelectCountryProAdapter(Context context, List<CountryBean> data) {
        super(context,data);
    }

    @Override
    public void setData(List<CountryBean> data) {
        super.setData(data);
    }

    @Override
    protected View getItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_country_province,parent,false);
    }

    @Override
    protected void bandViewHolder(BaseViewHolder holder, final int position) {
        // The position is captured when the row is bound, so a tap reports the index the row was
        // last bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener!=null)
                    mOnClickListener.onClick(view,position);
            }
        });
        // Example: when the resource reads exactly "zh-cn" the row shows getCnName(); any other
        // value, such as "en", shows getEnName().
        if (Utils.getString(R.string.language).equals("zh-cn")){
            holder.getTextView(R.id.tv_region_type).setText(data.get(position).getCnName());
        }else{
            holder.getTextView(R.id.tv_region_type).setText(data.get(position).getEnName());
        }

    }

    @Override
    protected int getInnerType(int position) {
        return 0;
    }
}
