/*
 * A bottom sheet that lists the given option strings above a cancel row. The constructor needs a
 * non-null context and keeps the default display. builder(names) inflates the sheet, fills the
 * list through UpLoadListAdapter, wires cancel and creates the Dialog, so it must run before show
 * or dismiss. A tapped row reports its position through OnItemClick without closing the dialog;
 * only cancel or an explicit dismiss closes it. The click handler reads mOnItemClick at tap time,
 * so setOnItemClick works before or after builder.
 */
package com.jaltarex.xinqi.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.utils.Utils;

public class UploadPictureDialog {
    private Context mContext;
    private Display display;
    private Dialog dialog;
    private ListView mListView;
    private TextView tvCancel;
    private OnItemClick mOnItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    /**
     * A null context throws at once, with a message saying the activity was destroyed or the
     * context was never assigned.
     */
    public UploadPictureDialog(Context context) {
        if (context == null) {
            throw new NullPointerException("context为空,当前activity已销毁或context没赋值");
        } else {
            mContext = context;
        }
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Returns this for chaining, e.g. new UploadPictureDialog(ctx).builder("a", "b").show(). Each
     * call creates a new view and Dialog and replaces the previous references.
     */
    public UploadPictureDialog builder(String... name) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_actionsheet, null);

        // The sheet's minimum width is the full display width, so it spans the screen.
        view.setMinimumWidth(display.getWidth());
        mListView = view.findViewById(R.id.lv_upload_dialog);
        tvCancel = view.findViewById(R.id.tv_cancel);
        UpLoadListAdapter adapter = new UpLoadListAdapter(name);
        mListView.setAdapter(adapter);
        initListener();
        initDialog(view);

        return this;
    }

    private void initListener() {

        // Cancel only dismisses the dialog; OnItemClick is not called.
        tvCancel.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void initDialog(View view) {
        dialog = new Dialog(mContext, R.style.mydialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom-left gravity with zero x and y offsets pins the window to the bottom-left corner
        // of the screen.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    class ViewHolder {
        TextView tvSelectItem;

        ViewHolder(View v) {
            tvSelectItem = v.findViewById(R.id.tv_upload_select);
        }
    }

    public class UpLoadListAdapter extends BaseAdapter {
        private String[] mStrings;

        public UpLoadListAdapter(String... string) {
            mStrings = string;
        }

        @Override
        public int getCount() {
            return mStrings.length;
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
            // Recycled rows reuse the ViewHolder stored in their tag, so only new rows are
            // inflated and looked up.
            ViewHolder vh = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_upload_select, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Row 0 is drawn in gray (116,117,114); every other row uses the select_photo color.
            if (position != 0) {
                vh.tvSelectItem.setTextColor(Utils.getColor(R.color.select_photo));
            } else {
                vh.tvSelectItem.setTextColor(Color.rgb(116, 117, 114));
            }
            // The listener is set again on every bind, so a recycled row reports the position it
            // now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClick != null) {
                        mOnItemClick.onClick(v, position);
                    }
                }
            });
            vh.tvSelectItem.setText(mStrings[position]);
            return convertView;
        }
    }

    /**
     * position is the index into the strings passed to builder, starting at 0.
     */
    public interface OnItemClick {
        void onClick(View view, int position);

    }


}
