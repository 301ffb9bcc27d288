package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): wraps one scrolling view; pulling up past its
 * end asks the listener to load more, once a pull, until finishLoadMore. Pull-to-refresh is not kept.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private boolean enableLoadMore = true;
    private boolean loading;
    private boolean pulled;
    private float downY;
    private OnLoadMoreListener onLoadMoreListener;
    private final int touchSlop;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The flag is ignored here; SmartRefreshLayout uses it to turn pull-down refresh on or off.
     */
    public RefreshLayout setEnableRefresh(boolean enabled) {
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulled = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY - ev.getY() > touchSlop) {
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            if (enableLoadMore && !loading && !pulled && onLoadMoreListener != null && (content == null || !content.canScrollVertically(1))) {
                loading = true;
                pulled = true;
                onLoadMoreListener.onLoadMore(this);
            }
        }
        // Touches pass through unchanged and no footer shows; SmartRefreshLayout drags the content
        // and shows a load-more footer.
        return super.dispatchTouchEvent(ev);
    }
}
