/*
 * Base RecyclerView adapter that holds a list of items plus an optional extra footer row showing
 * either a loading state or a no-more-data state. Subclasses supply the item layout and holder.
 * onCreateViewHolder picks the footer or an item holder by view type. onBindViewHolder then either
 * fills the footer according to mHasMoreData or passes the item to the holder's setData and
 * attaches a click listener. Every list change and every flag change that takes effect calls
 * notifyDataSetChanged, so the whole list rebinds. The footer exists only while mHasFoot is set,
 * and it sits at index mDatas.size().
 */
package com.belrovio.ui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrovio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本的适配器
 */

public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter {
    public static final int TYPE_ITEM = 0;
    /**
     * getItemViewType returns this only for the row just past the data, and onCreateViewHolder
     * treats every other type as an item row.
     */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE;
    public List<T> mDatas;
    protected Context mContext;
    /**
     * Decides whether the extra footer row is counted at all, while mHasMoreData only chooses what
     * that row shows.
     */
    private boolean mHasFoot;
    private boolean mHasMoreData;
    private OnItemOnClickListener mOnItemOnClickListener;
    /**
     * Called on a click only when the row's root view is itself a TextView.
     */
    OnTextOnClickListener mTextOnClickListener;

    public BaseRvAdapter(Context context) {
        mDatas = new ArrayList<>();
        mContext = context;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show up here.
     */
    public void setDatas(List<T> datas) {
        if (mDatas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }


    /**
     * 添加一个
     *
     * @param datas
     */
    public void addDatas(T datas) {
        if (mDatas != null) {
            mDatas.add(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 移除一个
     *
     * @param datas
     */
    public void removeDatas(T datas) {
        if (mDatas != null) {
            mDatas.remove(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 移除所有
     */
    public void removeAllDatas() {
        if (mDatas != null) {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * 先清除 再添加
     *
     * @param datas
     */
    public void refreshDatas(List<T> datas) {
        if (mDatas != null) {
            mDatas.clear();
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items and the footer on, the count is 4 and position 3 equals size, so it is the
        // footer; with the footer off, position 3 never occurs.
        if (position == mDatas.size() && mHasFoot) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOTER) {
            // attachToRoot is false so that RecyclerView adds the inflated view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(getFooterLayoutResource(), parent, false);
            holder = new FooterViewHolder(view);
        } else {
            // Every non-footer type goes through getLayoutRes and createHolder, so one subclass
            // has one item layout.
            holder = createHolder(LayoutInflater.from(mContext).inflate(getLayoutRes(), parent, false));
        }
        return holder;
    }

    /**
     * An override must still supply a ProgressBar with id progress_view and a TextView with id
     * tv_content, because FooterViewHolder looks up and casts both.
     */
    @LayoutRes
    public int getFooterLayoutResource() {
        return R.layout.listview_footer;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
            // Shows the progress bar and loading text while more data is expected; otherwise it
            // hides the bar and shows the no-more-data text.
            if (mHasMoreData) {
                ((FooterViewHolder) holder).mProgressView.setVisibility(View.VISIBLE);
                ((FooterViewHolder) holder).mTextView.setText(getFooterLoadingShowStringResource());

            } else {
                ((FooterViewHolder) holder).mProgressView.setVisibility(View.GONE);
                ((FooterViewHolder) holder).mTextView.setText(getFooterNoMoreDataShowStringResource());
            }
        } else {
            // Non-footer positions are always below mDatas.size(), so the get call below stays in
            // range.
            final BaseRvHolder baseHolder = ((BaseRvHolder) holder);
            final T t = mDatas.get(position);
            baseHolder.setData(t, position);
            // 设置点击事件
            baseHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemOnClickListener != null) {
                        mOnItemOnClickListener.onItemClick(position);
                    }

                    // Both listeners can fire for the same click when both are set.
                    if (mTextOnClickListener != null) {
                        View view = baseHolder.itemView;
                        if (view instanceof TextView) {
                            mTextOnClickListener.onItemClick(position, (TextView) baseHolder.itemView);
                        }
                    }
                }
            });
        }
    }

    @StringRes
    public int getFooterLoadingShowStringResource() {
        return R.string.loading_more;
    }

    @StringRes
    public int getFooterNoMoreDataShowStringResource() {
        return R.string.no_more_data;
    }

    public abstract BaseRvHolder createHolder(View itemView);

    @LayoutRes
    public abstract int getLayoutRes();

    @Override
    public int getItemCount() {
        // A null list gives 0; 5 items with the footer on give 6.
        return mDatas == null ? 0 : (mHasFoot ? mDatas.size() + 1 : mDatas.size());
    }

    public boolean hasFooter() {
        return mHasFoot;
    }

    public void setHasFooter(boolean hasFooter) {
        // Notifies only on a real change, which avoids needless full rebinds.
        if (mHasFoot != hasFooter) {
            mHasFoot = hasFooter;
            notifyDataSetChanged();
        }
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    public void setHasMoreData(boolean isMoreData) {
        if (mHasMoreData != isMoreData) {
            mHasMoreData = isMoreData;
            notifyDataSetChanged();
        }
    }

    /**
     * Updates both flags with at most one notifyDataSetChanged call.
     */
    public void setHasMoreDataAndFooter(boolean hasMoreData, boolean hasFooter) {
        if (mHasMoreData != hasMoreData || mHasFoot != hasFooter) {
            mHasMoreData = hasMoreData;
            mHasFoot = hasFooter;
            notifyDataSetChanged();
        }
    }

    public int getRealPosition(int position) {
        // The footer follows the data, so it shifts no row.
        return position;
    }


    /**
     * Returns the live list, so changes made through it are not shown until a notify call.
     */
    public List<T> getDatas() {
        return mDatas;
    }


    public void setOnItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mOnItemOnClickListener = onItemOnClickListener;
    }

    public void setTextOnClickListener(OnTextOnClickListener onItemOnClickListener) {
        this.mTextOnClickListener = onItemOnClickListener;
    }

    public interface OnItemOnClickListener {
        void onItemClick(int position);
    }


    public interface OnTextOnClickListener {
        void onItemClick(int position, TextView view);
    }

    /**
     * Holder for the footer row, keeping its progress bar and text view for onBindViewHolder.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar mProgressView;
        public TextView mTextView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mProgressView = (ProgressBar) itemView.findViewById(R.id.progress_view);
            mTextView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
