/*
 * Lists regions from LocationBean.DataBean items in item_ragions rows, showing the Chinese name
 * when the language string resource reads "zh-cn" and the English name otherwise, and reports a
 * tapped row's position to an optional ListOnClickListener.
 */
package com.jaltarex.xinqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseRecyclerViewAdapter;
import com.jaltarex.xinqi.base.BaseViewHolder;
import com.jaltarex.xinqi.bean.result.LocationBean;
import com.jaltarex.xinqi.inter.ListOnClickListener;
import com.jaltarex.xinqi.utils.Utils;

import java.util.List;

public class SelectRegionsAdapter extends BaseRecyclerViewAdapter<LocationBean.DataBean> {

    /**
     * Null until setOnClickListener is called; the click handler checks for null, so early taps do
     * nothing.
     */
    private ListOnClickListener mOnClickListener;

    public void setOnClickListener(ListOnClickListener onClickListener){
        mOnClickListener = onClickListener;
    }

    public SelectRegionsAdapter(Context context, List<LocationBean.DataBean> data) {
        super(context, data);
    }

    @Override
    protected View getItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_ragions, parent, false);
    }

    @Override
    protected void bandViewHolder(BaseViewHolder holder, final int position) {
        // The listener receives the position captured at bind time, not one looked up when the tap
        // happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener!=null)
                    mOnClickListener.onClick(v,position);
            }
        });
        // The language resource is read on every bind, so each row follows its current value; for
        // "en" the row shows getEnName().
        if (Utils.getString(R.string.language).equals("zh-cn")){
            holder.getTextView(R.id.tv_region).setText(data.get(position).getCnName());
        }else{
            holder.getTextView(R.id.tv_region).setText(data.get(position).getEnName());
        }

    }

    @Override
    protected int getInnerType(int position) {
        return 0;
    }
}
