/*
 * Gives each screen a shared frame: onCreate sets a base layout with a toolbar, inflates the
 * subclass layout from getLayoutId() into its content area, binds views, then calls initView,
 * bindEvent and initData in that order. A subclass that returns true from isRegisterEvent is also
 * on the BusManager bus until onDestroy, and the toolbar's home arrow acts as Back.
 */
package com.belrovio.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.belrovio.R;
import com.belrovio.event.BusManager;

import butterknife.ButterKnife;

/**
 * 基本的Activity: 标题栏 + getLayoutId() 的内容
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belrovio_activity_base);
        mToolbar = (Toolbar) findViewById(R.id.belrovio_toolbar);
        setSupportActionBar(mToolbar);
        // Attaching with true places the subclass layout inside the content container before
        // ButterKnife.bind runs, so the bound views can be found.
        getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.belrovio_content), true);
        // Set before initView, so subclass setup may already use mContext.
        mContext = this;
        ButterKnife.bind(this);
        initView(savedInstanceState);
        bindEvent();
        initData();
        // Stays registered until onDestroy, so events posted by a screen on top still arrive.
        if (isRegisterEvent()) {
            BusManager.getBus().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering an object that never registered only removes a missing map key, so no
        // isRegisterEvent check is needed.
        BusManager.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void setToolbarVisibility(int visibility) {
        mToolbar.setVisibility(visibility);
    }

    protected boolean isRegisterEvent() {
        return false;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void bindEvent();

    protected abstract void initData();
}
