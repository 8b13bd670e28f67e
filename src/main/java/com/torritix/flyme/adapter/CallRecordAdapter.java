/*
 * Binds call-history records to item_call_record rows. Each row shows a display name, a "how ·
 * state" line built from two string resources, and the call time formatted by DateUtil. The
 * holder's setData gets its text from getName, getTakeTypeText and getStateText, and a missed
 * call's name is drawn red. onBindViewHolder adds a long-click hook that reports the bound
 * position to whatever listener was set through setOnItemLongClickLinstener.
 */
package com.torritix.flyme.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrovio.ui.adapter.BaseRvAdapter;
import com.belrovio.ui.adapter.BaseRvHolder;
import com.belrovio.utils.assist.DateUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.entity.db.CallRecord;
import com.torritix.flyme.utils.StringUtil;

/**
 * Call history rows: who (contact name, else the number), how and when.
 */
public class CallRecordAdapter extends BaseRvAdapter<CallRecord> {
    /**
     * Optional; while it is null, long presses are still consumed but nothing is reported.
     */
    private OnItemLongClickLinstener mOnItemLongClickLinstener;

    public CallRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_call_record;
    }

    @Override
    public BaseRvHolder createHolder(View itemView) {
        return new CallRecordHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The listener is replaced on every bind, so the position it reports is the one this row
        // was last bound to.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickLinstener != null) {
                    mOnItemLongClickLinstener.onLongClick(position);
                }
                // Returning true consumes the long press, so no ordinary click follows it, even
                // when no listener is set.
                return true;
            }
        });
    }

    public void setOnItemLongClickLinstener(OnItemLongClickLinstener onItemLongClickLinstener) {
        mOnItemLongClickLinstener = onItemLongClickLinstener;
    }

    public interface OnItemLongClickLinstener {
        void onLongClick(int position);
    }

    class CallRecordHolder extends BaseRvHolder<CallRecord> {
        TextView mTvName;
        TextView mTvType;
        TextView mTvTime;

        CallRecordHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvType = (TextView) itemView.findViewById(R.id.tv_type);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void setData(CallRecord record, int position) {
            mTvName.setText(getName(record));
            // The check calls equals on the constant, so a null state is drawn black, not red.
            mTvName.setTextColor(StringUtil.CALL_STATE_MISSED.equals(record.getCallState()) ? Color.RED : Color.BLACK);
            // For example, a direct dialed call shows the call_direct text, then " · ", then the
            // call_state_dialed text.
            mTvType.setText(mContext.getString(getTakeTypeText(record.getTakeType())) + " · "
                    + mContext.getString(getStateText(record.getCallState())));
            mTvTime.setText(DateUtil.getYmdHms(record.getCallTime()));
        }
    }

    /**
     * Picks the name in this order: net calls go through getShowNetCallOutData; incoming calls go
     * through getShowCallInData with the bare phone; everything else uses a contact name looked up
     * by country code and phone. When that lookup gives an empty result, the code and the number
     * are joined with no separator, so "+86" and "123" give "+86123".
     */
    private String getName(CallRecord record) {
        if (StringUtil.TAKE_TYPE_NET.equals(record.getTakeType())) {
            return StringUtil.getShowNetCallOutData(mContext, record);
        }
        if (StringUtil.CALL_IN.equals(record.getCallType())) {
            return StringUtil.getShowCallInData(mContext, record.getPhone());
        }
        // A null country code becomes "", so neither the lookup nor the fallback text contains
        // "null".
        String countryCode = record.getCountryCode() == null ? "" : record.getCountryCode();
        String name = StringUtil.getDirPhoneNumberName(mContext, countryCode, record.getPhone());
        return TextUtils.isEmpty(name) ? countryCode + record.getPhone() : name;
    }

    /**
     * Any take type other than net or direct, including null, maps to call_normal.
     */
    private static int getTakeTypeText(String takeType) {
        if (StringUtil.TAKE_TYPE_NET.equals(takeType)) {
            return R.string.call_net;
        } else if (StringUtil.TAKE_TYPE_DIR.equals(takeType)) {
            return R.string.call_direct;
        }
        return R.string.call_normal;
    }

    /**
     * Any state that matches none of the five constants, including null, maps to
     * call_state_no_know.
     */
    private static int getStateText(String callState) {
        if (StringUtil.CALL_STATE_DIALED.equals(callState)) {
            return R.string.call_state_dialed;
        } else if (StringUtil.CALL_STATE_RECEIVED.equals(callState)) {
            return R.string.call_state_received;
        } else if (StringUtil.CALL_STATE_MISSED.equals(callState)) {
            return R.string.call_state_missed;
        } else if (StringUtil.CALL_STATE_REJECTED.equals(callState)) {
            return R.string.call_state_rejected;
        } else if (StringUtil.CALL_STATE_No_CONNETED.equals(callState)) {
            return R.string.call_state_no_conneted;
        }
        return R.string.call_state_no_know;
    }
}
