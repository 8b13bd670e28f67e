/*
 * Shows a static help screen for call transfer: it supplies the layout, turns on the up arrow and
 * sets the title, and leaves event binding and data loading empty.
 */
package com.torritix.flyme.activity;

import android.os.Bundle;

import com.belrovio.base.BaseActivity;
import com.torritix.flyme.R;

public class HelpCallTransferActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_call_transfer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.help_call_transfer_title));
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {

    }
}
