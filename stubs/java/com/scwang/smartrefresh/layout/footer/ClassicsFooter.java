/* Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout): the classic footer, a
   line of text showing the static labels. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's footer, it implements no RefreshFooter interface and shows no arrow or
 * progress icon.
 */
public class ClassicsFooter extends LinearLayout {
    public static String REFRESH_FOOTER_PULLUP = "Pull up to load more";
    public static String REFRESH_FOOTER_RELEASE = "Release to load more";
    public static String REFRESH_FOOTER_LOADING = "Loading...";
    public static String REFRESH_FOOTER_REFRESHING = "Refreshing...";
    public static String REFRESH_FOOTER_FINISH = "Load finished";
    public static String REFRESH_FOOTER_FAILED = "Load failed";

    private final TextView title;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        title = new TextView(context);
        title.setText(REFRESH_FOOTER_PULLUP);
        addView(title);
    }

    /** While dragged: whether letting go now would load more. */
    public void onPulling(boolean release) {
        title.setText(release ? REFRESH_FOOTER_RELEASE : REFRESH_FOOTER_PULLUP);
    }

    public void onStartLoad() {
        title.setText(REFRESH_FOOTER_LOADING);
    }

    public void onFinish(boolean success) {
        title.setText(success ? REFRESH_FOOTER_FINISH : REFRESH_FOOTER_FAILED);
    }
}
