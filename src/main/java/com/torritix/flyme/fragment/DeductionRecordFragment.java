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
import com.torritix.flyme.adapter.DeductionRecordAdapter;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.request.ReDeductionRecord;
import com.torritix.flyme.entity.respone.DeductionRecord;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeductionRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_record)
    LRecyclerView mRvRecord;
    @BindView(R.id.tv_no_record)
    TextView mTvNoRecord;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;

    private DeductionRecordAdapter mAdapter;
    private int page = 1;
    private String mTag = this.getClass().getName();

    @Override
    protected void bindEvent() {
        mSrlRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        mSrlRefresh.setRefreshing(true);
        ReDeductionRecord record = new ReDeductionRecord();
        record.setAction("Search.deduction_Record");
        ReDeductionRecord.DataBean data = new ReDeductionRecord.DataBean();
        data.setLoginphone(GuoLianTongApp.getPhone());
        data.setToken(GuoLianTongApp.getToken());
        data.setPage(page);
        record.setData(data);
        ViseHttp.POST("http://203.0.113.10:7001/index.php/Interfaces/Index").setJson(GsonUtil.gson().toJson(record)).tag(mTag).request(new ACallback<String>() {
            @Override
            public void onSuccess(String data) {
                ViseLog.d(data);
                mSrlRefresh.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    if (code.equals("000")) {
                        DeductionRecord record = GsonUtil.gson().fromJson(data, DeductionRecord.class);
                        if (record == null || record.getData() == null || record.getData().size() < 20) {
                            mRvRecord.setNoMore(true);
                        }
                        List<DeductionRecord.Data> rows = record.getData() != null ? record.getData() : new ArrayList<DeductionRecord.Data>();
                        mRvRecord.setVisibility(View.VISIBLE);
                        mTvNoRecord.setVisibility(View.GONE);
                        if (page == 1) mAdapter.setDatas(rows);
                        else {
                            List<DeductionRecord.Data> list = new ArrayList<>();
                            list.addAll(mAdapter.getDatas());
                            list.addAll(rows);
                            mAdapter.setDatas(list);
                        }
                        mRvRecord.refreshComplete(rows.size());
                    } else if (code.equals("005")) {
                        GuoLianTongApp.clean();
                    } else if (page == 1 && code.equals("009")) {
                        mRvRecord.setVisibility(View.GONE);
                        mTvNoRecord.setVisibility(View.VISIBLE);
                    } else {
                        mRvRecord.setNoMore(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                mSrlRefresh.setRefreshing(false);
                ViseLog.d(errCode + " " + errMsg);
                // A failed next page is asked for again on the next load-more.
                if (page > 1) page--;
                mRvRecord.refreshComplete(0);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ViseHttp.cancelTag(mTag);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_deduction_record;
    }

    @Override
    protected void initView(View contentView) {
        mRvRecord.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvRecord.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, (int) ViewUtil.dip2px(mContext, 20), Color.parseColor("#F5F5F5")));
        mAdapter = new DeductionRecordAdapter(mContext);
        mRvRecord.setAdapter(new LRecyclerViewAdapter(mAdapter));
        mRvRecord.setPullRefreshEnabled(false);
        mRvRecord.setLoadMoreEnabled(true);
        mRvRecord.setFooterViewHint("努力加载中", "已经全部记录", "网络不给力啊，点击再试一次吧");
        mRvRecord.setFooterViewColor(R.color.common_blue, R.color.common_blue, android.R.color.white);
        mRvRecord.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                initData();
            }
        });
    }

    @Override
    public void onRefresh() {
        ViseHttp.cancelTag(mTag);
        page = 1;
        mRvRecord.setNoMore(false);
        initData();
    }
}
