/*
 * Generic RecyclerView adapter that leaves item views, view types and binding to subclasses and
 * wraps each item view in a BaseViewHolder. Its item count is the list size plus any extra rows a
 * subclass asks for.
 */
package com.jaltarex.xinqi.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected List<T> data;
    protected Context mContext;
    protected LayoutInflater mInflater;

    public BaseRecyclerViewAdapter(Context mContext,List<T> data){
        this.data = data;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Leaves data null, so the count stays zero until setData is called.
     */
    public BaseRecyclerViewAdapter(Context mContext){
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Does not notify observers, so callers must call notifyDataSetChanged or a similar method
     * afterwards.
     */
    public void setData(List<T> data){
        this.data = data;
    }

    /**
     * 获取item的View
     */
    protected abstract View getItemView(ViewGroup parent,int viewType);
    /**
     * 获取一定需要显示的数目
     */
    public int getExtraNumber(){
        return 0;
    }
    /**
     * 返回当前positon所对应的值
     */
    @Override
    public int getItemViewType(int position) {
        return getInnerType(position);
    }

    /**
     * 获取值
     */
    protected abstract int getInnerType(int position);
    /**
     * 绑定ViewHolder
     */
    protected abstract void bandViewHolder(BaseViewHolder holder,int position);


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder mHolder = new BaseViewHolder(mContext,getItemView(parent,viewType));

        return mHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bandViewHolder(holder,position);
    }

    @Override
    public int getItemCount() {
        // Extra rows come after the data: 5 items with 1 extra give 6 rows, and position 5 has no
        // list element, so getInnerType and bandViewHolder must handle it. A null list shows
        // nothing, extras included.
        return data!=null ? data.size() + getExtraNumber() : 0;
    }
}
