package com.zaldenix.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the maker's endless list (not in this repo): a vertical list that, while endless,
 * tells its listener when the user scrolls its last row into view.
 */
public class EndlessListRecyclerView extends RecyclerView {
    private boolean endless;
    private OnEndlessListener listener;

    public interface OnEndlessListener {
        void onEndless();
    }

    public EndlessListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
                if (dy > 0 && endless && listener != null && getAdapter() != null
                        && lm.findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
                    listener.onEndless();
                }
            }
        });
    }

    public boolean getEndless() {
        return endless;
    }

    public void setEndless(boolean endless) {
        this.endless = endless;
    }

    public void setOnEndlessListener(OnEndlessListener listener) {
        this.listener = listener;
    }
}
