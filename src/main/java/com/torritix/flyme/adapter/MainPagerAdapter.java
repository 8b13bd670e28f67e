package com.torritix.flyme.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belrovio.base.BaseFragment;

import java.util.List;

/**
 * The main screen's tab pages; the tabs get their own views, so no titles.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> mFragments;

    public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
