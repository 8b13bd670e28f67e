/*
 * Drives a BaseRvAdapter subclass without a screen to check that a footer row follows the data and
 * that its progress view and text follow the more-data flag. A two-string adapter with footer and
 * more data switched on gives three rows, rows bind by position, and switching the footer off
 * drops the count back to the data.
 */
package com.belrovio.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrovio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseRvAdapterTest {

    /**
     * Smallest subclass: binds each string into the platform's one-line list layout, whose root is
     * a TextView.
     */
    static class Adapter extends BaseRvAdapter<String> {
        Adapter(Context context) {
            super(context);
        }

        @Override
        public BaseRvHolder createHolder(View itemView) {
            return new BaseRvHolder<String>(itemView) {
                @Override
                public void setData(String entries, int position) {
                    ((TextView) itemView).setText(entries);
                }
            };
        }

        @Override
        public int getLayoutRes() {
            return android.R.layout.simple_list_item_1;
        }
    }

    @Test
    public void footerRowFollowsTheDataAndShowsLoadingOrNoMoreData() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        Adapter adapter = new Adapter(context);
        adapter.setDatas(Arrays.asList("a", "b"));
        // Both flags true: a footer row is present and it shows the loading state.
        adapter.setHasMoreDataAndFooter(true, true);

        // Two data rows plus the footer: 2 + 1 = 3.
        assertEquals(3, adapter.getItemCount());
        assertEquals(BaseRvAdapter.TYPE_ITEM, adapter.getItemViewType(1));
        assertEquals(BaseRvAdapter.TYPE_FOOTER, adapter.getItemViewType(2));
        RecyclerView.ViewHolder item = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(item, 1);
        assertEquals("b", ((TextView) item.itemView).getText().toString());
        // getRealPosition maps adapter position 1 back to data index 1, so the bound text and the
        // stored entry agree.
        assertEquals("b", adapter.getDatas().get(adapter.getRealPosition(1)));

        // The footer type yields a FooterViewHolder, whose progress view and text are read
        // directly.
        BaseRvAdapter.FooterViewHolder footer = (BaseRvAdapter.FooterViewHolder) adapter.onCreateViewHolder(parent, BaseRvAdapter.TYPE_FOOTER);
        adapter.onBindViewHolder(footer, 2);
        assertEquals(View.VISIBLE, footer.mProgressView.getVisibility());
        assertEquals(context.getString(R.string.loading_more), footer.mTextView.getText().toString());

        // Changing the flag does not rebind the holder by itself, so the footer is bound again
        // before checking.
        adapter.setHasMoreData(false);
        adapter.onBindViewHolder(footer, 2);
        assertEquals(View.GONE, footer.mProgressView.getVisibility());
        assertEquals(context.getString(R.string.no_more_data), footer.mTextView.getText().toString());

        adapter.setHasFooter(false);
        // Without the footer only the two data rows count.
        assertEquals(2, adapter.getItemCount());
    }
}
