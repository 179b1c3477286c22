/*
 * A three-tab bottom bar (all stations, station distribution, about) that inflates its own layout
 * and keeps exactly one tab highlighted. Each constructor stores the context and runs initView,
 * which binds the tabs, highlights tab 0 and makes the bar the click listener of every tab. A
 * click turns the tab's view id into an index, and setResidAndColor turns that index into a
 * one-hot flag array. setResid maps the flags to icons, and changeDataItem applies the icon, label
 * and text color to each tab. Any registered listener is called only after the highlight changes,
 * and it is typed with MyBottomLayout's interface.
 */
package com.jaltarex.xinqi.customview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltarex.xinqi.R;
import com.jaltarex.xinqi.utils.Utils;

public class MainBottomLayout extends LinearLayout implements View.OnClickListener {

    private LinearLayout list;
    private LinearLayout map;
    private LinearLayout about;
    private Context context;
    /**
     * Null until setOnCallbackListener is called; while null, a click only moves the highlight.
     */
    private MyBottomLayout.ICallbackListener iCallbackListener = null;

    public interface ICallbackListener {
        public void click(int id);
    }

    public MainBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public MainBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MainBottomLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * findView must run before initData and initListener, because both read the tab fields it
     * assigns. Inflating with this as the root attaches the layout's views to this bar.
     */
    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.bottom_bar_main, this);
        findView(rootView);
        initData();
        initListener();
    }

    private void initData() {
        setResidAndColor(0);
    }

    /**
     * Both arrays are read by position in tab order (list, map, about), so each needs at least
     * three entries.
     */
    private void changeDataItem(int[] resId, int[] flag) {
        initDataItem(list, resId[0], Utils.getString(R.string.all_station), flag[0]);
        initDataItem(map, resId[1], Utils.getString(R.string.station_distribution), flag[1]);
        initDataItem(about, resId[2], Utils.getString(R.string.about), flag[2]);
    }

    /**
     * 初始化Item布局
     *
     * @param tab 加载的布局
     * @param resid          布局中的ImageViewid
     * @param titleName      Item文字
     * @param flag(1:选中,0:未选中)
     */
    private void initDataItem(View tab, int resid, String titleName, int flag) {
        View imageView = tab.findViewById(R.id.tabImg);
        imageView.setBackgroundResource(resid);
        TextView textView = tab.findViewById(R.id.tabText);
        textView.setText(titleName);
        // Flag 1 gives green text; any other value gives gray.
        textView.setTextColor(flag == 1 ? ContextCompat.getColor(getContext(), R.color.bottombar_green) : ContextCompat.getColor(getContext(), R.color.bottombar_text_gray));
    }

    private void findView(View rootView) {
        list = rootView.findViewById(R.id.station_list);
        map = rootView.findViewById(R.id.station_distribution);
        about = rootView.findViewById(R.id.about);
    }

    private void initListener() {
        list.setOnClickListener(this);
        map.setOnClickListener(this);
        about.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.station_list) {
            setResidAndColor(0);

        } else if (i == R.id.station_distribution) {
            setResidAndColor(1);

        } else if (i == R.id.about) {
            setResidAndColor(2);

        }
        // The listener receives the raw view id, not the tab index, so it compares against the
        // same R.id values used above.
        if (iCallbackListener != null)
            iCallbackListener.click(v.getId());
    }

    /**
     * Builds a one-hot flag array from a tab index. For example, 1 gives {0,1,0}, so map gets its
     * selected icon and green text while list and about revert. An index outside 0 to 2 matches no
     * case and leaves the bar unchanged.
     */
    public void setResidAndColor(int flag) {
        switch (flag) {
            case 0:
                changeDataItem(setResid(new int[]{1, 0, 0}), new int[]{1, 0, 0});
                break;
            case 1:
                changeDataItem(setResid(new int[]{0, 1, 0}), new int[]{0, 1, 0});
                break;
            case 2:
                changeDataItem(setResid(new int[]{0, 0, 1}), new int[]{0, 0, 1});
                break;
        }
    }

    /**
     * Picks one of two drawables per tab, depending on whether that position's flag is 1; the
     * input needs at least three entries.
     */
    public int[] setResid(int[] flag) {
        int[] resArray = new int[3];
        resArray[0] = flag[0] == 1 ? R.drawable.power : R.drawable.power2;
        resArray[1] = flag[1] == 1 ? R.drawable.distributed : R.drawable.distributed2;
        resArray[2] = flag[2] == 1 ? R.drawable.about2 : R.drawable.about;
        return resArray;
    }

    public void setOnCallbackListener(MyBottomLayout.ICallbackListener iCallbackListener) {
        this.iCallbackListener = iCallbackListener;
    }

}
