/*
 * Supplies tabbed fragment pages. Titles and pages come from the tab array and fragment list at
 * the same index, and the page count is the tab count. The fragment list must therefore hold at
 * least as many entries as there are tabs.
 */
package com.torritix.flyme.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class NewsAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private String[] mTab;
    public NewsAdapter(FragmentManager fm,List<Fragment> fragments,String[] tab) {
        super(fm);
        mFragments = fragments;
        mTab = tab;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTab[position];
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mTab.length;
    }

    /**
     * The empty body skips FragmentPagerAdapter's detach, so a page moved out of range keeps its
     * view instead of being torn down.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
