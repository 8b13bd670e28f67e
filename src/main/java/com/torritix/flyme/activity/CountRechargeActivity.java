/*
 * Fetches a list of recharge amounts from a server, shows them in a three-column grid, lets the
 * user pick one and passes the chosen amount on to RechargeOrdersActivity. initData posts a signed
 * JSON request. On error code "000" with a non-empty list, the reply replaces mBalances and the
 * adapter data. A tap stores the item in mBalance and moves the highlight from oldView to the
 * tapped TextView. The pay button refuses to continue until some item has been picked.
 */
package com.torritix.flyme.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrovio.base.BaseActivity;
import com.belrovio.http.ViseHttp;
import com.belrovio.http.callback.ACallback;
import com.belrovio.ui.RecycleViewDivider;
import com.belrovio.ui.adapter.BaseRvAdapter;
import com.belrovio.utils.assist.GsonUtil;
import com.belrovio.utils.cipher.MD5;
import com.belrovio.utils.view.IntentUtil;
import com.belrovio.utils.view.ToastUtil;
import com.belrovio.utils.view.ViewUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.adapter.CountRechargeAdapter;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.request.ReqGetPrjPrdAlist;
import com.torritix.flyme.entity.respone.RespGetPrjPrdAlist;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

public class CountRechargeActivity extends BaseActivity implements BaseRvAdapter.OnTextOnClickListener {
    @BindView(R.id.rv_balance)
    RecyclerView mRvBalance;
    @BindView(R.id.tv_number)
    TextView mTvNumber;

    private CountRechargeAdapter mAdapter;
    /**
     * Starts empty and is replaced by the server list; tap positions index it because the adapter
     * is given the same list.
     */
    private List<RespGetPrjPrdAlist.Data> mBalances = new ArrayList<>();
    /**
     * Null until the first tap, which is what onClick checks before continuing.
     */
    private RespGetPrjPrdAlist.Data mBalance;
    /**
     * The TextView highlighted last, restored to the normal look when another item is tapped.
     */
    TextView oldView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_count_recharge;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.count_recharge));

        mRvBalance.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Two decorations give 10dp white gaps both across and down the grid.
        mRvBalance.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, (int) ViewUtil.dip2px(mContext, 10), Color.WHITE));
        mRvBalance.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, (int) ViewUtil.dip2px(mContext, 10), Color.WHITE));
        mAdapter = new CountRechargeAdapter(this);
        mRvBalance.setAdapter(mAdapter);

        mTvNumber.setText(GuoLianTongApp.getPhone());
    }

    @Override
    protected void bindEvent() {
        mAdapter.setTextOnClickListener(this);
    }

    @Override
    protected void initData() {
        getPrjPrdAList();

    }

    @OnClick(R.id.tv_pay)
    public void onClick() {
        if(mBalance == null){
            ToastUtil.show(R.string.select_monery_text);
        }else{
            // bonusval is parsed as a number and divided by 100. For example, "5000" becomes 50.0
            // and is passed as the string "50.0" together with "price". A non-numeric value throws
            // NumberFormatException here.
            IntentUtil.startActivity(this,RechargeOrdersActivity.class,String.valueOf(Double.valueOf(mBalance.getBonusval()) / 100),"price");
        }
    }

    private void getPrjPrdAList() {
        // Asks for the first page of at most 100 items; no further pages are requested.
        int start = 0;
        int limit = 100;
        ReqGetPrjPrdAlist info = new ReqGetPrjPrdAlist();
        // Parses to 10000002, the same literal that goes into the signature string below.
        info.setPrid(Integer.valueOf("10000002"));
        info.setPrdkind("A02");
        info.setSellstatus("S");
        info.setStart(start);
        info.setLimit(limit);

        String appKey = "YOUR_SIGN_KEY";
        StringBuilder builder = new StringBuilder();
        // With the values above, the signed text is "prid=10000002&start=0&limit=100&md5="
        // followed by appKey. Its MD5 digest becomes the sign field. prdkind and sellstatus are
        // sent but are not part of the signed text.
        builder.append("prid=").append("10000002")
                .append("&start=").append(start)
                .append("&limit=").append(limit)
                .append("&md5=").append(appKey);
        String encode_md5 = builder.toString();
        info.setSign(MD5.getMessageDigest(encode_md5.getBytes()));

        ViseLog.d(GsonUtil.gson().toJson(info));

        ViseHttp.POST("https://app.example/vfly.ap/index.php/getPrjPrdAList")
                .setJson(GsonUtil.gson().toJson(info))
                .request(new ACallback<RespGetPrjPrdAlist>() {
                    @Override
                    public void onSuccess(RespGetPrjPrdAlist data) {
                        ViseLog.d(data);
                        // Only "000" counts as success; any other code, or an empty list, leaves
                        // the grid as it was.
                        if (data.getError_code().equals("000")) {
                            if (data.getData() != null && data.getData().size() > 0) {
                                mBalances = data.getData();
                                mAdapter.setDatas(mBalances);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // Failures are only logged, so the grid stays empty and pay keeps
                        // refusing.
                        ViseLog.d(errCode + " " + errMsg);
                    }
                });
    }

    @Override
    public void onItemClick(int position, TextView view) {
        // The data item is picked first; the views are then restyled so only one is highlighted at
        // a time.
        mBalance = mBalances.get(position);
        if (oldView != null) {
            oldView.setBackgroundResource(R.drawable.shape_balance_bg);
            oldView.setTextColor(getResources().getColor(R.color.second_color));
        }
        view.setBackgroundResource(R.drawable.shape_common_blue);
        view.setTextColor(Color.WHITE);
        oldView = view;
    }
}
