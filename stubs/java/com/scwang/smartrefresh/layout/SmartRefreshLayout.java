/* Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout): a FrameLayout around one
   content view; a drag down past the threshold while the content is at its top calls onRefresh,
   a drag up past it while the content is at its end calls onLoadmore. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, which moves the content and header with the finger and animates them back,
 * this stub only shows or hides the header and footer, and the content never moves.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;
    private static final int FINISH_SHOW_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    /**
     * A fixed 60 dp in this stub, while the library triggers once the drag passes the header or
     * footer height.
     */
    private final float threshold;
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private int state = IDLE;
    private float downX, downY, dragStartY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                removeViewAt(i);
                setRefreshHeader((ClassicsHeader) child);
            } else if (child instanceof ClassicsFooter) {
                removeViewAt(i);
                setRefreshFooter((ClassicsFooter) child);
            }
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(ClassicsHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(ClassicsFooter footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    /** Same as a pull down; the listener is called from the main thread's queue. */
    @Override
    public boolean autoRefresh() {
        // The library animates the header open before the listener is called; here startRefresh is
        // only posted, with no animation.
        if (state != IDLE || !enableRefresh) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    /** Same as a pull up; the listener is called from the main thread's queue. */
    @Override
    public boolean autoLoadmore() {
        if (state != IDLE || !enableLoadmore) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                startLoadmore();
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        finish(REFRESHING, success);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    @Override
    public RefreshLayout finishLoadmore(boolean success) {
        finish(LOADING, success);
        return this;
    }

    // Callers may finish from any thread (e.g. a Timer), so the change is made on the main thread.
    private void finish(final int from, final boolean success) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish(from, success);
                }
            });
            return;
        }
        if (state != from) {
            return;
        }
        state = IDLE;
        final View shown;
        if (from == REFRESHING) {
            header().onFinish(success);
            shown = header;
        } else {
            footer().onFinish(success);
            shown = footer;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == IDLE) {
                    shown.setVisibility(GONE);
                }
            }
        }, FINISH_SHOW_MS);
    }

    private void startRefresh() {
        if (state == REFRESHING || state == LOADING || !enableRefresh) {
            return;
        }
        state = REFRESHING;
        footer().setVisibility(GONE);
        header().setVisibility(VISIBLE);
        header.onStartRefresh();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        if (state == REFRESHING || state == LOADING || !enableLoadmore) {
            return;
        }
        state = LOADING;
        header().setVisibility(GONE);
        footer().setVisibility(VISIBLE);
        footer.onStartLoad();
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    private ClassicsHeader header() {
        if (header == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        return header;
    }

    private ClassicsFooter footer() {
        if (footer == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        return footer;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    // Starts a drag when the move is mostly vertical, past the touch slop, and the content cannot
    // scroll further that way.
    private boolean beginDrag(MotionEvent ev) {
        if (state != IDLE) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        View content = content();
        if (dy > 0 && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
            state = PULL_DOWN;
            header().setVisibility(VISIBLE);
            header.onPulling(false);
        } else if (dy < 0 && enableLoadmore && (content == null || !content.canScrollVertically(1))) {
            state = PULL_UP;
            footer().setVisibility(VISIBLE);
            footer.onPulling(false);
        } else {
            return false;
        }
        dragStartY = ev.getY();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return beginDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == PULL_DOWN) {
                    header.onPulling(ev.getY() - dragStartY > threshold);
                } else if (state == PULL_UP) {
                    footer.onPulling(dragStartY - ev.getY() > threshold);
                } else {
                    beginDrag(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (state == PULL_DOWN) {
                    state = IDLE;
                    if (ev.getY() - dragStartY > threshold) {
                        startRefresh();
                    } else {
                        header.setVisibility(GONE);
                    }
                } else if (state == PULL_UP) {
                    state = IDLE;
                    if (dragStartY - ev.getY() > threshold) {
                        startLoadmore();
                    } else {
                        footer.setVisibility(GONE);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN) {
                    header.setVisibility(GONE);
                    state = IDLE;
                } else if (state == PULL_UP) {
                    footer.setVisibility(GONE);
                    state = IDLE;
                }
                return true;
            default:
                return true;
        }
    }
}
