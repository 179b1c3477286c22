/*
 * Slides a cursor image under the selected tab text and swaps the text colors of the old and new
 * tabs. The constructor waits for the first layout pass to place the cursor under the initial tab.
 * Each later moveCursor call animates from the tab held in currentView to the given one, then
 * makes that tab current.
 */
package com.jaltarex.xinqi.anim;

import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.utils.Utils;

public class SearchCursorControl {
    private ImageView cursorView;
    private TextView currentView;
    /**
     * The layout listener fires on every layout pass and is never removed, so this flag limits the
     * initial placement to the first pass.
     */
    private boolean isFirstLoad = true;

    public SearchCursorControl(ImageView cursorView,final TextView initialView){
        this.cursorView = cursorView;
        this.currentView = initialView;
        // Window positions and widths read as zero before layout, so the first move waits for this
        // callback.
        cursorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(isFirstLoad){
                    moveCursor(initialView,0);
                    isFirstLoad = false;
                }
            }
        });
    }

    public void moveCursor(TextView view,int position){
        int[] newLoc = new int[2];
        view.getLocationInWindow(newLoc);//获取在当前窗口内的绝对坐标
        int newX = newLoc[0];
        // Integer division, so a 200 px tab gives 66.
        int width = view.getWidth()/3;

        int[] oldLoc = new int[2];
        int oldX;
        if(currentView==null){
            view.getLocationInWindow(oldLoc);
            oldX = oldLoc[0];
        }else{
            currentView.getLocationInWindow(oldLoc);
            oldX = oldLoc[0];
            currentView.setTextColor(Utils.getColor(R.color.about_text_gray));
        }

        view.setTextColor(Utils.getColor(R.color.bottombar_green));

        Animation mTabLineAnimation = null;
        switch (position){
            case 0:
                // Both ends are offsets from the cursor's own layout position, shifted by a third
                // of the tab width. With the old tab at x 0, the new tab at x 300 and a width of
                // 300, the cursor moves from 100 to 400.
                mTabLineAnimation = new TranslateAnimation(oldX + width,newX + width, 0 , 0);
                break;
            case 1:
                mTabLineAnimation = new TranslateAnimation(oldX + width,newX + width, 0 , 0);
                break;
            case 2:
                mTabLineAnimation = new TranslateAnimation(oldX + width,newX + width, 0 , 0);
                break;
            case 3:
                mTabLineAnimation = new TranslateAnimation(oldX+width,newX + width, 0 , 0);
                break;
        }
        // For a position outside 0 to 3 the colors are already swapped, but currentView is kept
        // and nothing moves.
        if(mTabLineAnimation==null) return;

        currentView = view;
        // Fill-after keeps the cursor at its end offset, which is where the next animation starts
        // because currentView now holds this tab.
        mTabLineAnimation.setFillAfter(true);
        mTabLineAnimation.setDuration(300);
        cursorView.startAnimation(mTabLineAnimation);
    }
}
