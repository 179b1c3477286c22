/*
 * Backs a GridView of up to three photo previews, followed by an add-photo cell while there is
 * room. The caller owns bitmapList and changes it; getCount and getView read its size on every
 * pass and place the add cell at index size. Taps on any preview image, the add cell included, go
 * to onSelectClick, and the delete badge on photo cells goes to onDelete, both with the cell
 * position.
 */
package com.jaltarex.xinqi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.utils.Utils;

import java.util.List;

public class UploadGridViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Shared with the caller rather than copied, so additions and removals there change what the
     * grid shows on its next layout.
     */
    private List<Bitmap> bitmapList;
    private MyOnClickListener mMyOnClickListener;

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        mMyOnClickListener = myOnClickListener;
    }

    public UploadGridViewAdapter(Context context, List<Bitmap> bitmapList) {
        this.mContext = context;
        this.bitmapList = bitmapList;
    }

    @Override
    public int getCount() {

        // Below three photos one trailing add cell is added: 2 bitmaps give 3 cells, with
        // positions 0 and 1 as photos and 2 as the add cell; at 3 bitmaps the count stays 3 and
        // the add cell disappears.
        return bitmapList.size() < 3 ? bitmapList.size() + 1 : bitmapList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item lookup is offered, so listeners work only with positions.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The cell is inflated once and its ViewHolder stored in the tag, so recycled cells skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_upload_preview, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //如果当前的Bitmap的集合的大小等于position，那么drawable就是默认的那张添加按钮
        if (bitmapList.size() == position) {
            holder.ivPreviewImage.setImageDrawable(Utils.getDrawable(R.drawable.add_to_img));
            holder.ivDeletePic.setVisibility(View.GONE);
        } else if (bitmapList.size() <= 3) {
            //用户选了照片，给ImageView设置用户选的图片
            holder.ivPreviewImage.setImageBitmap(bitmapList.get(position));
            // Photo height is capped by the grid's column width.
            holder.ivPreviewImage.setMaxHeight(((GridView) parent).getColumnWidth());
            holder.ivDeletePic.setVisibility(View.VISIBLE);
            holder.ivDeletePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!bitmapList.isEmpty())
                        mMyOnClickListener.onDelete(v,position);
                }
            });
        }

        // Attached to every cell, so onSelectClick also receives add-cell taps; a position equal
        // to the list size marks the add cell.
        holder.ivPreviewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyOnClickListener != null) {
                    mMyOnClickListener.onSelectClick(v,position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView ivPreviewImage;
        ImageView ivDeletePic;

        ViewHolder(View view) {
            ivPreviewImage = view.findViewById(R.id.iv_preview_image);
            ivDeletePic = view.findViewById(R.id.iv_delete_pic);
        }
    }

    public interface MyOnClickListener {
        void onSelectClick(View view,int position);
        void onDelete(View view,int position);
    }
}
