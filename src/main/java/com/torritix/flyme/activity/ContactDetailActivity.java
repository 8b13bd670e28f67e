package com.torritix.flyme.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovio.base.BaseActivity;
import com.belrovio.permission.OnPermissionCallback;
import com.belrovio.permission.PermissionManager;
import com.torritix.flyme.R;
import com.torritix.flyme.entity.db.Contact;
import com.torritix.flyme.entity.db.PhoneNumber;
import com.torritix.flyme.utils.CopHelper;

/**
 * A contact's name and numbers (extra "contact"). A number opens the keypad with it; a number of
 * an app user can also be called over the net.
 */
public class ContactDetailActivity extends BaseActivity {
    private Contact mContact;
    private PhoneNumber mNetCallPhone;

    private OnPermissionCallback mOnPermissionCallback = new OnPermissionCallback() {
        @Override
        public void onRequestAllow(String permissionName) {
            netCall();
        }

        @Override
        public void onRequestRefuse(String permissionName) {
        }

        @Override
        public void onRequestNoAsk(String permissionName) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.contact_detail));
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void initData() {
        mContact = (Contact) getIntent().getSerializableExtra("contact");
        ((TextView) findViewById(R.id.tv_name)).setText(mContact.getName());
        LinearLayout llPhones = (LinearLayout) findViewById(R.id.ll_phones);
        for (final PhoneNumber phone : mContact.getPhones()) {
            View row = getLayoutInflater().inflate(R.layout.item_contact_phone, llPhones, false);
            TextView tvPhone = (TextView) row.findViewById(R.id.tv_phone);
            tvPhone.setText(phone.getPhone());
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, KeyBoardActivity.class);
                    intent.putExtra("phone", phone.getPhone());
                    startActivity(intent);
                }
            });
            View netCall = row.findViewById(R.id.tv_net_call);
            netCall.setVisibility(phone.isUser() && !TextUtils.isEmpty(phone.getVoipCount()) ? View.VISIBLE : View.GONE);
            netCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNetCallPhone = phone;
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        PermissionManager.instance().with(ContactDetailActivity.this).request(mOnPermissionCallback, Manifest.permission.RECORD_AUDIO);
                    } else {
                        netCall();
                    }
                }
            });
            llPhones.addView(row);
        }
    }

    private void netCall() {
        CopHelper.getInstance().makeVoiceCall(mContact.getName(), mNetCallPhone.getVoipCount(), mNetCallPhone.getPhone());
    }
}
