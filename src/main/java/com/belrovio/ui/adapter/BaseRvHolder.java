/*
 * Base item holder that binds its annotated views with ButterKnife on construction; subclasses
 * then fill them in setData.
 */
package com.belrovio.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * 自定义的
 */

public abstract class BaseRvHolder<T> extends RecyclerView.ViewHolder {

    public BaseRvHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public abstract void setData(T entries, int position);

}
