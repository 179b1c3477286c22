/*
 * Feeds a ListView one flat sequence built from two groups of named readings and a list of extra
 * records: a title row, the first group's rows, a second title row, the second group's rows, a
 * header row, then one row per extra record. getCount and getItemViewType map positions onto that
 * sequence. getView asks for the row kind, then reuses or inflates that kind's layout and holder,
 * and fills it from the element the position falls on. Row placement reads data.get(0) and
 * data.get(1), so a non-empty data list must hold at least two groups.
 */
package com.jaltarex.xinqi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.bean.result.InverterDetailsResult;
import com.jaltarex.xinqi.utils.ElectricPowerFormat;
import com.jaltarex.xinqi.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ComListAdapter extends BaseAdapter {
	public static final int TYPE_TITLE=0;  //标题
	public static final int TYPE_COMPONENT=1;//组件
	public static final int TYPE_HEAD = 2;
	public static final int TYPE_OTHER = 3;
	/**
	 * getCount adds up the rows of every group, while row placement and filling read only groups 0
	 * and 1.
	 */
	private List<InverterDetailsResult.DataBeanXX.ABean> data=new ArrayList<>();
	/**
	 * One row per element after the header; each row shows only the first entry of that element's
	 * data.
	 */
	private List<InverterDetailsResult.DataBeanXX.BBean> data2=new ArrayList<>();
	private Context context;

	public ComListAdapter(Context context, List<InverterDetailsResult.DataBeanXX.ABean> data, List<InverterDetailsResult.DataBeanXX.BBean> data2) {
		this.context = context;
		this.data=data;
		this.data2=data2;
	}

	@Override
	public int getCount() {
		// Example with n0=3, n1=2 and data2 of size 2: count = 3 + 2 + 2 + 3 = 10, where the 3
		// covers the two title rows and the header row. An empty data list gives no rows, even
		// when data2 has entries.
		int count = 0;
		if (data.size()>0) {
			for(int i=0;i<data.size();i++){
				count+=data.get(i).getData().size();
			}

			return count+data2.size()+3;
		} else {
			return 0;
		}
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
	public int getViewTypeCount() {
		// Four layouts, so ListView recycles a view only into a row of the same kind, and getView
		// can cast view.getTag() to that kind's holder.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {

		if(data.size()>0){
			// With n0=3 and n1=2, positions 0 and 4 are titles, 7 (3+2+2) is the header, 8 and
			// above are data2 rows, and 1–3 and 5–6 are components.
			if (position == 0||position==data.get(0).getData().size()+1 ) {
				return TYPE_TITLE;
			}else if(position==data.get(0).getData().size()+data.get(1).getData().size()+2){
				return TYPE_HEAD;
			} else if (position>data.get(0).getData().size()+data.get(1).getData().size()+2) {
				return TYPE_OTHER;
			} else{


				return TYPE_COMPONENT;
			}
		}else{
			// Reached only when data is empty; getCount is then 0, so no row asks for it.
			return 5;
		}

	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// Each pair is read only inside its own group's index range below, and only that pair is
		// displayed for the row.
		double downPower=2;
		double downVol=2;
		double upPower=2;
		double upVol=2;
  		View v = null;
		int type = getItemViewType(i);

					switch (type) {
						case TYPE_COMPONENT:
							if(i>0&&i<=data.get(0).getData().size()){
								downPower=data.get(0).getData().get(i-1).getI();
								downVol=data.get(0).getData().get(i-1).getV();
							}
							// Positions n0+2 to n0+n1+1 map to group 1 index i-n0-2; with n0=3,
							// position 5 reads group 1 index 0.
							if(i>(data.get(0).getData().size()+1)&&i<=(data.get(0).getData().size()+1+data.get(1).getData().size())) {
								upPower = data.get(1).getData().get(i - data.get(0).getData().size()-2).getI();
								upVol=data.get(1).getData().get(i - data.get(0).getData().size()-2).getV();
							}

							ComViewHolder holder;
							// No recycled row: inflate, then cache the child views in a holder on
							// the tag so reuse skips findViewById.
							if (view == null) {
								v = LayoutInflater.from(context).inflate(R.layout.recycleview_item, null);
								holder = new ComViewHolder();
								holder.name = v.findViewById(R.id.name);
								holder.electricity = v.findViewById(R.id.electricity);
								holder.voltage = v.findViewById(R.id.voltage);
								holder.llItem = v.findViewById(R.id.ll_item);
								v.setTag(holder);
							} else {
								holder = (ComViewHolder) view.getTag();
								v = view;
							}
							// Alternates colours within each group: group 0 gives odd positions
							// bg_color and even ones white, and group 1 the reverse. With n0=3,
							// position 1 is bg_color and position 5, the first of group 1, is
							// white.
							if(i<=data.get(0).getData().size()) {
								if (i % 2 == 0) {
									holder.llItem.setBackgroundColor(Utils.getColor(R.color.white));
								} else {
									holder.llItem.setBackgroundColor(Utils.getColor(R.color.bg_color));
								}
							}else{
								if (i % 2 == 0) {
									holder.llItem.setBackgroundColor(Utils.getColor(R.color.bg_color));
								} else {
									holder.llItem.setBackgroundColor(Utils.getColor(R.color.white));
								}
							}


							if(i>0&&i<=data.get(0).getData().size()) {
								holder.name.setText(data.get(0).getData().get(i-1).getName());
								holder.electricity.setText(String.valueOf(downPower));
								holder.voltage.setText(String.valueOf(downVol));
							}
							if(i>(data.get(0).getData().size()+1)&&i<=(data.get(0).getData().size()+1+data.get(1).getData().size())) {
								holder.name.setText(data.get(1).getData().get(i-data.get(0).getData().size()-2).getName());
								holder.electricity.setText(String.valueOf(upPower));
								holder.voltage.setText(String.valueOf(upVol));
							}
							break;

						case TYPE_HEAD:
							HeadViewHolder holder2;
							if (view == null) {
								v = LayoutInflater.from(context).inflate(R.layout.head_item, null);
								holder2 = new HeadViewHolder();
								holder2.title = v.findViewById(R.id.title);
								v.setTag(holder2);
							} else {
								holder2 = (HeadViewHolder) view.getTag();
								v = view;
							}
							holder2.title.setText(Utils.getString(R.string.other));

							break;

						case TYPE_OTHER:
							OtherViewHolder holder3;
							if (view == null) {
								v = LayoutInflater.from(context).inflate(R.layout.head_item2, null);
								holder3 = new OtherViewHolder();
								holder3.title = v.findViewById(R.id.title);
								holder3.title1 = v.findViewById(R.id.title1);
								holder3.title2 = v.findViewById(R.id.title2);
								v.setTag(holder3);
							} else {
								holder3 = (OtherViewHolder) view.getTag();
								v = view;
							}
							// Each data2 row shows the first entry of its own data2 element, counted from
							// the row after the header.
							int row = i - data.get(0).getData().size() - data.get(1).getData().size() - 3;
							// With n0=3 and n1=2, position 8 gives row 8-3-2-3 = 0; get(0) throws
							// IndexOutOfBoundsException if that element's data list is empty.
							holder3.title.setText(ElectricPowerFormat.toFormatPower(data2.get(row).getData().get(0).getPac()));
							holder3.title1.setText(ElectricPowerFormat.toFormatKWH(data2.get(row).getData().get(0).getEToday()));
							holder3.title2.setText(ElectricPowerFormat.toFormatKWH(data2.get(row).getData().get(0).getETotal()));

							break;

						case TYPE_TITLE:
							TitleViewHolder holder1;
							if (view == null) {
								v = LayoutInflater.from(context).inflate(R.layout.recycleview_head, null);
								holder1 = new TitleViewHolder();
								holder1.title = v.findViewById(R.id.title);
								v.setTag(holder1);
							} else {
								holder1 = (TitleViewHolder) view.getTag();
								v = view;
							}
							// Only positions 0 and n0+1 are titles, so any non-zero title is the
							// second one.
							if (i == 0) {
								holder1.title.setText(Utils.getString(R.string.dc_input));
							} else {
								holder1.title.setText(Utils.getString(R.string.ac_output));
							}
							break;

						default:
							// Only type 5, which comes from empty data, gets here; the recycled
							// view is returned as is and may be null.
							v = view;
							break;
					}

		return v;
	}
	
	class OtherViewHolder {
		TextView title;
		TextView title1;
		TextView title2;

	}
	class TitleViewHolder {
		TextView title;
	}

	class HeadViewHolder {
		TextView title;

	}

	class ComViewHolder {
		TextView name;
		TextView electricity;
		TextView voltage;
		LinearLayout llItem;
	}

	/**
	 * Swaps both list references without notifying; the caller must call notifyDataSetChanged for
	 * the ListView to redraw with the new counts.
	 */
	public void setData(List<InverterDetailsResult.DataBeanXX.ABean> data,List<InverterDetailsResult.DataBeanXX.BBean> data2){

		this.data=data;
		this.data2=data2;
	}
}
