package com.torritix.flyme.web;

import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads links in the same EliteWebView and ends its pull-to-refresh when a page has loaded.
 */
public class EliteWebViewClient extends WebViewClient {
    private SwipeRefreshLayout mSrlRefresh;

    public void setSrlRefresh(SwipeRefreshLayout srlRefresh) {
        mSrlRefresh = srlRefresh;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mSrlRefresh != null) {
            mSrlRefresh.setRefreshing(false);
        }
    }
}
