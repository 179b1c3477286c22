/*
 * Keeps a content view above the soft keyboard by padding its bottom. enable switches the window
 * to resize mode and, on API 19 and above, registers a global layout listener on the decor view.
 * disable switches to pan mode and removes that same listener. On each layout pass the listener
 * measures how far the visible frame falls short of the screen height and applies that gap as
 * bottom padding.
 */
package com.jaltarex.xinqi.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * description：处理键盘输入框的工具类
 */
public class KeyboardPatch {

    private Activity activity;
    private View decorView;
    private View contentView;

    public KeyboardPatch(Activity activity, View contentView) {
        this.activity = activity;
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
    }

    public void enable() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //在4.4及以上的版本，监听布局变化以计算键盘高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }

    public void disable() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        }
    }


    //当键盘出现或消失时，计算键盘高度的回调
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // For example, a screen height of 1920 and a visible bottom of 1200 give 720 px of
        // padding; when the gap returns to 0 the padding is cleared.
        public void onGlobalLayout() {
            Rect r = new Rect();
            //获取当前窗口实际的可见区域
            decorView.getWindowVisibleDisplayFrame(r);
            //获取屏幕的高度
            int screenHeight = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
            //计算出可见屏幕的高度
            int displayHeight = r.bottom;
            //获得屏幕整体的高度差
            int hDifference = screenHeight - displayHeight;
            // Padding is set only when it changes, because setPadding causes another layout and so
            // another call here; it also zeroes the left, top and right padding.
            if (hDifference != 0) {
                //当键盘弹起时，将布局整体上移
                if (contentView.getPaddingBottom() != hDifference) {
                    //把contentView的底部内边距设为高度差
                    contentView.setPadding(0, 0, 0, hDifference);
                }
            } else {
                //当键盘隐藏是，该布局始终在底部
                if (contentView.getPaddingBottom() != 0) {
                    contentView.setPadding(0, 0, 0, 0);
                }

            }
        }
    };

}
