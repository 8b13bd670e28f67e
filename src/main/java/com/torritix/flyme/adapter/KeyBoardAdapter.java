/*
 * Shows keypad keys, held as plain strings, in a RecyclerView. Each row inflates
 * item_keyboard_number, and KeyBoardHolder.setData writes the string at that position into the
 * key's text view.
 */
package com.torritix.flyme.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.belrovio.ui.adapter.BaseRvAdapter;
import com.belrovio.ui.adapter.BaseRvHolder;
import com.torritix.flyme.R;

public class KeyBoardAdapter extends BaseRvAdapter<String> {
    public KeyBoardAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_keyboard_number;
    }

    @Override
    public BaseRvHolder createHolder(View rootView) {
        return new KeyBoardHolder(rootView);
    }

    class KeyBoardHolder extends BaseRvHolder<String> {
        @BindView(R.id.tv_num)
        TextView mTvNum;

        public KeyBoardHolder(View itemView) {
            super(itemView);

        }

        @Override
        public void setData(String s, int position) {
            // The string is shown unchanged, so key labels and their order come entirely from the
            // list given to the adapter.
            mTvNum.setText(s);
        }
    }
}
