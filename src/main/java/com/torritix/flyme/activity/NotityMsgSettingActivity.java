/*
 * Lets the user turn message notifications on or off with one switch, saved under the cache key
 * msg_notity_type. The saved flag means notifications are off, so the switch shows its inverse and
 * each toggle writes the inverse back.
 */
package com.torritix.flyme.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrovio.base.BaseActivity;
import com.belrovio.cache.SpCache;
import com.torritix.flyme.R;
import com.suke.widget.SwitchButton;

/**
 * 消息提示设置
 */

public class NotityMsgSettingActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {

    @BindView(R.id.sb_msg)
    SwitchButton mSbMsg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notity_msg_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.msg_notity_title));
        mSbMsg.setOnCheckedChangeListener(this);
        // The default of false means notifications count as on when nothing has been saved.
        boolean isCloseNotity = SpCache.getInstance().get("msg_notity_type", false);
        mSbMsg.setChecked(!isCloseNotity);//开关状态和存储值意思相反，所以取反
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Stores true when the switch is turned off, e.g. unchecking it saves true.
        SpCache.getInstance().put("msg_notity_type", !isChecked);
    }
}
