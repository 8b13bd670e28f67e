package com.torritix.flyme.activity;

import android.os.Bundle;
import android.view.View;

import com.belrovio.base.BaseActivity;
import com.belrovio.utils.view.IntentUtil;
import com.torritix.flyme.R;

/**
 * Call forwarding: leads to the white-list settings and to their help page.
 */
public class CallTransferActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_transfer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.call_transfer));
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.tv_white_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.gotoActivity(mContext, WhiteListSetActivity.class);
            }
        });
        findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.gotoActivity(mContext, HelpCallTransferActivity.class);
            }
        });
    }

    @Override
    protected void initData() {
    }
}
