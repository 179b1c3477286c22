/*
 * Shows an editable list of serial-number strings in a RecyclerView, followed by a footer view the
 * caller supplies. getInnerType marks the position just after the last string as the footer, and
 * getItemView returns the stored footer for it, so setFootView must run before that row is
 * created. Each row's EditText writes edits back into data through one shared TextWatcher, at
 * currentPos, which the focus listener sets to the focused row. Row 0's button asks the listener
 * to add a number, and any other row's button asks it to delete that row; the listener makes the
 * list change itself.
 */
package com.jaltarex.xinqi.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.base.BaseRecyclerViewAdapter;
import com.jaltarex.xinqi.base.BaseViewHolder;
import com.jaltarex.xinqi.utils.Utils;

import java.util.List;

public class CreateStationAdapter extends BaseRecyclerViewAdapter<String> {

    private View footView;
    private static final int BOTTOM_VIEW = 10;
    /**
     * Index into data that mTextWatcher writes to; it changes only when some row's EditText gains
     * focus.
     */
    private int currentPos = 0;// 当前获得焦点的position
    private MyOnClickListener mMyOnClickListener;


    public CreateStationAdapter(Context context, List<String> data) {
        super(context, data);
    }

    public void setFootView(View footView) {
        this.footView = footView;
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.mMyOnClickListener = myOnClickListener;
    }

    @Override
    protected View getItemView(ViewGroup parent, int viewType) {
        if (viewType == BOTTOM_VIEW) {
            return footView;
        }
        return mInflater.inflate(R.layout.item_create_sn, parent, false);
    }

    @Override
    protected int getInnerType(int position) {

        if (position == data.size()) {
            return BOTTOM_VIEW;
        }
        return 0;
    }

    @Override
    protected void bandViewHolder(BaseViewHolder holder, final int position) {
        if (position < data.size()) {
            if (position == 0) {
                // Row 0 carries the add icon, the "SN" label and a visible x1; other rows show the
                // delete icon, a blank label and a hidden x1.
                holder.getImageView(R.id.iv_sn_add_subtract).setImageDrawable(Utils.getDrawable(R.drawable.add2));
                holder.getTextView(R.id.station_name1).setText("SN");
                holder.getTextView(R.id.x1).setVisibility(View.VISIBLE);
            } else {
                holder.getImageView(R.id.iv_sn_add_subtract).setImageDrawable(Utils.getDrawable(R.drawable.delete2));
                holder.getTextView(R.id.station_name1).setText("");
                holder.getTextView(R.id.x1).setVisibility(View.INVISIBLE);
            }
            EditText editText = holder.getEditText(R.id.edt_sn);
            // The text is set before the watcher is attached, so binding a row does not write its
            // text back into data.
            editText.setText(data.get(position));

            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        currentPos = position;
                    }
                }
            });
            editText.addTextChangedListener(mTextWatcher);

            holder.getImageView(R.id.iv_sn_add_subtract).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMyOnClickListener != null) {
                        if (position == 0) {
                            // Focus moves to row 0 first, so currentPos is 0 when the listener
                            // adds a number.
                            editText.requestFocus();
                            mMyOnClickListener.onAddSn(v, position);
                        } else {
                            mMyOnClickListener.onDeleteSn(v, position);
                        }
                    }
                }
            });


        }


    }

    public TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // One watcher serves every row and cannot tell which EditText changed, so it relies on
            // currentPos being the focused row.
            data.set(currentPos, s.toString());
        }
    };

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // 在ViewHolder回收时，将TextWatcher移除
        EditText editText = holder.getEditText(R.id.edt_sn);
        if (editText != null) {
            // Detaching on recycle keeps a reused EditText from holding the watcher twice after
            // its next binding.
            editText.removeTextChangedListener(mTextWatcher);
        }
    }

    @Override
    public int getExtraNumber() {
        return 1;
    }


    public interface MyOnClickListener {
        void onAddSn(View view, int position);

        void onDeleteSn(View view, int position);
    }
}
