/*
 * Inflates the getLayoutID() layout, then in onViewCreated binds views with ButterKnife and calls
 * initView, bindEvent and initData in that order. Bus registration and view binding both end in
 * onDestroyView, so a fragment on the back stack that loses its view stops getting events.
 */
package com.belrovio.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrovio.event.BusManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False because the fragment manager adds the returned view to container itself.
        return inflater.inflate(getLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        initView(view);
        bindEvent();
        initData();
        // Events touch views, so the registration lasts as long as the view.
        if (isRegisterEvent()) {
            BusManager.getBus().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        BusManager.getBus().unregister(this);
        mUnbinder.unbind();
        super.onDestroyView();
    }

    protected boolean isRegisterEvent() {
        return false;
    }

    protected abstract int getLayoutID();

    protected abstract void initView(View contentView);

    protected abstract void bindEvent();

    protected abstract void initData();
}
