/*
 * Tabbed billing history with two pages, expense records then recharge records, each a fragment in
 * a ViewPager. initView builds the fragment list, links the TabLayout to the pager and sets an
 * adapter given the fragments and a matching array of tab titles.
 */
package com.torritix.flyme.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.belrovio.base.BaseActivity;
import com.torritix.flyme.R;
import com.torritix.flyme.adapter.NewsAdapter;
import com.torritix.flyme.fragment.DeductionRecordFragment;
import com.torritix.flyme.fragment.RechargeRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class BillHistoryActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.vp_access) ViewPager mVpAccess;

    /**
     * Rebuilt by addFragment; its order must match the title array passed to the adapter.
     */
    private List<Fragment> fragmentList;

    private DeductionRecordFragment mDeductionRecordFragment;
    private RechargeRecordFragment mRechargeRecordFragment;

    @Override protected int getLayoutId() {
        return R.layout.activity_bill_history;
    }

    @Override protected void initView(Bundle savedInstanceState) {
        setTitle(getString(R.string.bill_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        addFragment();
        mTabLayout.setupWithViewPager(mVpAccess);
        // Titles pair with fragments by position: index 0 is expenses for DeductionRecordFragment,
        // index 1 is recharge for RechargeRecordFragment.
        mVpAccess.setAdapter(new NewsAdapter(getSupportFragmentManager(), fragmentList,
            new String[] {
                getString(R.string.a_expenses_record), getString(R.string.b_recharge_record)
            }));
    }

    @Override protected void initData() {

    }

    @Override protected void bindEvent() {

    }

    private void addFragment() {
        fragmentList = new ArrayList<>();
        // Each fragment is created once per activity instance and reused if addFragment runs
        // again.
        if (mDeductionRecordFragment == null) mDeductionRecordFragment = new DeductionRecordFragment();
        if (mRechargeRecordFragment == null) mRechargeRecordFragment = new RechargeRecordFragment();
        if (fragmentList.isEmpty() || fragmentList.size() == 0) {
            fragmentList.add(mDeductionRecordFragment);
            fragmentList.add(mRechargeRecordFragment);
        }
    }
}
