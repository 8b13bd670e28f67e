/*
 * A fixed screen that explains the card, opened from either explanation link on the card screen;
 * it only sets its layout, a back arrow and a title, and loads no data.
 */
package com.torritix.flyme.activity;

import android.os.Bundle;

import com.belrovio.base.BaseActivity;
import com.torritix.flyme.R;

/**
 * 新闪卡详解activity
 */
public class NewCardDetailsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bing_new_card_explain;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.title_new_card_explain));
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {

    }
}
