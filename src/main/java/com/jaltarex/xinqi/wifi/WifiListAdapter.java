/*
 * Shows each string in data as one row of a single layout, and passes taps on the name text to a
 * ListOnClickListener along with the row position.
 */
package com.jaltarex.xinqi.wifi;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseRecyclerViewAdapter;
import com.jaltarex.xinqi.base.BaseViewHolder;
import com.jaltarex.xinqi.inter.ListOnClickListener;

/**
 * 描述：充电桩WIFI 列表适配器
 */

public class WifiListAdapter extends BaseRecyclerViewAdapter<String> {
    public WifiListAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Stays null until setListOnClickListener is called. Taps made before then are ignored.
     */
    private ListOnClickListener mListOnClickListener;

    /**
     * 设置监听器
     */
    public void setListOnClickListener(ListOnClickListener mListOnClickListener){
        this.mListOnClickListener = mListOnClickListener;
    }
    @Override
    protected View getItemView(ViewGroup parent, int viewType) {
        return mInflater.inflate(R.layout.item_wifilist, parent, false);
    }

    @Override
    protected int getInnerType(int position) {
        // Every row uses the same view type, 0.
        return 0;
    }

    @Override
    protected void bandViewHolder(BaseViewHolder holder, final int position) {
        // data is the list held by the base adapter and filled through setData.
        holder.getTextView(R.id.tvWifiName).setText(data.get(position));
        // A new listener is attached on each bind. It captures the position that was current at
        // bind time.
        holder.getTextView(R.id.tvWifiName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListOnClickListener != null){
                    mListOnClickListener.onClick(v,position);
                }
            }
        });
    }
}
