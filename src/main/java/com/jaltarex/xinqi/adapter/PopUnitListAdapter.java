/*
 * Fills a popup list with currency entries, one row per entry showing its getTVal text, and passes
 * a row tap to the registered ListOnClickListener with the row's TextView and position. Rows
 * appear only after setMenuItem supplies a list; a null list gives a count of zero. setMenuItem
 * does not notify the view, so the caller refreshes it.
 */
package com.jaltarex.xinqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.bean.result.CurrencyBean;
import com.jaltarex.xinqi.inter.ListOnClickListener;

import java.util.List;

public class PopUnitListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CurrencyBean.DataBean> menuItem;
    private int itemHeight = 0;
    private ListOnClickListener mOnClickListener;

    public PopUnitListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setMenuItem(List<CurrencyBean.DataBean> menuItem) {
        this.menuItem = menuItem;
    }

    public void setOnClickListener(ListOnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
    }

    @Override
    public int getCount() {
        return menuItem != null ? menuItem.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView, so each call costs one inflation
        // and no row carries state from an earlier one.
        final View view = inflater.inflate(R.layout.item_unit, null);
        final TextView textView = view.findViewById(R.id.tv_unit);
        textView.setText(menuItem.get(position).getTVal());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnClickListener is given a non-null listener.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(textView, position);
                }
            }
        });
        return view;
    }
}
