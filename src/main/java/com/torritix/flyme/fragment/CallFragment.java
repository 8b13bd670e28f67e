package com.torritix.flyme.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrovio.base.BaseFragment;
import com.belrovio.http.ViseHttp;
import com.belrovio.permission.OnPermissionCallback;
import com.belrovio.permission.PermissionManager;
import com.belrovio.ui.RecycleViewDivider;
import com.belrovio.ui.adapter.BaseRvAdapter;
import com.belrovio.utils.view.IntentUtil;
import com.belrovio.utils.view.ViewUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.activity.KeyBoardActivity;
import com.torritix.flyme.activity.ListMsgActivity;
import com.torritix.flyme.adapter.CallRecordAdapter;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.db.CallRecord;
import com.torritix.flyme.entity.db.Message;
import com.torritix.flyme.utils.CopHelper;
import com.torritix.flyme.utils.StringUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 通话记录界面
 */
public class CallFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

  private String mTag = getClass().getName();
  @BindView(R.id.rv_record)
  LRecyclerView mRvRecord;
  @BindView(R.id.tv_no_record)
  RelativeLayout mTvNoRecord;
  @BindView(R.id.srl_refresh)
  SwipeRefreshLayout mSrlRefresh;
  @BindView(R.id.tv_leave)
  TextView mTvLeave;
  @BindView(R.id.tv_count)
  TextView mTvCount;
  @BindView(R.id.tv_take_phone)
  TextView mTvTakePhone;
  Unbinder unbinder;
  private CallRecordAdapter mAdapter;

  int page = 1;  //请求数据的页数
  private int ONCE_LOADING_LIMIT = 20;//一次最多加载的条数数目
  /**
   * Position of the long-pressed row, or -1 when none is selected.
   */
  private int onClickPostion = -1;
  private CallRecord CallRecordClick;

  @Override
  protected int getLayoutID() {
    //替换成我们通话记录的布局
    return R.layout.fragment_call;
  }

  private Dialog mBottomDialog;

  @Override
  protected void initView(View contentView) {
    //设置话单列表
    mRvRecord.setLayoutManager(new LinearLayoutManager(mContext));
    //设置item 分割线
    mRvRecord.addItemDecoration(new RecycleViewDivider(mContext,
        LinearLayoutManager.HORIZONTAL,
        (int) ViewUtil.dip2px(mContext, 1),
        Color.parseColor("#F5F5F5")));

    mAdapter = new CallRecordAdapter(mContext);
    mRvRecord.setAdapter(new LRecyclerViewAdapter(mAdapter));

    //对RecyclerView进行设置
    mRvRecord.setPullRefreshEnabled(false);//屏蔽下拉刷新
    mRvRecord.setLoadMoreEnabled(true);//开启上拉加载。

    mRvRecord.setFooterViewHint(getString(R.string.ref_Loading_tip), getString(R.string.ref_Loading_tip2),
        getString(R.string.ref_Loading_tip3));

    mRvRecord.setFooterViewColor(R.color.common_blue, R.color.common_blue, android.R.color.white);
    mRvRecord.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore() {
        //加载更多
        page++;
        getVflyData();
      }
    });

    mAdapter.setOnItemLongClickLinstener(new CallRecordAdapter.OnItemLongClickLinstener() {
      @Override public void onLongClick(int position) {
        onClickPostion = position;
        showCallDialog();
      }
    });
    mAdapter.setOnItemOnClickListener(new BaseRvAdapter.OnItemOnClickListener() {
      @Override public void onItemClick(int position) {
        //点击事件
        CallRecord callRecord = mAdapter.getDatas().get(position);
        // A net call needs both the net take type and a SIP account. Any other record opens the
        // keypad with its phone and country code.
        if (callRecord.getTakeType().equals(StringUtil.TAKE_TYPE_NET) && !TextUtils.isEmpty(callRecord.getSipAccount())) {
          // These are kept in fields because the permission callback can run later and goViipCall
          // reads them from there.
          nameClick = StringUtil.getShowNetCallOutData(getActivity(),callRecord);
          CallRecordClick = callRecord;
          // Recording audio must be allowed before a voice call starts. When it is refused,
          // nothing happens.
          if (ContextCompat.checkSelfPermission(getActivity(),
              Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            PermissionManager.instance().with(getActivity())
                .request(mOnPermissionCallback, Manifest.permission.RECORD_AUDIO);
          } else {
            goViipCall();
          }
        }
        else{
          Intent intent =new Intent(getContext(), KeyBoardActivity.class);
          intent.putExtra("phone",callRecord.getPhone());
          intent.putExtra("countrycode",callRecord.getCountryCode());
          startActivity(intent);
        }
      }
    });
    initReceiver();
  }
  private String nameClick;
  private void goViipCall() {
    CopHelper.getInstance().makeVoiceCall(nameClick,CallRecordClick.getSipAccount(),CallRecordClick.getPhone());
  }

  /**
   * Only builds the receiver and its filter. Registration happens in onResume, and onPause
   * unregisters it.
   */
  private void initReceiver(){
    mNoticeCallCountReceiver = new NoticeCallCountReceiver();
    intentFilter = new IntentFilter();
    intentFilter.addAction("com.torritix.flyme.notice_calls_count");
  }

  @Override
  protected void bindEvent() {
    mSrlRefresh.setOnRefreshListener(this);
  }

  @Override
  protected void initData() {
  }

  public boolean onOptionsItemSelected(MenuItem item) {

    return super.onOptionsItemSelected(item);
  }

  private IntentFilter intentFilter;
  private NoticeCallCountReceiver mNoticeCallCountReceiver;
  private OnPermissionCallback mOnPermissionCallback = new OnPermissionCallback() {
    @Override public void onRequestAllow(String permissionName) {
      goViipCall();
    }

    @Override public void onRequestRefuse(String permissionName) {
    }

    @Override public void onRequestNoAsk(String permissionName) {
    }
  };
  /**
   * Loads one page of call records for the current phone, newest id first. Pages start at 1, so
   * page 3 with a limit of 20 uses offset 40 and returns rows 41 to 60.
   */
  private void getVflyData() {
    List<CallRecord> listCallRecord = DataSupport.select()
        .where("uuid like ? ",GuoLianTongApp.getPhone())
        .order("id desc")
        .limit(ONCE_LOADING_LIMIT).offset((page - 1) * ONCE_LOADING_LIMIT)
        .find(CallRecord.class);
    //显示通话记录
    for(CallRecord cllrecord : listCallRecord){
      Log.i("msg","id="+cllrecord.getId()+",countryCode="+cllrecord.getCountryCode()+",uuid="+cllrecord.getUuid()+",phone="+cllrecord.getPhone()+",callType="+cllrecord.getCallType()+
          ",takeType="+cllrecord.getTakeType()+",callState="+cllrecord.getCallState()+",callTime="+cllrecord.getCallTime()+", connectTiem="+cllrecord.getConnectTime()+",takeupTime="+
          cllrecord.getTakeupTime()+"sipAccount="+cllrecord.getSipAccount());
    }
    // The empty view appears only when the first page is empty. An empty later page falls through
    // to the append branch, where a size of 0 marks the end of the list.
    if (page == 1 && (listCallRecord == null || listCallRecord.size() <= 0)) {
      mTvNoRecord.setVisibility(View.VISIBLE);
      mRvRecord.setVisibility(View.GONE);
      mRvRecord.refreshComplete(0);
    }
    else{
      mTvNoRecord.setVisibility(View.GONE);
      mRvRecord.setVisibility(View.VISIBLE);
      // Page 1 replaces the whole list, which is how refresh and deletes rebuild it from the
      // start.
      if (page == 1) {
        //第一页加载时直接替换数据
        mAdapter.setDatas(listCallRecord);
      } else {

        /**
         * 上拉加载更多时，当加载条数小于每页条数时，
         * 说明没有更多数据了，此时执行 setNoMore(true);
         */

        if (listCallRecord == null || listCallRecord.size() < ONCE_LOADING_LIMIT) {
          mRvRecord.setNoMore(true);//没有更多了。
        }

        // A fresh list is built from the current rows plus the new page, and the adapter is given
        // the combined list.
        List<CallRecord> datas = new ArrayList<>();
        //先把原来页的数据放进去
        datas.addAll(mAdapter.getDatas());
        //再把新一页的数据放进去
        datas.addAll(listCallRecord);
        //更新适配器，就会显示刷新的
        mAdapter.setDatas(datas);

        //结束加载状态
        mRvRecord.refreshComplete(listCallRecord.size());
      }
    }
    // Stops the swipe spinner whichever branch ran, including an empty first page.
    if(mSrlRefresh.isRefreshing()){
      mSrlRefresh.setRefreshing(false);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cancels HTTP requests tagged with this class name before the views are released.
    ViseHttp.cancelTag(mTag);
    unbinder.unbind();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The unread badge and the first page are reloaded on every resume, so changes made on other
    // screens show here.
    getActivity().registerReceiver(mNoticeCallCountReceiver,intentFilter);
    // Unread messages are rows whose isRead is "0". The badge shows their count and hides when
    // there are none.
    List<Message> listMsg = DataSupport.select().where("isRead = ?","0").find(Message.class);
    if(listMsg != null && listMsg.size() > 0){
      mTvCount.setVisibility(View.VISIBLE);
      mTvCount.setText(""+listMsg.size());
    }
    else{
      mTvCount.setVisibility(View.GONE);
    }
    page = 1;
    mRvRecord.setNoMore(false);
    getVflyData();
  }

  @Override
  public void onPause() {
    super.onPause();
    getActivity().unregisterReceiver(mNoticeCallCountReceiver);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mBottomDialog != null && mBottomDialog.isShowing()) {
      mBottomDialog.dismiss();
    }
  }

  /**
   * Resets the page and clears the no-more flag so that load-more works again after a full list
   * was reached.
   */
  @Override public void onRefresh() {
    page = 1;
    mRvRecord.setNoMore(false);
    getVflyData();
  }
  /**
   * Refreshes the unread badge when the call-count notice is broadcast while the fragment is
   * registered.
   */
  public class NoticeCallCountReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if("com.torritix.flyme.notice_calls_count".equals(intent.getAction())){
        List<Message> listMsg = DataSupport.select().where("isRead = ?","0").find(Message.class);
        if(listMsg != null && listMsg.size() > 0){
          mTvCount.setVisibility(View.VISIBLE);
          mTvCount.setText(""+listMsg.size());
        }
        else{
          mTvCount.setVisibility(View.GONE);
        }
      }
    }
  }
  /**
   * Views are bound after the base class inflates the root. The unbinder is released in
   * onDestroyView.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);
    unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  @OnClick({R.id.tv_leave, R.id.tv_take_phone})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_leave:
        IntentUtil.gotoActivity(getContext(), ListMsgActivity.class);
        break;
      case R.id.tv_take_phone:
        IntentUtil.gotoActivity(mContext,KeyBoardActivity.class);
        break;
    }
  }

  /**
   * The bottom dialog is built on first use and then reused. Its content spans the full screen
   * width.
   */
  private void showCallDialog() {
    if (mBottomDialog == null) {
      mBottomDialog = new Dialog(mContext, R.style.BottomDialog);
      View view = ViewUtil.layoutToView(mContext, R.layout.dialog_contact_del);
      mBottomDialog.setContentView(view);
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      layoutParams.width = getResources().getDisplayMetrics().widthPixels;
      view.setLayoutParams(layoutParams);
      mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);
      mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
      view.findViewById(R.id.btn_cancel).setOnClickListener(mDialogOnClickListener);
      view.findViewById(R.id.btn_normal).setOnClickListener(mDialogOnClickListener);
      view.findViewById(R.id.btn_del_all).setOnClickListener(mDialogOnClickListener);

      mBottomDialog.setCanceledOnTouchOutside(true);
    }
    mBottomDialog.show();
  }

  /**
   * Every action closes the dialog, after any delete it triggers.
   */
  private View.OnClickListener mDialogOnClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      switch (v.getId()) {
        case R.id.btn_cancel:
          mBottomDialog.dismiss();
          break;
        case R.id.btn_del_all:
          delAll();
          mBottomDialog.dismiss();
          break;
        case R.id.btn_normal:
          delOne();
          mBottomDialog.dismiss();
          break;
      }
    }
  };
  /**
   * 全部删除
   */
  private void delAll() {
    // Deletes every record whose uuid equals the current phone, then reloads from the first page.
    DataSupport.deleteAll(CallRecord.class,"uuid=?",GuoLianTongApp.getPhone());
    page = 1;
    getVflyData();
  }
  /**
   * 删除单条记录
   */
  private void delOne() {
    // A value of -1 means no row has been long-pressed. The position comes from the long-press
    // listener.
    if (onClickPostion != -1) {
      CallRecord callRecord = mAdapter.getDatas().get(onClickPostion);
      callRecord.delete();
    }
    // Reloads from page 1 with load-more open again, as the refresh does.
    page = 1;
    mRvRecord.setNoMore(false);
    getVflyData();
    onClickPostion = -1;
  }
}
