/*
 * Lists devices in a ListView, one row per device showing its serial number and today's energy,
 * with a localized label before it and the value formatted by ElectricPowerFormat. getView reuses
 * a recycled row through the holder stored in its tag, or inflates one and caches its child views.
 * The adapter keeps the caller's list reference, and setData swaps in another list.
 */
package com.jaltarex.xinqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.bean.result.InverterListResult;
import com.jaltarex.xinqi.utils.ElectricPowerFormat;
import com.jaltarex.xinqi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InverterListViewAdapter extends BaseAdapter {
	private List<InverterListResult.DataBean.DevicesBean> data=new ArrayList<>();
	private Context context;
	private  LayoutInflater inflater;

	public InverterListViewAdapter(Context context, List<InverterListResult.DataBean.DevicesBean> data) {
		this.context = context;
		this.inflater=LayoutInflater.from(context);
		this.data=data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		View v;
		// Inflate only when no recycled row exists; the tag carries the holder so later reuse
		// skips findViewById.
		if (view == null) {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.inverter_listview_item, null);
			holder.inverterNumber = v.findViewById(R.id.inverter_number);
			holder.eToday = v.findViewById(R.id.e_today);
			holder.imageView = v.findViewById(R.id.image2);
			
			v.setTag(holder);
		} else {
			holder= (ViewHolder) view.getTag();
			v=view;
		}


		if(data.size()>0){
			holder.inverterNumber.setText(String.valueOf(data.get(i).getSN()));

			double etoday=data.get(i).getETODAY();

			holder.eToday.setText(Utils.getString(R.string.etoday) + ElectricPowerFormat.toFormatKWH(etoday));
		}

		return v;
	}

	class ViewHolder{
		TextView inverterNumber;
		TextView eToday;
		ImageView imageView;
	}

	/**
	 * Does not notify the ListView; the caller calls notifyDataSetChanged to show the new rows.
	 */
	public void setData(List<InverterListResult.DataBean.DevicesBean> data){
		this.data=data;

	}
}
