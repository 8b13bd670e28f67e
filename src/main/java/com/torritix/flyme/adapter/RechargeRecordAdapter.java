/*
 * Binds recharge records (RechargeRecord.DataBean) to item_recharge_record rows: the order id, the
 * time, the payment method resolved from the ipay code, and the amount prefixed with "+". The
 * holder looks up its views once, in its constructor, and setData only fills them in.
 */
package com.torritix.flyme.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrovio.ui.adapter.BaseRvAdapter;
import com.belrovio.ui.adapter.BaseRvHolder;
import com.torritix.flyme.R;
import com.torritix.flyme.entity.respone.RechargeRecord;

/**
 * Recharges: the order, when, how it was paid and the amount.
 */
public class RechargeRecordAdapter extends BaseRvAdapter<RechargeRecord.DataBean> {

    public RechargeRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_recharge_record;
    }

    @Override
    public BaseRvHolder createHolder(View itemView) {
        return new RechargeRecordHolder(itemView);
    }

    class RechargeRecordHolder extends BaseRvHolder<RechargeRecord.DataBean> {
        TextView mTvOrder;
        TextView mTvTime;
        TextView mTvPay;
        TextView mTvAmount;

        RechargeRecordHolder(View itemView) {
            super(itemView);
            mTvOrder = (TextView) itemView.findViewById(R.id.tv_order);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvPay = (TextView) itemView.findViewById(R.id.tv_pay);
            mTvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
        }

        @Override
        public void setData(RechargeRecord.DataBean data, int position) {
            mTvOrder.setText(data.getYworder());
            // The order id and the time are shown as they arrive, without any formatting.
            mTvTime.setText(data.getTime());
            // ipay as in payOrder: 1 Alipay, 2 WeChat, 3 网乐
            mTvPay.setText(data.getIpay() == 1 ? R.string.pay_alipay : data.getIpay() == 2 ? R.string.pay_wechat : R.string.pay_wollar);
            // The "+" marks a credit, so "50" shows as "+50".
            mTvAmount.setText("+" + data.getAmount());
        }
    }
}
