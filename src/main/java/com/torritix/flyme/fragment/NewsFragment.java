package com.torritix.flyme.fragment;

import android.view.View;

import com.belrovio.base.BaseFragment;
import com.torritix.flyme.R;

/**
 * The calls tab of the main screen: it hosts the call history (CallFragment).
 */
public class NewsFragment extends BaseFragment {

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initView(View contentView) {
        // The child stays in the child manager when the tab's view is rebuilt, so it is added once.
        if (getChildFragmentManager().findFragmentById(R.id.fl_news) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_news, new CallFragment()).commit();
        }
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void initData() {
    }
}
