/*
 * Screen that shows the app's version under an up button in the action bar; it supplies
 * BaseActivity with its layout, its view setup and empty data and event hooks.
 */
package com.torritix.flyme.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.belrovio.base.BaseActivity;
import com.belrovio.utils.system.AppUtil;
import com.torritix.flyme.R;

public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.tv_version) TextView mTvVersion;
    @Override protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.about_us));
        // Prefixes the version name with V, e.g. 1.2.0 becomes V1.2.0.
        mTvVersion.setText("V"+ AppUtil.getVersionName(mContext));
    }

    @Override protected void initData() {

    }

    @Override protected void bindEvent() {

    }
}
