/*
 * A dialer screen: a twelve-key grid inserts characters at the cursor of a phone field whose
 * system keyboard is suppressed, and each text change starts a background contact search whose
 * matches are listed above it. The country code and number can arrive as intent extras and are
 * split and shown in initData. A call follows the type stored in SpCache: 0 opens a bottom dialog
 * to choose, 2 places a system call, and any other value a direct call, each behind its own
 * runtime permission. The search subscription is shared state, replaced on each keystroke and
 * disposed in onDestroy.
 */
package com.torritix.flyme.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrovio.base.BaseActivity;
import com.belrovio.cache.SpCache;
import com.belrovio.permission.OnPermissionCallback;
import com.belrovio.permission.PermissionManager;
import com.belrovio.ui.RecycleViewDivider;
import com.belrovio.ui.adapter.BaseRvAdapter;
import com.belrovio.utils.view.ActivityUtil;
import com.belrovio.utils.view.IntentUtil;
import com.belrovio.utils.view.ToastUtil;
import com.belrovio.utils.view.ViewUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.adapter.KeyBoardAdapter;
import com.torritix.flyme.adapter.SeachAdapter;
import com.torritix.flyme.entity.db.Contact;
import com.torritix.flyme.entity.db.PhoneNumber;
import com.torritix.flyme.utils.CopHelper;
import com.torritix.flyme.utils.StringUtil;
import com.torritix.flyme.utils.SystemPhone;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class KeyBoardActivity extends BaseActivity implements BaseRvAdapter.OnItemOnClickListener, View.OnLongClickListener, TextWatcher {

    @BindView(R.id.tv_back)
    TextView mTvBack;
    @BindView(R.id.tv_country)
    TextView mTvCountry;
    @BindView(R.id.rv_seach)
    RecyclerView mRvSeach;
    @BindView(R.id.tv_phone)
    EditText mTvPhone;
    @BindView(R.id.rv_keyboard)
    RecyclerView mRvKeyboard;

    /**
     * Key labels in grid order. onItemClick indexes this array by adapter position, so it must
     * match the list that initData copies from it one to one.
     */
    private String[] keyboard = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};
    private KeyBoardAdapter mKeyBoardAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_keyboard;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Keeps the keyboard from opening on entry; disableShowSoftInput also stops it on focus,
        // so the field keeps its cursor for the key grid.
        setToolbarVisibility(View.GONE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mSeachAdapter = new SeachAdapter(mContext);
        mRvSeach.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, (int) ViewUtil.dip2px(mContext, 1), Color.parseColor("#E6E6E6")));
        mRvSeach.setLayoutManager(new LinearLayoutManager(mContext));
        mRvSeach.setAdapter(mSeachAdapter);
        mKeyBoardAdapter=new KeyBoardAdapter(mContext);
        // Three columns lay the twelve keys out as a pad of four rows by three.
        mRvKeyboard.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRvKeyboard.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, (int) ViewUtil.dip2px(mContext, 1), Color.parseColor("#E6E6E6")));
        mRvKeyboard.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, (int) ViewUtil.dip2px(mContext, 1), Color.parseColor("#E6E6E6")));
        mRvKeyboard.setAdapter(mKeyBoardAdapter);
        disableShowSoftInput();
        // A long press on the delete key clears the whole number, see onLongClick.
        deleteIV.setOnLongClickListener(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // On return from another screen, such as the call-type settings opened from the dialog, a
        // chooser still showing is hidden so it doesn't stay over the pad.
        if (mBottomDialog != null && mBottomDialog.isShowing()) mBottomDialog.dismiss();
    }

    // Keeps the system keyboard hidden while the field still shows a cursor
    public void disableShowSoftInput() {
        // On API level 10 and lower the field gets no input type at all, so text only comes from
        // the key grid.
        if (android.os.Build.VERSION.SDK_INT <= 10) {
            mTvPhone.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method;
            // The two method names are tried in turn by reflection and each failure is swallowed:
            // where one is missing the other may still apply, and where both are missing nothing
            // changes.
            try {
                method = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                method.setAccessible(true);
                method.invoke(mTvPhone, false);
            } catch (Exception e) {
            }
            try {
                method = cls.getMethod("setSoftInputShownOnFocus",
                        boolean.class);
                method.setAccessible(true);
                method.invoke(mTvPhone, false);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void bindEvent() {
        mKeyBoardAdapter.setOnItemOnClickListener(this);
        mTvPhone.addTextChangedListener(this);
        // The position indexes mSeachContacts, the list the last search gave this adapter, so the
        // two must always be set together.
        mSeachAdapter.setOnItemOnClickListener(new BaseRvAdapter.OnItemOnClickListener() {
            @Override
            public void onItemClick(int position) {
                Contact contact = mSeachContacts.get(position);
                IntentUtil.startActivity(mContext, ContactDetailActivity.class, "contact", contact);
            }
        });
    }

    /**
     * Call type read from SpCache in onResume: 0 asks each time, 2 means a normal call, any other
     * value a direct call.
     */
    private int mType;

    @Override
    protected void initData() {
        List<String> keyboards = new ArrayList<>();
        for (String s : keyboard) {
            keyboards.add(s);
        }
        mKeyBoardAdapter.setDatas(keyboards);

        String code = getIntent().getStringExtra("countrycode");
        String phone = getIntent().getStringExtra("phone");
        String countryname = "";
        // Example: "+8613800000000" parses to country code 86; stripping non-digits gives
        // "8613800000000" and dropping the code's two digits leaves "13800000000". If parsing
        // fails, both extras stay as given.
        if (!TextUtils.isEmpty(phone) && phone.startsWith("+")) {
            try {
                // An empty region is enough here because the number starts with "+" and so carries
                // its own country code.
                Phonenumber.PhoneNumber numberProto = PhoneNumberUtil.getInstance().parse(phone, "");
                code = numberProto.getCountryCode() + "";
                phone = phone.replaceAll("[\\D]", "").substring(code.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(code)) {
            // A code such as "+86" is cut to its digits before its country name is looked up.
            code = code.replaceAll("[\\D]", "");
            countryname = StringUtil.getCountryName(mContext, code);
        }

        if (!StringUtil.isNull(phone)) {
            // This catches a phone extra that starts with "+" and failed to parse above.
            if (phone.startsWith("+")) {
                phone = phone.substring(1);
            }

            mTvPhone.setText(phone);
            // The selected state marks that the field holds a number; delete clears it again once
            // the field is empty.
            mTvPhone.setSelected(true);
            // Puts the cursor at the end, so key presses append.
            mTvPhone.setSelection(mTvPhone.getText().toString().length());

        }

        // Without a code, +86 and the China label are the defaults. The text of the code view is
        // what both call paths later send as the country code.
        mCountryCode.setText(TextUtils.isEmpty(code) ? "+86" : "+" + code);
        mTvCountry.setText(TextUtils.isEmpty(countryname) ? getString(R.string.china) : countryname);
    }

    @Override
    public void onResume() {
        super.onResume();
        setCallType();
    }

    private void setCallType() {
        // Stored as a long and narrowed to int; a missing key gives 0.
        mType = (int) SpCache.getInstance().get("call_type", 0L);
        if (mType == 0) {
            mTvType.setText("");
        } else if (mType == 2) {
            mTvType.setText(getString(R.string.call_normal));
        } else {
            mTvType.setText(getString(R.string.call_direct));
        }
    }

    @OnClick({R.id.iv_set, R.id.fl_call, R.id.iv_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_call:
                call();
                break;
            case R.id.iv_close:
                delete();
                break;
            case R.id.iv_set:
                IntentUtil.gotoActivity(mContext, SettingActivity.class);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // The character goes in at the cursor, not at the end, and the edit fires onTextChanged
        // and so a new search.
        insertText(mTvPhone, keyboard[position]);
        mTvPhone.setSelected(true);
    }


    /**
     * Empty text starts no search, so the last results stay listed. Otherwise all contacts, with
     * their phones, are loaded on an io thread and matched by substring against each stored
     * number. A contact is added once even when several of its numbers match. Each search fills
     * a list of its own, and an older search still under way is dropped.
     */
    private void fillData(final String data) {
        if (!TextUtils.isEmpty(data)) {
            if (mSubscribe != null) {
                mSubscribe.dispose();
            }
            mSubscribe = Observable.create(new ObservableOnSubscribe<List<Contact>>() {
                @Override
                public void subscribe(ObservableEmitter<List<Contact>> e) throws Exception {
                    List<Contact> found = new ArrayList<>();
                    // The true flag loads each contact's related phones as well; every keystroke
                    // reads all contacts again on the io thread.
                    List<Contact> contacts = DataSupport.findAll(Contact.class, true);
                    for (Contact contact : contacts) {
                        List<PhoneNumber> phones = contact.getPhones();
                        for (PhoneNumber phoneNumber : phones) {
                            if (phoneNumber.getPhone().contains(data)) {
                                found.add(contact);
                                break;
                            }
                        }
                    }
                    e.onNext(found);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<Contact>>() {
                        @Override
                        public void accept(List<Contact> contacts) throws Exception {
                            mSeachContacts = contacts;
                            // The query goes to the adapter together with the list it matched.
                            mSeachAdapter.setFillData(data);
                            mSeachAdapter.setDatas(contacts);
                        }
                    });
        }
    }


    private void delete() {
        deleteText(mTvPhone);
        // Clears the selected state once the last digit is gone, the reverse of initData and
        // onItemClick.
        if (TextUtils.isEmpty(mTvPhone.getText().toString())) mTvPhone.setSelected(false);
    }

    private void call() {
        // When StringUtil.isNull accepts the text, only a tip is shown and nothing is dialed.
        if (StringUtil.isNull(mTvPhone.getText().toString())) {
            ToastUtil.show(getString(R.string.no_number_tip));
            return;
        }
        // mType is refreshed in each onResume, so a change made in the settings screens applies on
        // return.
        if (mType == 0) {
            showDialog();
        } else if (mType == 2) {
            normalCall();
        } else {
            directCall();
        }
    }

    private Dialog mBottomDialog;
    LinearLayout lYayoutdirect;

    private void showDialog() {
        // The dialog is built once and reused, and all its buttons route to
        // mDialogOnClickListener.
        if (mBottomDialog == null) {
            mBottomDialog = new Dialog(mContext, R.style.BottomDialog);
            View view = ViewUtil.layoutToView(mContext, R.layout.dialog_call_type);
            mBottomDialog.setContentView(view);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Full screen width plus bottom gravity make the dialog a sheet along the bottom edge.
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            view.setLayoutParams(layoutParams);
            mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);
            mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            mBottomDialog.setCanceledOnTouchOutside(true);
            view.findViewById(R.id.btn_cancel).setOnClickListener(mDialogOnClickListener);
            lYayoutdirect = (LinearLayout) view.findViewById(R.id.ll_direct);
            lYayoutdirect.setOnClickListener(mDialogOnClickListener);
            view.findViewById(R.id.tv_set).setOnClickListener(mDialogOnClickListener);
            view.findViewById(R.id.btn_normal).setOnClickListener(mDialogOnClickListener);
        }
        mBottomDialog.show();
    }

    private View.OnClickListener mDialogOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    mBottomDialog.dismiss();
                    break;
                case R.id.btn_normal:
                    normalCall();
                    break;
                case R.id.ll_direct:
                    directCall();
                    break;
                // Opening the settings leaves the dialog up; onStart hides it on return.
                case R.id.tv_set:
                    IntentUtil.gotoActivity(mContext, CallTypeActivity.class);
                    break;
                default:
                    break;
            }
        }
    };

    private void directCall() {
        // Direct calls need microphone access; when it is missing, the grant callback resumes with
        // goDirectCall.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            PermissionManager.instance().with(this).request(mOnPermissionCallback, Manifest.permission.RECORD_AUDIO);
        } else {
            goDirectCall();
        }
    }

    private void goDirectCall() {
        String phone = mTvPhone.getText().toString().trim();
        // The country code is sent with its "+" as shown in the code view.
        CopHelper.getInstance().makeDirectCall(mCountryCode.getText().toString(), phone);
    }

    private void normalCall() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            PermissionManager.instance().with(this).request(mOnPermissionCallback, android.Manifest.permission.CALL_PHONE);
        } else {
            goNormalCall();
        }
    }

    private void goNormalCall() {
        // Checked again because the permission callback also reaches this; without the grant
        // nothing happens.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        SystemPhone.makeSystemPhone(this, mTvPhone.getText().toString().trim(), mCountryCode.getText().toString());
    }

    private OnPermissionCallback mOnPermissionCallback = new OnPermissionCallback() {
        @Override
        public void onRequestAllow(String permissionName) {
            // Any grant other than CALL_PHONE is taken as the microphone one and leads to a direct
            // call.
            if (permissionName.equals(android.Manifest.permission.CALL_PHONE)) {
                goNormalCall();
            } else {
                goDirectCall();
            }
        }

        @Override
        public void onRequestRefuse(String permissionName) {

        }

        @Override
        public void onRequestNoAsk(String permissionName) {

        }
    };

    private SeachAdapter mSeachAdapter;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field, the same text as s.
        fillData(mTvPhone.getText().toString());

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private List<Contact> mSeachContacts;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the pending search keeps its result from reaching the views after destroy.
        if (mSubscribe != null) {
            mSubscribe.dispose();
        }
    }

    private Disposable mSubscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife fills the @BindView fields and wires the @OnClick handlers from the
        // activity's views here.
        ButterKnife.bind(this);
    }

    private int getEditTextCursorIndex(EditText mEditText) {
        return mEditText.getSelectionStart();
    }

    private void insertText(EditText mEditText, String mText) {
        mEditText.getText().insert(getEditTextCursorIndex(mEditText), mText);
    }

    private void deleteText(EditText mEditText) {
        // With the cursor at 0 nothing lies before it, so nothing is deleted; otherwise the one
        // character left of the cursor goes, e.g. "123" with the cursor at 2 becomes "13".
        if (getEditTextCursorIndex(mEditText) != 0) {
            mEditText
                    .getText()
                    .delete(getEditTextCursorIndex(mEditText) - 1,
                            getEditTextCursorIndex(mEditText));
        }
    }

    @BindView(R.id.country_code)
    TextView mCountryCode;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.iv_close)
    ImageView deleteIV;

    /**
     * Request code for the country picker; onActivityResult also expects result code 101 from it.
     */
    public static final int REQUEST_CALL = 103;


    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == deleteIV.getId()) {
            if (!TextUtils.isEmpty(mTvPhone.getText().toString()))
                mTvPhone.getText().clear();
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }


    @OnClick({R.id.country_code, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.country_code:
                ActivityUtil.startForResultActivity(this, SelectedLocatingActivity.class, REQUEST_CALL, null, false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 101 result with data replaces the code and the country; any other result keeps
        // the current values.
        if (requestCode == REQUEST_CALL && resultCode == 101 && data != null) {
            String region = data.getStringExtra("region");
            String country_region = data.getStringExtra("country_region");
            mCountryCode.setText(region);
            mTvCountry.setText(country_region);
        }
    }
}
