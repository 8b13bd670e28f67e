/*
 * Replacement of LRecyclerView (com.github.jdsjlzx, not served by a registry), with only the
 * members that the app calls: a RecyclerView that calls its OnLoadMoreListener once when scrolled
 * to its last item while load-more is on, nothing is loading and there is more; refreshComplete
 * and setNoMore end the loading. The footer row shows the loading or no-more hint.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;

public class LRecyclerView extends RecyclerView {

    private final FrameLayout footer;
    private final TextView footerHint;
    private LRecyclerViewAdapter wrapAdapter;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean loading;
    private boolean noMore;
    private String loadingHint = "";
    private String noMoreHint = "";

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new FrameLayout(context);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerHint = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerHint.setPadding(0, padding, 0, padding);
        footerHint.setGravity(Gravity.CENTER);
        footer.addView(footerHint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showFooterState();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        wrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        if (wrapAdapter != null) {
            wrapAdapter.setFooter(loadMoreEnabled ? footer : null);
        }
    }

    /** No pull-to-refresh header here: the app refreshes with a SwipeRefreshLayout. */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (wrapAdapter != null) {
            wrapAdapter.setFooter(enabled ? footer : null);
        }
    }

    /** Footer texts while loading and when there is no more; the third (no network) is not shown. */
    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        loadingHint = loading;
        noMoreHint = noMore;
        showFooterState();
    }

    /** Colour resources: the loading indicator's (there is none here), the hint's and the footer's background. */
    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        footerHint.setTextColor(ContextCompat.getColor(getContext(), hintColor));
        footer.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Ends loading; pageSize is the number of items the load brought. */
    public void refreshComplete(int pageSize) {
        loading = false;
        showFooterState();
    }

    public void setNoMore(boolean noMore) {
        loading = false;
        this.noMore = noMore;
        showFooterState();
    }

    private void showFooterState() {
        footerHint.setText(loading ? loadingHint : noMore ? noMoreHint : "");
        footerHint.setVisibility(loading || noMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            loadMoreAtEnd();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            loadMoreAtEnd();
        }
    }

    private void loadMoreAtEnd() {
        if (loadMoreListener == null || !loadMoreEnabled || loading || noMore || wrapAdapter == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        if (last == NO_POSITION || last < wrapAdapter.getInnerItemCount() - 1) {
            return;
        }
        loading = true;
        showFooterState();
        loadMoreListener.onLoadMore();
    }
}
