/*
 * Lists the products offered for the region chosen on the previous screen. initData reads the
 * NumberLocation passed under LOCATING and posts its country code with a fixed "zh-cn" language as
 * JSON to getprodinfo. On a "000" result it gives the adapter every product map whose "product"
 * entry is not a String. The request is tagged with mTag and cancelled by that tag in onDestroy.
 */
package com.torritix.flyme.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belrovio.base.BaseActivity;
import com.belrovio.http.ViseHttp;
import com.belrovio.http.callback.ACallback;
import com.belrovio.utils.assist.GsonUtil;
import com.belrovio.utils.view.DialogUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.adapter.ProductInfoAdapter;
import com.torritix.flyme.entity.NumberLocation;
import com.torritix.flyme.entity.request.ReqProductInfo;
import com.torritix.flyme.entity.respone.ResponeProductInfo;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductListAcrivity extends BaseActivity {

    /**
     * Extra key under which NumberLocatingActivity passes the chosen NumberLocation.
     */
    public static final String LOCATING = "locating";

    @BindView(R.id.rv_product)
    RecyclerView mRvProduct;

    private String mTag = this.getClass().getName();
    private ProductInfoAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.product_list));

        mRvProduct.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ProductInfoAdapter(this);
        mRvProduct.setAdapter(mAdapter);

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        // Both callbacks dismiss this dialog, so it closes whether the request succeeds or fails.
        DialogUtil.showLoad(this, R.string.loading);

        // Must be present, since countryCode is read without a null check; e.g. choosing the "86"
        // entry makes the request carry country_code "86".
        NumberLocation locating = (NumberLocation) getIntent().getSerializableExtra(LOCATING);
        ReqProductInfo productInfo = new ReqProductInfo();
        productInfo.setCountry_code(locating.countryCode);
        productInfo.setLanguage("zh-cn");
        ViseHttp.POST("user/getprodinfo")
                .tag(mTag)
                .setJson(GsonUtil.gson().toJson(productInfo))
                .request(new ACallback<ResponeProductInfo>() {
                    @Override
                    public void onSuccess(ResponeProductInfo data) {
                        List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
                        // Any code other than "000" sets no data here, so the list keeps its
                        // previous contents.
                        if (data.getResult().getResult_code().equals("000")) {

                            for (Map<String, Object> map : data.getProdlist()) {
                                // Entries whose "product" value is a String are dropped; every
                                // other entry is kept, including one with no "product" key,
                                // because get returns null and null is not a String. For example,
                                // [{product:"x"}, {product:{...}}] keeps only the second.
                                if (!(map.get("product") instanceof String))
                                    maps.add(map);
                            }
                            mAdapter.setDatas(maps);
                        }
                        DialogUtil.dismissLoad();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ViseLog.d("errCode:" + errCode + "," + errMsg);
                        DialogUtil.dismissLoad();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any getprodinfo request still pending under mTag.
        ViseHttp.cancelTag(mTag);
    }
}
