package com.torritix.flyme.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.belrovio.base.BaseActivity;
import com.belrovio.event.BusManager;
import com.belrovio.permission.OnPermissionCallback;
import com.belrovio.permission.PermissionManager;
import com.belrovio.utils.view.ToastUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.entity.event.ReLoadContact;

/**
 * Adds a contact (name and number) to the phone's address book; the contacts tab then reloads.
 */
public class EditContactDetailActivity extends BaseActivity {
    private EditText mEtName;
    private EditText mEtPhone;

    private OnPermissionCallback mOnPermissionCallback = new OnPermissionCallback() {
        @Override
        public void onRequestAllow(String permissionName) {
            save();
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
        return R.layout.activity_edit_contact_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.add_contact));
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    PermissionManager.instance().with(EditContactDetailActivity.this).request(mOnPermissionCallback, Manifest.permission.WRITE_CONTACTS);
                } else {
                    save();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void save() {
        String name = mEtName.getText().toString().trim();
        String phone = mEtPhone.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(getString(R.string.contact_name));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getString(R.string.please_input_phone));
            return;
        }
        ContentResolver resolver = getContentResolver();
        long rawContactId = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        resolver.insert(ContactsContract.Data.CONTENT_URI, values);
        BusManager.getBus().post(new ReLoadContact());
        finish();
    }
}
