/*
 * Lists number locations in a RecyclerView. Each NumberLocation row inflates item_number_locating.
 * NumberLocatingHolder.setData shows the location's flag drawable and a label that joins its name
 * with a country name looked up from its country code.
 */
package com.torritix.flyme.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belrovio.ui.adapter.BaseRvAdapter;
import com.belrovio.ui.adapter.BaseRvHolder;
import com.torritix.flyme.R;
import com.torritix.flyme.entity.NumberLocation;
import com.torritix.flyme.utils.CodeConvertUtil;

public class NumberLocationAdapter extends BaseRvAdapter<NumberLocation> {
    public NumberLocationAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_number_locating;
    }
    @Override
    public BaseRvHolder createHolder(View rootView) {
        return new NumberLocatingHolder(rootView);
    }
    class NumberLocatingHolder extends BaseRvHolder<NumberLocation> {
        @BindView(R.id.iv_flag)
        ImageView mIvFlag;
        @BindView(R.id.tv_locat)
        TextView mTvLocat;
        public NumberLocatingHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(NumberLocation location, int position) {
            mIvFlag.setImageResource(location.flagId);
            // The label format is "name - country". For example, a name "Paris" with a code that
            // the lookup maps to "France" gives "Paris - France". The country part is whatever the
            // shared CodeConvertUtil instance returns for countryCode.
            String str = location.name+" - "+CodeConvertUtil.getInstance().getContry(location.countryCode);
            mTvLocat.setText(str);
        }
    }
}
