/*
 * Shows a RecyclerView list of phone numbers in which row 0 is a fixed local-SIM entry and each
 * later row pairs a NuminfoBean with the HuafeeListBean at the same index. Tapping a row opens one
 * shared confirmation dialog. Confirming starts GoodCartoonUtil.activationSimPhone with that row's
 * number and shows a loading dialog. mConnLinsenter dismisses the loading dialog and turns the
 * result code into a toast, a success dialog or a listener call. Both holders read
 * CardSaveConfig.phoneDatas to decide which row shows the dot.
 */
package com.torritix.flyme.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrovio.utils.view.DialogUtil;
import com.belrovio.utils.view.ToastUtil;
import com.belrovio.utils.view.ViewUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.activity.NumberDetailActivity;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.respone.AllPhoneData;
import com.torritix.flyme.utils.CodeConvertUtil;
import com.torritix.flyme.utils.FlyCardUitl;
import com.torritix.flyme.view.CommonDialog;
import com.mirotra.goodcartoon.GoodCartoonUtil;
import com.mirotra.operator.goodcartoon.CardSaveConfig;
import com.mirotra.operator.goodcartoon.ConnLinsenter;
import com.vise.log.ViseLog;

import java.util.List;

public class PhoneNumberAdapter extends RecyclerView.Adapter {
    /**
     * View types returned by getItemViewType: ITEM_NORMAL only for position 0, and ITEM_CA for
     * every other position.
     */
    private static final int ITEM_NORMAL = 0;
    private static final int ITEM_CA = 1;
    private Context mContext;
    private List<AllPhoneData.NuminfoBean> mNuminfoList;
    private List<AllPhoneData.HuafeeListBean> mHuafeeList;
    /**
     * Built on first use in showSwitchDialog and reused for every later tap; mBtnSwitch is its
     * confirm button.
     */
    private AlertDialog mSwitchDialog;
    private PhoneNumberAdapter.OnSwitchSuccessListener mOnSwitchSuccessListener;
    private Button mBtnSwitch;

    public PhoneNumberAdapter(Context context) {
        mContext = context;

    }

    public void setHuafeeList(List<AllPhoneData.HuafeeListBean> huafeeList) {
        mHuafeeList = huafeeList;
    }

    public List<AllPhoneData.HuafeeListBean> getHuafeeList(){
        return mHuafeeList;
    }

    public void setNuminfoList(List<AllPhoneData.NuminfoBean> numinfoList) {
        mNuminfoList = numinfoList;
    }

