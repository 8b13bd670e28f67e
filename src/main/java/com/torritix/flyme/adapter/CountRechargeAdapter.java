/*
 * Lists recharge amounts in a RecyclerView. Each RespGetPrjPrdAlist.Data row is inflated from
 * item_balance. CountRechargeHolder.setData renders it as a whole number followed by 元.
 */
package com.torritix.flyme.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belrovio.ui.adapter.BaseRvAdapter;
import com.belrovio.ui.adapter.BaseRvHolder;
import com.torritix.flyme.R;
import com.torritix.flyme.entity.respone.RespGetPrjPrdAlist;

import java.text.NumberFormat;

public class CountRechargeAdapter extends BaseRvAdapter<RespGetPrjPrdAlist.Data> {
    public CountRechargeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_balance;
    }

    @Override
    public BaseRvHolder createHolder(View rootView) {
        return new CountRechargeHolder(rootView);
    }

    class CountRechargeHolder extends BaseRvHolder<RespGetPrjPrdAlist.Data> {
        @BindView(R.id.tv_balance)
        TextView mTvBalance;

        public CountRechargeHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(RespGetPrjPrdAlist.Data data, int position) {
            // The bonus value is parsed as a count of hundredths, divided by 100 and formatted
            // with no fraction digits using the default locale's grouping. For example, "123456"
            // becomes 1234.56, shown as "1,235元" in an English locale. Text that is not a number
            // makes Double.valueOf throw NumberFormatException.
            NumberFormat numberFormat = NumberFormat.getNumberInstance();

            numberFormat.setMaximumFractionDigits(0);

            mTvBalance.setText(numberFormat.format(Double.valueOf(data.getBonusval()) / 100) + "元");
        }
    }
}
