package com.torritix.flyme.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.belrovio.base.BaseActivity;
import com.belrovio.cache.SpCache;
import com.torritix.flyme.R;

/**
 * How the keypad calls: SpCache "call_type", a long: 0 ask each time, 1 direct (net), 2 normal.
 */
public class CallTypeActivity extends BaseActivity {
    private static final int[] TYPES = {R.id.rb_manual, R.id.rb_cloud, R.id.rb_normal};
    private RadioGroup mRgCallType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_type;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.call_type));
        mRgCallType = (RadioGroup) findViewById(R.id.rg_call_type);
        int type = (int) SpCache.getInstance().get("call_type", 0L);
        mRgCallType.check(TYPES[type >= 0 && type < TYPES.length ? type : 0]);
    }

    @Override
    protected void bindEvent() {
        mRgCallType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TYPES.length; i++) {
                    if (TYPES[i] == checkedId) {
                        SpCache.getInstance().put("call_type", (long) i);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
    }
}
