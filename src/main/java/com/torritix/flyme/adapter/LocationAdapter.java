/*
 * Lists LocatData entries in item_location rows and reports a tapped row's dial code and name to
 * an OnLocationSelectedListener. Headers come from the list itself: a row shows its category only
 * when that category differs from the previous row's. The list must therefore be ordered so that
 * each category is contiguous, or the same header appears more than once.
 */
package com.torritix.flyme.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrovio.ui.adapter.BaseRvAdapter;
import com.belrovio.ui.adapter.BaseRvHolder;
import com.torritix.flyme.R;
import com.torritix.flyme.entity.LocatData;

/**
 * Countries and regions to pick a dial code from, under a header where the category changes.
 */
public class LocationAdapter extends BaseRvAdapter<LocatData> {
    /**
     * Optional; taps do nothing while it is null.
     */
    private OnLocationSelectedListener mOnLocationSelectedListener;

    public LocationAdapter(Context context) {
        super(context);
    }

    public void setOnLocationSelectedListener(OnLocationSelectedListener onLocationSelectedListener) {
        mOnLocationSelectedListener = onLocationSelectedListener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_location;
    }

    @Override
    public BaseRvHolder createHolder(View itemView) {
        return new LocationHolder(itemView);
    }

    public interface OnLocationSelectedListener {
        /**
         * @param region         the dial code with its "+", e.g. "+86"
         * @param country_region the country or region name
         */
        void select(String region, String country_region);
    }

    class LocationHolder extends BaseRvHolder<LocatData> {
        TextView mTvCategory;
        TextView mTvLocation;
        TextView mTvRegion;

        LocationHolder(View itemView) {
            super(itemView);
            mTvCategory = (TextView) itemView.findViewById(R.id.tv_category);
            mTvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            mTvRegion = (TextView) itemView.findViewById(R.id.tv_region);
        }

        @Override
        public void setData(final LocatData locatData, int position) {
            // For example, categories A, A, B give headers on rows 0 and 2. getCategory must not
            // be null, because equals is called on it.
            boolean header = position == 0 || !locatData.getCategory().equals(mDatas.get(position - 1).getCategory());
            // GONE rather than INVISIBLE, so non-header rows take no space. Visibility is set both
            // ways because holders are recycled between header and non-header rows.
            mTvCategory.setVisibility(header ? View.VISIBLE : View.GONE);
            mTvCategory.setText(locatData.getCategory());
            mTvLocation.setText(locatData.getLocation());
            // The region is stored without the plus, so "86" shows as "+86". The listener receives
            // the same prefixed form.
            mTvRegion.setText("+" + locatData.getRegion());
            // The listener is attached to ll_location rather than the whole item, and it is
            // replaced on each bind so it captures this row's data.
            itemView.findViewById(R.id.ll_location).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnLocationSelectedListener != null) {
                        mOnLocationSelectedListener.select("+" + locatData.getRegion(), locatData.getLocation());
                    }
                }
            });
        }
    }
}
