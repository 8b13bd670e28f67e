/*
 * Lists contacts in a RecyclerView grouped by first letter. The base adapter inflates item_contact
 * and binds each Contact through ContactsHolder.setData. That method shows a letter header only on
 * the first row of each letter group, which getPositionForSection finds by scanning the data in
 * order. Tapping a row opens ContactDetailActivity with the contact as the "contact" extra. A long
 * press on any row notifies the optional listener set through setOnItemLongClickLinstener.
 */
package com.torritix.flyme.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrovio.ui.adapter.BaseRvAdapter;
import com.belrovio.ui.adapter.BaseRvHolder;
import com.belrovio.utils.view.IntentUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.activity.ContactDetailActivity;
import com.torritix.flyme.entity.db.Contact;

public class ContactsAdapter extends BaseRvAdapter<Contact> {
    public ContactsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_contact;
    }

    @Override
    public BaseRvHolder createHolder(View rootView) {
        return new ContactsHolder(rootView);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Each bind installs a fresh listener, so a recycled row never keeps an old one. Returning
        // true consumes the long press even when no listener is set.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemLongClickLinstener != null){
                    mOnItemLongClickLinstener.onLongClick();
                }
                return true;
            }
        });
    }

    class ContactsHolder extends BaseRvHolder<Contact> {
        @BindView(R.id.tv_letter)
        TextView mTvLetter;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.ll_contact)
        LinearLayout mLlContact;
        @BindView(R.id.iv_tag)
        ImageView mIvTag;

        public ContactsHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(final Contact contact, int position) {
            // The header shows only when this row is the first index whose letter matches. For
            // example, with letters A, A, B, rows 0 and 2 show a header and row 1 hides it. An
            // empty getFristA string throws at charAt(0).
            char word = contact.getFristA().charAt(0);
            if (position == getPositionForSection(word)) {
                mTvLetter.setVisibility(View.VISIBLE);
                mTvLetter.setText(contact.getFristA());
            } else {
                mTvLetter.setVisibility(View.GONE);
            }
            mTvName.setText(contact.getName());

            mIvTag.setVisibility(contact.isFlyMe() ? View.VISIBLE : View.GONE);
            mLlContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.startActivity(ContactsAdapter.this.mContext, ContactDetailActivity.class, "contact", contact);
                }
            });
        }
    }

    /**
     * Scans the data from index 0 and returns the first position whose sort string starts, after
     * upper-casing, with the given char. It returns -1 when no row matches. The scan runs once per
     * bound row, so its cost grows with the list size.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mDatas.get(i).getFristA();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    public void setOnItemLongClickLinstener(OnItemLongClickLinstener onItemLongClickLinstener) {
        mOnItemLongClickLinstener = onItemLongClickLinstener;
    }

    /**
     * Stays null until a listener is set; while null, long presses are still consumed but nobody
     * is called.
     */
    OnItemLongClickLinstener mOnItemLongClickLinstener;

    public interface OnItemLongClickLinstener{
        void onLongClick();
    }
}
