/*
 * Shows the contacts found by a search in item_seach rows and colours the searched text in both
 * the name and the chosen number through mark. The query set by setFillData is adapter state read
 * at bind time, so rows that were bound before a new setFillData call keep their old colouring
 * until they are bound again.
 */
package com.torritix.flyme.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.belrovio.ui.adapter.BaseRvAdapter;
import com.belrovio.ui.adapter.BaseRvHolder;
import com.torritix.flyme.R;
import com.torritix.flyme.entity.db.Contact;
import com.torritix.flyme.entity.db.PhoneNumber;

/**
 * Contacts found by a search; the searched text is coloured in the name and the number.
 */
public class SeachAdapter extends BaseRvAdapter<Contact> {
    /**
     * Never null: setFillData turns null into "", and mark treats "" as nothing to colour.
     */
    private String mFillData = "";

    public SeachAdapter(Context context) {
        super(context);
    }

    /**
     * @param data the searched text, coloured in the rows set next
     */
    public void setFillData(String data) {
        mFillData = data == null ? "" : data;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_seach;
    }

    @Override
    public BaseRvHolder createHolder(View itemView) {
        return new SeachHolder(itemView);
    }

    class SeachHolder extends BaseRvHolder<Contact> {
        TextView mTvName;
        TextView mTvPhone;

        SeachHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
        }

        @Override
        public void setData(Contact contact, int position) {
            // The number shown is the first that holds the searched text, else the first one.
            String phone = "";
            // Example: with the phones "111", "222", "1234" and the query "23", phone first takes
            // "111" because it is empty; "222" is skipped; "1234" matches and ends the loop. With
            // no match, "111" stays. With no phones at all, phone stays "".
            for (PhoneNumber phoneNumber : contact.getPhones()) {
                // An empty query is contained in every number, so the first phone is chosen and
                // the loop stops there. This contains check is case-sensitive, while mark matches
                // case-insensitively.
                if (TextUtils.isEmpty(phone) || phoneNumber.getPhone().contains(mFillData)) {
                    phone = phoneNumber.getPhone();
                    if (phone.contains(mFillData)) {
                        break;
                    }
                }
            }
            mTvName.setText(mark(contact.getName()));
            mTvPhone.setText(mark(phone));
        }
    }

    /**
     * Colours only the first match, found case-insensitively by upper-casing both strings, and the
     * span covers the query's length. For example, "Anna" with the query "nn" is coloured from
     * index 1 to 3.
     */
    private CharSequence mark(String text) {
        // Null text is passed back as it is, and an empty query adds no span.
        if (text == null || mFillData.isEmpty()) {
            return text;
        }
        int start = text.toUpperCase().indexOf(mFillData.toUpperCase());
        if (start < 0) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#1E88E5")), start, start + mFillData.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
