/* Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout): the classic header, a
   line of text showing the static labels. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Unlike the library's header, it implements no RefreshHeader interface and shows no arrow or
 * progress icon.
 */
public class ClassicsHeader extends LinearLayout {
    public static String REFRESH_HEADER_PULLDOWN = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing...";
    public static String REFRESH_HEADER_LOADING = "Loading...";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh finished";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";
    public static String REFRESH_HEADER_LASTTIME = "Last update";

    private final TextView title;
    private final TextView lastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        title = new TextView(context);
        title.setText(REFRESH_HEADER_PULLDOWN);
        lastTime = new TextView(context);
        lastTime.setVisibility(View.GONE);
        addView(title);
        addView(lastTime);
    }

    /** While dragged: whether letting go now would refresh. */
    public void onPulling(boolean release) {
        title.setText(release ? REFRESH_HEADER_RELEASE : REFRESH_HEADER_PULLDOWN);
    }

    public void onStartRefresh() {
        title.setText(REFRESH_HEADER_REFRESHING);
    }

    public void onFinish(boolean success) {
        title.setText(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED);
        if (success) {
            lastTime.setText(REFRESH_HEADER_LASTTIME + " " + new SimpleDateFormat("M-d HH:mm", Locale.getDefault()).format(new Date()));
            lastTime.setVisibility(View.VISIBLE);
        }
    }
}
