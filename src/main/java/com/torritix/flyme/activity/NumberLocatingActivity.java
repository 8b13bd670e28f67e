/*
 * Shows a fixed list of calling regions in a RecyclerView and opens the product list for the one
 * tapped. initData builds NumberLocation entries by walking three parallel arrays by index and
 * hands the list to the adapter. onItemClick passes the chosen entry on to ProductListAcrivity.
 * bindEvent and initData both use the adapter created in initView, so they rely on it having run
 * first.
 */
package com.torritix.flyme.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belrovio.base.BaseActivity;
import com.belrovio.ui.adapter.BaseRvAdapter;
import com.belrovio.utils.view.IntentUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.adapter.NumberLocationAdapter;
import com.torritix.flyme.entity.NumberLocation;

import java.util.ArrayList;
import java.util.List;

public class NumberLocatingActivity extends BaseActivity implements BaseRvAdapter.OnItemOnClickListener {

    @BindView(R.id.rv_locat)
    RecyclerView mRvLocat;

    /**
     * The three arrays are parallel: index i of each describes the same region, e.g. index 1 pairs
     * R.drawable.cn, "86" and "CHN". They must stay the same length, since initData loops over
     * mFlags.length and indexes the other two with the same i.
     */
    private int[] mFlags = {R.drawable.au, R.drawable.cn, R.drawable.hk, R.drawable.jp, R.drawable.kr, R.drawable.la, R.drawable.mo, R.drawable.my, R.drawable.sg, R.drawable.th, R.drawable.tw};
    private String[] mCountryCode = {"61", "86", "852", "81", "82", "856", "853", "60", "65", "66", "886"};
    private String[] mName = {"AUS", "CHN", "HKG", "JPN", "KOR", "LAO", "MAC", "MYS", "SGP", "THA", "TWN"};
    private NumberLocationAdapter mAdapter;
    private List<NumberLocation> mNumberLocatList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_number_locating;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.number_locating));

        mRvLocat.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NumberLocationAdapter(this);
        mRvLocat.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        mAdapter.setOnItemOnClickListener(this);
    }

    @Override
    protected void initData() {
        mNumberLocatList = new ArrayList<>();
        for (int i = 0; i < mFlags.length; i++) {

            NumberLocation numberLocat = new NumberLocation();
            numberLocat.flagId = mFlags[i];
            numberLocat.countryCode = mCountryCode[i];
            numberLocat.name = mName[i];

            mNumberLocatList.add(numberLocat);
        }

        mAdapter.setDatas(mNumberLocatList);
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes mNumberLocatList, which the adapter received in the same order, so
        // the tapped row's entry is sent under LOCATING, the key ProductListAcrivity reads it
        // from.
        IntentUtil.startActivity(this, ProductListAcrivity.class, ProductListAcrivity.LOCATING, mNumberLocatList.get(position));
    }
}
