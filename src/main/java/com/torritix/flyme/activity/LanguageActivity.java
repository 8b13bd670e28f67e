/*
 * Language settings screen with three rows: English, simplified Chinese and traditional Chinese. A
 * row click stores the language through LanguageUtil, marks the chosen row, then brings
 * MainActivity back to the top with a refresh extra and closes itself. The rows' selected state
 * follows LanguageUtil's current language, read in initView and again after each change.
 */
package com.torritix.flyme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrovio.base.BaseActivity;
import com.belrovio.utils.system.LanguageUtil;
import com.torritix.flyme.R;

public class LanguageActivity extends BaseActivity {
    /**
     * Extra key and value that MainActivity receives on return; the value is a fixed marker, not a
     * language.
     */
    public static String NEED_REFRESH_MANACTIVITY_TAB = "need_refresh_manactivity_tab";
    public static String NEED_REFRESH_MANACTIVITY_TAB_VALUE = "need_refresh_manactivity_tab_values";


    @BindView(R.id.rl_english)
    RelativeLayout mRl_english;
    @BindView(R.id.rl_chinese_simplified)
    RelativeLayout mRl_cn_sim;
    @BindView(R.id.rl_traditional_chinese_tw)
    RelativeLayout mRl_cn_tw;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_language;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.language_settings));
        setSelected();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvent() {

    }

    @OnClick({R.id.rl_english, R.id.rl_chinese_simplified, R.id.rl_traditional_chinese_tw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_english:
                LanguageUtil.setLanguage(this,LanguageUtil.sp_en_us);
                break;
            case R.id.rl_chinese_simplified:
                LanguageUtil.setLanguage(this,LanguageUtil.sp_cn_zg);
                break;
            case R.id.rl_traditional_chinese_tw:
                LanguageUtil.setLanguage(this,LanguageUtil.sp_cn_tw);
                break;
            default:
                break;
        }
        setSelected();

        Intent intent = new Intent();
        // Clear top together with single top reuses a MainActivity already below this one and
        // hands it the intent, instead of stacking a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(NEED_REFRESH_MANACTIVITY_TAB, NEED_REFRESH_MANACTIVITY_TAB_VALUE);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void setSelected() {
        // A type outside the three known ones falls to default and leaves every row as it is.
        int languageType = LanguageUtil.getCurrLanguage(this);
        Log.i("msg", "语言type == " + languageType);
        switch (languageType) {
            case LanguageUtil.sp_en_us:
                changeState(LanguageUtil.sp_en_us);
                break;
            case LanguageUtil.sp_cn_zg:
                changeState(LanguageUtil.sp_cn_zg);
                break;
            case LanguageUtil.sp_cn_tw:
                changeState(LanguageUtil.sp_cn_tw);
                break;
            default:
                break;
        }
    }

    private void changeState(int type) {
        // For a known type exactly one row ends up selected and the other two are cleared.
        mRl_english.setSelected(type == LanguageUtil.sp_en_us);
        mRl_cn_sim.setSelected(type == LanguageUtil.sp_cn_zg);
        mRl_cn_tw.setSelected(type == LanguageUtil.sp_cn_tw);
    }
}