    /**
     * The setters keep the caller's list references, so this empties those same lists in place.
     * Afterwards getItemCount returns 1 (just the local row) rather than 0.
     */
    public void removeAllData() {
        if (mHuafeeList != null) {
            mHuafeeList.clear();
        }
        if (mNuminfoList != null) {
            mNuminfoList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_NORMAL : ITEM_CA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == ITEM_NORMAL ? new NormalNumberHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_normal_number, parent, false)) :
                new CaNumberHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_ca_number, parent, false));
    }

    @Override
    public int getItemCount() {
        // Adds one extra item for the fixed row at position 0, so three number entries give four
        // rows. A null list gives no rows at all, not even the fixed one.
        return mNuminfoList == null ? 0 : mNuminfoList.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof NormalNumberHolder) {
            NormalNumberHolder normalHolder = (NormalNumberHolder) holder;
            normalHolder.setData();
        } else {
            CaNumberHolder caHolder = (CaNumberHolder) holder;
            // Positions are shifted by one for the fixed row: position 2 reads index 1 of both
            // lists. mHuafeeList therefore needs at least as many entries as mNuminfoList.
            AllPhoneData.NuminfoBean numInfo = mNuminfoList.get(position - 1);
            AllPhoneData.HuafeeListBean huafee = mHuafeeList.get(position - 1);
            caHolder.setData(numInfo, huafee);
        }

    }


    class NormalNumberHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.iv_local)
        ImageView mIvLocal;
        @BindView(R.id.tv_local)
        TextView mTvLocal;
        @BindView(R.id.tv_number)
        TextView mTvNumber;
        @BindView(R.id.iv_dot)
        ImageView mIvDot;

        public NormalNumberHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets the flag, the labels and the dot on every bind. It also re-registers the click, so
         * the row always requests a switch with the constant string below rather than a number
         * from the lists.
         */
        public void setData() {
            mIvLocal.setImageResource(R.drawable.cn);
            mTvLocal.setText(mContext.getString(R.string.normal_country));
            mTvNumber.setText(mContext.getString(R.string.sim_normal));
            // Each entry with state "80" sets the dot, which is visible only when that entry is
            // first in CardSaveConfig.phoneDatas. If several entries match, the last one decides;
            // if none does, the dot is hidden.
            mIvDot.setVisibility(View.INVISIBLE);
            for (int i = 0; i < CardSaveConfig.phoneDatas.size(); i++) {
                if (CardSaveConfig.phoneDatas.get(i).getState().equals("80")) {
                    mIvDot.setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSwitchDialog("00000000");
                }
            });
        }
    }

    /**
     * 带CA 的号码
     */

    class CaNumberHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.iv_local)
        ImageView mIvLocal;
        @BindView(R.id.tv_local)
        TextView mTvLocal;
        @BindView(R.id.tv_number)
        TextView mTvNumber;
        @BindView(R.id.tv_start_time)
        TextView mTvStartTime;
        @BindView(R.id.tv_valid_time)
        TextView mTvValidTime;
        @BindView(R.id.tv_enter)
        ImageView mTvEnter;
        @BindView(R.id.iv_dot)
        ImageView mIvDot;

        public CaNumberHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills one row from a number entry; the start time and the validity are written only when
         * present and are left untouched otherwise.
         */
        public void setData(AllPhoneData.NuminfoBean numInfo, AllPhoneData.HuafeeListBean huafee) {

            // The region code drives three lookups: the country name, the flag drawable and the
            // number's display format.
            String region = numInfo.getRegion();
            mTvLocal.setText(CodeConvertUtil.getInstance().getContry(region));
            mIvLocal.setImageResource(FlyCardUitl.getFlagId(region));
            mTvNumber.setText(FlyCardUitl.transformNumber(region, numInfo.getCallno()));
            if (!TextUtils.isEmpty(numInfo.getStartdate())) {
                mTvStartTime.setText(FlyCardUitl.transformTime(numInfo.getStartdate()));
            }
            // Each step of prodinfo, product and yxq is null-checked, so a missing product leaves
            // the validity text as it was.
            if (numInfo.getProdinfo() != null && numInfo.getProdinfo().getProduct() != null &&
                    !TextUtils.isEmpty(numInfo.getProdinfo().getProduct().getYxq())) {
                mTvValidTime.setText(numInfo.getProdinfo().getProduct().getYxq());
            }

            // Takes the phone number of the last phoneDatas entry whose state is "80"; it stays
            // null if no entry matches.
            String useNumber = null;
            for (int i = 0; i < CardSaveConfig.phoneDatas.size(); i++) {
                if (CardSaveConfig.phoneDatas.get(i).getState().equals("80")) {
                    useNumber = CardSaveConfig.phoneDatas.get(i).getPhoneNumber();
                }
            }

            // If entries A and B both have state "80", only the row whose call number equals B's
            // shows the dot. A null useNumber hides the dot, but getCallno must not return null.
            if (numInfo.getCallno().equals(useNumber)) {
                mIvDot.setVisibility(View.VISIBLE);
            } else {
                mIvDot.setVisibility(View.INVISIBLE);
            }

            // The arrow opens NumberDetailActivity with both beans as extras under the activity's
            // key constants; a tap elsewhere on the row asks to switch to this number.
            mTvEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NumberDetailActivity.class);
                    intent.putExtra(NumberDetailActivity.sNumInfo, numInfo);
                    intent.putExtra(NumberDetailActivity.sHuaFee, huafee);
                    mContext.startActivity(intent);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSwitchDialog(numInfo.getCallno());
                }
            });

        }
    }


    /**
     * CA 多号选择监听
     *
     */
    private ConnLinsenter mConnLinsenter = new ConnLinsenter() {

        // Receives the result code of activationSimPhone. For every code it first dismisses the
        // loading dialog opened in showSwitchDialog; codes not listed below are only logged.
        public void receiveSuccess(String codeStr) {
            DialogUtil.dismissLoad();
            ViseLog.d(codeStr);
            switch (codeStr) {
                // "0" shows the success dialog, and that dialog's confirm button then calls the
                // listener's success.
                case "0":
                    showSwitchSuccessDialog();
                    break;
                case "99":
                    ToastUtil.show(R.string.please_read_number_frist);
                    break;
                case "2":
                    ToastUtil.show(R.string.switch_error);
                    break;
                case "7":
                    ToastUtil.show(R.string.no_this_number);
                    break;
                // "-3" and "-4" show the same connection toast and also notify the listener; they
                // are the only failure codes that reach it.
                case "-3":
                case "-4":
                    ToastUtil.show(R.string.ble_no_conn);
                    if (mOnSwitchSuccessListener != null) {
                        mOnSwitchSuccessListener.bleNoConn();
                    }
                    break;
                case "-1":
                    ToastUtil.show(R.string.switch_error);
                    break;
                case "-5":
                    ToastUtil.show(R.string.read_sim_number_error);
                    break;
            }
        }
    };

    /**
     * The dialog view and its cancel button are set up only once. The switch button's listener is
     * replaced on each call, so it uses the latest callOn rather than the number from the first
     * tap.
     */
    private void showSwitchDialog(final String callOn) {
        if (mSwitchDialog == null) {
            View view = ViewUtil.layoutToView(mContext, R.layout.dialog_switch);
            mBtnSwitch = view.findViewById(R.id.btn_switch);

            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSwitchDialog.dismiss();
                }
            });
            mSwitchDialog = new AlertDialog.Builder(mContext).setView(view).create();
        }
        mBtnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request and the loading dialog start only after the user confirms;
                // mConnLinsenter closes the loading dialog when the result arrives.
                mSwitchDialog.dismiss();
                DialogUtil.showLoad(mContext, R.string.loading_switch_number);
                GoodCartoonUtil.activationSimPhone(mConnLinsenter, mContext.getApplicationContext(),
                        GuoLianTongApp.sCaSimId, callOn);
            }
        });
        mSwitchDialog.show();
    }

    /**
     * 提示 切换成功
     *
     */
    private void showSwitchSuccessDialog() {
        // Builds a fresh dialog each time. The listener hears of success only when the user
        // confirms this dialog, not when code "0" arrives.
        new CommonDialog.Builder(mContext)
                .setTitle(R.string.dialog_switch_success_head)
                .setTip(R.string.dialog_switch_success_tip)
                .setConfirm(R.string.ok).setConfrimListener(new CommonDialog.ConfrimListener() {
            @Override
            public void confrim() {
                if (mOnSwitchSuccessListener != null) {
                    mOnSwitchSuccessListener.success();
                }
            }
        }).create().showDialog();

    }

    /**
     * Optional: with no listener set, success and lost-connection results still show their dialog
     * or toast.
     */
    public void setOnSwitchSuccessListener(OnSwitchSuccessListener onSwitchSuccessListener) {
        mOnSwitchSuccessListener = onSwitchSuccessListener;
    }

    /**
     * Lets the host react after a switch is confirmed, or when the result reports no connection.
     */
    public interface OnSwitchSuccessListener {
        void success();
        void bleNoConn();
    }
}
