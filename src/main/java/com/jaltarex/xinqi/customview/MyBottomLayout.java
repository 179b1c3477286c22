/*
 * A five-tab bottom bar that inflates its own layout and keeps exactly one tab highlighted, always
 * starting on tab 0. A click maps the tab's view id to an index in 0 to 4. setResidAndColor then
 * builds a one-hot flag array, setResid maps those flags to icons, and changeDataItem writes the
 * icon, label and text color into every tab. The optional callback runs last, with the clicked
 * view's id. MainBottomLayout reuses this class's ICallbackListener type.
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

public class MyBottomLayout extends LinearLayout implements View.OnClickListener {

    private LinearLayout home;
    private LinearLayout curve;
    private LinearLayout map;
    private LinearLayout equipment;
    private LinearLayout event;
    private Context context;
    /**
     * Null until setOnCallbackListener is called; while null, a click only updates the highlight.
     */
    private ICallbackListener iCallbackListener = null;

    public interface ICallbackListener {
        public void click(int id);
    }

    public MyBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is stored before initView, which inflates through this field; the other two
        // constructors keep the same order.
        this.context = context;
        initView();
    }

    public MyBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MyBottomLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * findView must run first, because initData and initListener both dereference the five tab
     * fields it assigns.
     */
    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.bottom_bar, this);
        findView(rootView);
        initData();
        initListener();
    }

    private void initData() {
        setResidAndColor(0);
    }

    /**
     * Both arrays are read by position, in tab order, and need five entries.
     */
    private void changeDataItem(int[] resId, int[] flag) {
        initDataItem(home, resId[0], getContext().getResources().getString(R.string.homepage), flag[0]);
        initDataItem(curve, resId[1], getContext().getResources().getString(R.string.curve), flag[1]);
        initDataItem(map, resId[2], getContext().getResources().getString(R.string.map), flag[2]);
        initDataItem(equipment, resId[3], getContext().getResources().getString(R.string.equipment), flag[3]);
        initDataItem(event, resId[4], getContext().getResources().getString(R.string.event), flag[4]);
    }

    /**
     * 初始化Item布局
     *
     * @param tab 加载的布局
     * @param resid          布局中的ImageViewid
     * @param titleName      Item文字
     * @param flag(1:选中,0:未选中)
     */
    private void initDataItem(View tab, int resid, String titleName,
                              int flag) {
        // findViewById searches only this tab's subtree, so each tab needs its own views with the
        // ids tabImg and tabText.
        View imageView = tab
                .findViewById(R.id.tabImg);
        imageView.setBackgroundResource(resid);
        TextView textView = tab.findViewById(R.id.tabText);
        textView.setText(titleName);
        // Flag 1 gives green text; any other value gives gray.
        textView.setTextColor(flag == 1 ? ContextCompat.getColor(getContext(), R.color.bottombar_green) : ContextCompat.getColor(getContext(), R.color.bottombar_text_gray));
    }

    /**
     * Index order is home, curve, then the views with ids id_tab_bottom_device,
     * id_tab_bottom_alert and id_tab_bottom_setting. onClick and the flag arrays use this same
     * order.
     */
    private void findView(View rootView) {
        home = rootView.findViewById(R.id.id_tab_bottom_home);
        curve = rootView.findViewById(R.id.id_tab_bottom_curve);
        map = rootView.findViewById(R.id.id_tab_bottom_device);
        equipment = rootView.findViewById(R.id.id_tab_bottom_alert);
        event = rootView.findViewById(R.id.id_tab_bottom_setting);
    }

    private void initListener() {
        home.setOnClickListener(this);
        curve.setOnClickListener(this);
        map.setOnClickListener(this);
        equipment.setOnClickListener(this);
        event.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to its position in the order used by findView. The listener below still
        // gets the raw view id, not this index.
        switch (v.getId()) {
            case R.id.id_tab_bottom_home:
                setResidAndColor(0);
                break;
            case R.id.id_tab_bottom_curve:
                setResidAndColor(1);
                break;
            case R.id.id_tab_bottom_device:
                setResidAndColor(2);
                break;
            case R.id.id_tab_bottom_alert:
                setResidAndColor(3);
                break;
            case R.id.id_tab_bottom_setting:
                setResidAndColor(4);
                break;
        }
        if (iCallbackListener != null) {
            iCallbackListener.click(v.getId());
        }
    }

    /**
     * For example, 3 gives {0,0,0,1,0}: equipment gets its selected icon and green text, and the
     * other four revert to their second drawable and gray. An index outside 0 to 4 matches no case
     * and leaves every tab as it was.
     */
    public void setResidAndColor(int flag) {
        switch (flag) {
            case 0:
                changeDataItem(setResid(new int[]{1, 0, 0, 0, 0}), new int[]{1, 0, 0, 0, 0});
                break;
            case 1:
                changeDataItem(setResid(new int[]{0, 1, 0, 0, 0}), new int[]{0, 1, 0, 0, 0});
                break;
            case 2:
                changeDataItem(setResid(new int[]{0, 0, 1, 0, 0}), new int[]{0, 0, 1, 0, 0});
                break;
            case 3:
                changeDataItem(setResid(new int[]{0, 0, 0, 1, 0}), new int[]{0, 0, 0, 1, 0});
                break;
            case 4:
                changeDataItem(setResid(new int[]{0, 0, 0, 0, 1}), new int[]{0, 0, 0, 0, 1});
                break;
        }
    }

    /**
     * A flag of 1 picks the first drawable of each pair. For example, {1,0,0,0,0} yields home,
     * curve2, map2, equipment2 and warning2. The input needs at least five entries.
     */
    public int[] setResid(int[] flag) {
        int[] resArray = new int[5];
        resArray[0] = flag[0] == 1 ? R.drawable.home
                : R.drawable.home2;
        resArray[1] = flag[1] == 1 ? R.drawable.curve
                : R.drawable.curve2;
        resArray[2] = flag[2] == 1 ? R.drawable.map
                : R.drawable.map2;
        resArray[3] = flag[3] == 1 ? R.drawable.equipment
                : R.drawable.equipment2;
        resArray[4] = flag[4] == 1 ? R.drawable.warning
                : R.drawable.warning2;
        return resArray;
    }

    /**
     * Replaces any earlier listener; passing null stops click notifications.
     */
    public void setOnCallbackListener(ICallbackListener iCallbackListener) {
        this.iCallbackListener = iCallbackListener;
    }

}
