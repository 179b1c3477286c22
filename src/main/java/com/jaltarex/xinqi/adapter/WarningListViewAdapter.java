/*
 * Shows alarm records in a ListView, one mylistview_item row per AlarmsBean, with a 1-based row
 * number, the device SN, the alarm time, the code and the description. Rows reuse their ViewHolder
 * through the view tag, and setData swaps the backing list.
 */
package com.jaltarex.xinqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.bean.result.WarningResult;

import java.util.List;

public class WarningListViewAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Held by reference; getCount and getItem read straight from it, so its size sets the row
     * count.
     */
    List<WarningResult.DataBean.AlarmsBean> data;

    public WarningListViewAdapter(Context context, List<WarningResult.DataBean.AlarmsBean> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index itself serves as the id, so ids follow positions rather than particular
        // alarms.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent; the five TextViews are looked up once and kept in the
            // holder for reuse.
            convertView = inflater.inflate(R.layout.mylistview_item, null);
            holder.number = convertView.findViewById(R.id.number);
            holder.inverter = convertView.findViewById(R.id.inverter);
            holder.date = convertView.findViewById(R.id.date);
            holder.errorCode = convertView.findViewById(R.id.error_code);
            holder.errorMessage = convertView.findViewById(R.id.error_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Numbering starts at 1: position 0 shows "1" and position 4 shows "5".
        holder.number.setText(String.valueOf(position+1));
        if (data.size()>0){
            holder.inverter.setText(data.get(position).getSN());
            holder.date.setText(data.get(position).getStrAlarmTime());
            holder.errorCode.setText(data.get(position).getAlarmCode());
            holder.errorMessage.setText(data.get(position).getAlarmDesc());
        }
        return convertView;
    }

    public void setData(List<WarningResult.DataBean.AlarmsBean> data) {
        // Only the reference changes; later getCount and getView calls read the new list.
        this.data = data;
    }

    class ViewHolder {
        TextView number;
        TextView inverter;
        TextView date;
        TextView errorCode;
        TextView errorMessage;
    }

}
