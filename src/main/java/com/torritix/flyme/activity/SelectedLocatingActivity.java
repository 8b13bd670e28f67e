/*
 * Shows a list of locations to pick from and returns the chosen one to the caller. initData parses
 * a JSON string resource into LocatData on an io thread, and filledData gives each entry an index
 * letter. The list is then sorted with PinyinComparatorZA and passed to LocationAdapter on the
 * main thread. When the adapter reports a choice through select, the region and its label go back
 * as the activity result and the screen closes. onDestroy disposes the load if it is still
 * running.
 */
package com.torritix.flyme.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belrovio.base.BaseActivity;
import com.belrovio.ui.RecycleViewDivider;
import com.belrovio.utils.assist.GsonUtil;
import com.belrovio.utils.view.ViewUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.adapter.LocationAdapter;
import com.torritix.flyme.entity.LocatData;
import com.torritix.flyme.utils.CharacterParser;
import com.torritix.flyme.utils.PinyinComparatorZA;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectedLocatingActivity extends BaseActivity implements LocationAdapter.OnLocationSelectedListener {

    @BindView(R.id.rv_location)
    RecyclerView mRvLocation;

    /**
     * Holds the background load so onDestroy can cancel it, and the adapter is then not updated
     * after the activity is gone.
     */
    private Disposable mSubscribe;
    private LocationAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selected_locating;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.selected_locating));
        mRvLocation.setLayoutManager(new LinearLayoutManager(this));
        mRvLocation.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, (int) ViewUtil.dip2px(mContext, 1.0F), Color.parseColor("#F5F5F5")));
        mAdapter = new LocationAdapter(this);
        mRvLocation.setAdapter(mAdapter);

    }

    @Override
    protected void bindEvent() {
        // The adapter calls select on this activity when a row is tapped.
        mAdapter.setOnLocationSelectedListener(this);

    }


    @Override
    protected void initData() {
        // Parsing and pinyin conversion run off the main thread. Only the final setDatas call,
        // which runs on the main thread, touches views.
        mSubscribe = Observable.create(new ObservableOnSubscribe<List<LocatData>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LocatData>> e) throws Exception {
                String locatingJson = getString(R.string.location_json);
                LocatData[] locatData = GsonUtil.gson().fromJson(locatingJson, LocatData[].class);
                List<LocatData> locatList = filledData(locatData);
                // Sorting runs after filledData has set each entry's index letter and category.
                Collections.sort(locatList, new PinyinComparatorZA());
                e.onNext(locatList);

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<LocatData>>() {
                    @Override
                    public void accept(List<LocatData> locatDatas) throws Exception {
                        mAdapter.setDatas(locatDatas);
                    }
                });
    }

    /**
     * Returns a new list with one entry for each input item, plus one extra copy for each item in
     * the four listed regions. The input items themselves are modified in place. For example, an
     * item whose pinyin starts with "b" gets index letter and category "B", and one whose pinyin
     * starts with a non-letter gets "#".
     */
    public List<LocatData> filledData(LocatData[] date) {
        List<LocatData> mSortList = new ArrayList<>();
        CharacterParser characterParser = new CharacterParser();

        for (int i = 0; i < date.length; i++) {
            LocatData sortModel = date[i];
            String pinyin = characterParser.getSelling(date[i].getLocation());
            // Only the first character of the pinyin decides the index letter.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // Hot areas are listed a second time under their own category
            if (sortModel.getRegion().equals("852") || sortModel.getRegion().equals("86") || sortModel.getRegion().equals("853") || sortModel.getRegion().equals("886")) {
                // The copy gets index letter "#" and the hot-area category, so the same place is
                // listed both under the hot-area heading and under its own letter.
                LocatData hotArea = sortModel.clone();
                hotArea.setFristA("#");
                hotArea.setCategory(getString(R.string.hot_area));
                mSortList.add(hotArea);
            }

            // matches requires the whole one-character string to be a letter A-Z, so digits,
            // symbols and other scripts fall into "#".
            if (sortString.matches("[A-Z]")) {
                sortModel.setFristA(sortString.toUpperCase());
                sortModel.setCategory(sortString.toUpperCase());
            } else {
                sortModel.setFristA("#");
                sortModel.setCategory("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    @Override
    public void select(String region, String country_region) {
        setResult(region, country_region);
    }

    private void setResult(String region, String country_region) {
        Intent intent = new Intent();
        intent.putExtra("country_region", country_region);
        intent.putExtra("region", region);
        // Callers read result code RESULT_REGION (101) and the extras "region" and "country_region".
        setResult(LoginActivity.RESULT_REGION, intent);
        // finish hands control back to the caller right after the result is set.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscribe != null) {
            mSubscribe.dispose();
        }

    }

}
