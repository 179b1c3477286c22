/*
 * Wraps one RecyclerView row and hands out its child views by id, cast to the type each getter
 * names.
 */
package com.jaltarex.xinqi.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder for BaseRecyclerViewAdapter. Child views are looked up once by id and cached; an id
 * the row does not have gives null.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    protected Context mContext;
    /**
     * Cache from view id to found view; only hits are stored, so an id the row lacks is searched
     * with findViewById again on every call.
     */
    private SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
    }

    public View getItemView() {
        return itemView;
    }

    private View getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                mViews.put(id, view);
            }
        }
        return view;
    }

    public TextView getTextView(int id) {
        // The cast throws ClassCastException when the id belongs to a view of another type, while
        // a null result passes through.
        return (TextView) getView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    public EditText getEditText(int id) {
        return (EditText) getView(id);
    }
}
