/*
 * Shows a static details screen: it supplies its layout to BaseActivity, enables the up button and
 * sets the title, and loads no data and binds no events.
 */
package com.torritix.flyme.activity;

import android.os.Bundle;

import com.belrovio.base.BaseActivity;
import com.torritix.flyme.R;

public class MakeWollarDetailsActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_make_wollar_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.make_woller_details_title));
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {

    }
}
