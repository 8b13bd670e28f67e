/*
 * Binds charge records (DeductionRecord.Data) to item_deduction_record rows: the number called,
 * the start time, the talk duration passed through the talk_duration format string, and the amount
 * shown as a debit. The holder looks up its four views once, in its constructor, so setData only
 * fills them in.
 */
package com.torritix.flyme.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrovio.ui.adapter.BaseRvAdapter;
import com.belrovio.ui.adapter.BaseRvHolder;
import com.torritix.flyme.R;
import com.torritix.flyme.entity.respone.DeductionRecord;

/**
 * Charged calls: the number called, when, how long and the amount.
 */
public class DeductionRecordAdapter extends BaseRvAdapter<DeductionRecord.Data> {

    public DeductionRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_deduction_record;
    }

    @Override
    public BaseRvHolder createHolder(View itemView) {
        return new DeductionRecordHolder(itemView);
    }

    class DeductionRecordHolder extends BaseRvHolder<DeductionRecord.Data> {
        TextView mTvCalled;
        TextView mTvTime;
        TextView mTvDuration;
        TextView mTvAmount;

        DeductionRecordHolder(View itemView) {
            super(itemView);
            mTvCalled = (TextView) itemView.findViewById(R.id.tv_called);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
            mTvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
        }

        @Override
        public void setData(DeductionRecord.Data data, int position) {
            // The number and the start time are shown as they arrive, without any formatting.
            mTvCalled.setText(data.getCalled());
            mTvTime.setText(data.getStartime());
            // talk_duration is a format string, and the duration value is passed to it as its
            // argument.
            mTvDuration.setText(mContext.getString(R.string.talk_duration, data.getTalkduration()));
            // The amount gets a "-" prefix, so a value of "1.5" shows as "-1.5".
            mTvAmount.setText("-" + data.getAmount());
        }
    }
}
