/*
 * Fills a popup list with network names, one row per string, and passes a row tap to the
 * registered ListOnClickListener with the row's TextView and its position. setData replaces the
 * list without notifying the view, and a null list gives a count of zero.
 */
package com.jaltarex.xinqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.inter.ListOnClickListener;

import java.util.List;

/**
 * 选择wifi
 */
public class PopWifiListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> menuItem;
    private int itemHeight = 0;
    private ListOnClickListener mOnClickListener;

    public PopWifiListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<String> menuItem) {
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
        // Every call inflates a new row and ignores convertView, so no state carries over from a
        // row shown earlier.
        final View view = inflater.inflate(R.layout.item_pop_wifi_list, null);
        final TextView textView = view.findViewById(R.id.tvWifiName);
        // The listener gets this TextView, so it can read the tapped name back from its text.
        textView.setText(menuItem.get(position));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(textView, position);
                }
            }
        });
        return view;
    }
}
