/*
 * Lists recharge records in a paged list with a load-more footer, plus a swipe-to-refresh that
 * restarts from page 1. initData posts a Search.recharge_Records request for the current page. A
 * page 1 reply replaces the adapter's rows, later pages are appended, and a reply with fewer than
 * 20 rows marks the end. The page counter is shared state: load-more increments it before
 * requesting, a failed request rolls it back, and onRefresh resets it to 1.
 */
package com.torritix.flyme.fragment;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belrovio.base.BaseFragment;
import com.belrovio.http.ViseHttp;
import com.belrovio.http.callback.ACallback;
import com.belrovio.ui.RecycleViewDivider;
import com.belrovio.utils.assist.GsonUtil;
import com.belrovio.utils.view.ViewUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.adapter.RechargeRecordAdapter;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.request.ReRechargeRecord;
import com.torritix.flyme.entity.respone.RechargeRecord;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_record) LRecyclerView mRvRecord;
    @BindView(R.id.tv_no_record) TextView mTvNoRecord;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    private RechargeRecordAdapter mAdapter;
    /**
     * One-based page number sent with each request; only page 1 replaces the list instead of
     * appending to it.
     */
    private int page = 1;
    private String mTag = getClass().getName();

    @Override
    protected int getLayoutID() {
        return R.layout.activity_recharge_record;
    }

    @Override
    protected void initView(View contentView) {
        mRvRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds a divider between rows: 20dp converted to pixels, in a light grey.
        mRvRecord.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL,
                (int) ViewUtil.dip2px(mContext, 20),
                Color.parseColor("#F5F5F5")));
        mAdapter = new RechargeRecordAdapter(mContext);
        mRvRecord.setAdapter(new LRecyclerViewAdapter(mAdapter));
        // The list's own pull-to-refresh is off because the surrounding SwipeRefreshLayout handles
        // refreshing. The list only loads more at its bottom.
        mRvRecord.setPullRefreshEnabled(false);
        mRvRecord.setLoadMoreEnabled(true);
        mRvRecord.setFooterViewHint("努力加载中", "已经全部通话记录", "网络不给力啊，点击再试一次吧");
        mRvRecord.setFooterViewColor(R.color.common_blue, R.color.common_blue, android.R.color.white);
        mRvRecord.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter is advanced before requesting so that initData asks for the next
                // page; onFail undoes the step.
                page++;
                initData();
            }
        });
    }

    @Override
    protected void bindEvent() {
        mSrlRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        mSrlRefresh.setRefreshing(true);
        ReRechargeRecord reRechargeRecord = new ReRechargeRecord();
        reRechargeRecord.setAction("Search.recharge_Records");
        ReRechargeRecord.DataBean dataBean = new ReRechargeRecord.DataBean();
        dataBean.setLoginphone(GuoLianTongApp.getPhone());
        dataBean.setToken(GuoLianTongApp.getToken());
        dataBean.setPage(page);
        reRechargeRecord.setData(dataBean);
        ViseLog.d("http--req=\n" + GsonUtil.gson().toJson(reRechargeRecord));
        ViseHttp.POST("http://203.0.113.10:7001/index.php/Interfaces/Index")
                .setJson(GsonUtil.gson().toJson(reRechargeRecord))
                .tag(mTag)
                .request(new ACallback<RechargeRecord>() {
                    @Override
                    public void onSuccess(RechargeRecord data) {
                        ViseLog.d(data);
                        mSrlRefresh.setRefreshing(false);
                        if (data.getCode().equals("000")) {
                            //没有更多数据
                            if (data == null || data.getData() == null || data.getData().size() < 20) {
                                mRvRecord.setNoMore(true);
                            }
                            // An empty list stands in for a null one, so the size and the copy
                            // below never see null.
                            List<RechargeRecord.DataBean> rows = data.getData() != null ? data.getData() : new ArrayList<RechargeRecord.DataBean>();
                            mRvRecord.setVisibility(View.VISIBLE);
                            mTvNoRecord.setVisibility(View.GONE);
                            if (page==1) {
                                //第一次
                                mAdapter.setDatas(rows);
                            } else {
                                // Builds a new list from the current rows plus this page, so 20
                                // existing and 5 new rows give 25. That list is then handed to the
                                // adapter.
                                List<RechargeRecord.DataBean> datas = new ArrayList<>();
                                datas.addAll(mAdapter.getDatas());
                                datas.addAll(rows);
                                mAdapter.setDatas(datas);
                            }
                            // Tells the list how many rows arrived so its footer leaves the
                            // loading state.
                            mRvRecord.refreshComplete(rows.size());
                        } else if (page == 1 && data.getCode().equals("009")) {
                            //无数据
                            mRvRecord.setVisibility(View.GONE);
                            mTvNoRecord.setVisibility(View.VISIBLE);
                        } else if (data.getCode().equals("005")) {
                            GuoLianTongApp.clean();
                        } else {
                            //加载完全部的数据
                            mRvRecord.setNoMore(true);
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        mSrlRefresh.setRefreshing(false);
                        ViseLog.d(errCode + " " + errMsg);
                        // A failed next page is asked for again on the next load-more.
                        if (page > 1) page--;
                        // Reports zero rows so the footer stops loading even though nothing
                        // arrived.
                        mRvRecord.refreshComplete(0);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any request still tagged with mTag once the fragment is destroyed.
        ViseHttp.cancelTag(mTag);
    }

    @Override
    public void onRefresh() {
        // Cancels a page still in flight so its reply cannot be appended after the list restarts
        // at page 1. Clearing the no-more flag lets load-more work again.
        ViseHttp.cancelTag(mTag);
        page = 1;
        mRvRecord.setNoMore(false);
        initData();
    }
}
