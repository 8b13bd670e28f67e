/*
 * Shows the stored phone number and the account balance, and routes its buttons to other
 * activities or a tip dialog. The balance is fetched by seachAmout each time the fragment resumes
 * and on each swipe-to-refresh. Each fetch posts a JSON request tagged with mTag. onDestroyView
 * cancels requests under that tag and releases the view bindings made in onCreateView.
 */
package com.torritix.flyme.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrovio.base.BaseFragment;
import com.belrovio.cache.SpCache;
import com.belrovio.http.ViseHttp;
import com.belrovio.http.callback.ACallback;
import com.belrovio.utils.assist.GsonUtil;
import com.belrovio.utils.view.IntentUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.activity.BillHistoryActivity;
import com.torritix.flyme.activity.CountRechargeActivity;
import com.torritix.flyme.activity.MakeWollarActivity;
import com.torritix.flyme.activity.NewCardActivity;
import com.torritix.flyme.activity.SettingActivity;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.request.ReqSeachAmout;
import com.torritix.flyme.entity.respone.SeachAmout;
import com.torritix.flyme.view.CommonDialog;
import com.vise.log.ViseLog;

public class MineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.tv_operator) TextView mTvOperator;
    @BindView(R.id.tv_balance) TextView mTvBalance;
    @BindView(R.id.tv_number) TextView mTvNumber;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    Unbinder unbinder;
    /**
     * Tag shared by every request from this fragment, so onDestroyView can cancel them together.
     * It is taken from the runtime class name.
     */
    private String mTag = getClass().getName();
    @Override
    protected int getLayoutID() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View contentView) {
        //设置手机号码
        mTvNumber.setText(SpCache.getInstance().get("phone",""));
    }

    @Override
    protected void bindEvent() {
        mSrlRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the balance every time the fragment resumes, not only when it is first
        // created.
        seachAmout();
    }

    /**
     * Shows the refresh spinner, builds the Search.amout request from the app's phone and token,
     * and updates mTvBalance from the reply. Codes 000 and 407 both set the balance text, and 005
     * calls GuoLianTongApp.clean(). Any other code leaves the balance unchanged.
     */
    private void seachAmout() {
        mSrlRefresh.setRefreshing(true);
        ReqSeachAmout reqSeachAmout = new ReqSeachAmout();
        reqSeachAmout.setAction("Search.amout");
        ReqSeachAmout.DataBean dataBean = new ReqSeachAmout.DataBean();
        dataBean.setLoginphone(GuoLianTongApp.getPhone());
        dataBean.setToken(GuoLianTongApp.getToken());
        reqSeachAmout.setData(dataBean);
        ViseHttp.POST("http://203.0.113.10:7001/index.php/Interfaces/Index")
                .setJson(GsonUtil.gson().toJson(reqSeachAmout))
                .tag(mTag)
                .request(new ACallback<SeachAmout>() {
                    @Override
                    public void onSuccess(SeachAmout data) {
                        ViseLog.d(data);
                        // The null check covers a reply that arrives after onDestroyView has
                        // unbound the views.
                        if (mSrlRefresh!=null) mSrlRefresh.setRefreshing(false);
                        //设置余额
                        if (data.getCode().equals("000")) {
                            mTvBalance.setText(data.getAmout());
                        } else if (data.getCode().equals("005")) {
                            GuoLianTongApp.clean();
                        } else if (data.getCode().equals("407")) {
                            mTvBalance.setText(data.getAmout());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ViseLog.d("errCode:"+errCode+","+errMsg);
                        // On failure only the spinner stops; the previous balance text stays.
                        if (mSrlRefresh!=null) mSrlRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * One handler serves all six clickable ids and dispatches on the view id. iv_tip shows a
     * dialog with a single confirm button, and each other id opens an activity.
     */
    @OnClick({R.id.btn_recharge, R.id.ll_new_card, R.id.ll_shape_wollor, R.id.ll_set, R.id.tv_operator,R.id.iv_tip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_recharge:
                IntentUtil.gotoActivity(mContext, CountRechargeActivity.class);
                break;
            case R.id.iv_tip:
                new CommonDialog.Builder(mContext)
                        .setTip(R.string.mine_tip)
                        .setConfirm(R.string.confrim)
                        .create().showDialog();
                break;
            case R.id.ll_new_card:
                IntentUtil.gotoActivity(mContext, NewCardActivity.class);
                break;
            case R.id.ll_shape_wollor:
                IntentUtil.gotoActivity(mContext, MakeWollarActivity.class);
                break;
            case R.id.ll_set:
                IntentUtil.gotoActivity(mContext, SettingActivity.class);
                break;
            case R.id.tv_operator:
                IntentUtil.gotoActivity(mContext, BillHistoryActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels balance requests still in flight under mTag before the bound views are released.
        ViseHttp.cancelTag(mTag);
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        seachAmout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Keeps the Unbinder so onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }
}
