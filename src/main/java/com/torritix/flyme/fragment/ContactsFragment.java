package com.torritix.flyme.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrovio.base.BaseFragment;
import com.belrovio.event.IEvent;
import com.belrovio.event.Subscribe;
import com.belrovio.http.ViseHttp;
import com.belrovio.http.callback.ACallback;
import com.belrovio.permission.OnPermissionCallback;
import com.belrovio.permission.PermissionManager;
import com.belrovio.ui.RecycleViewDivider;
import com.belrovio.utils.assist.GsonUtil;
import com.belrovio.utils.view.IntentUtil;
import com.belrovio.utils.view.ViewUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.activity.ContactSeachActivity;
import com.torritix.flyme.adapter.ContactsAdapter;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.db.Contact;
import com.torritix.flyme.entity.db.PhoneNumber;
import com.torritix.flyme.entity.event.ReLoadContact;
import com.torritix.flyme.entity.request.ReqSeachPhone;
import com.torritix.flyme.entity.respone.SearchPhone;
import com.torritix.flyme.utils.CharacterParser;
import com.torritix.flyme.utils.PinyinComparator;
import com.torritix.flyme.utils.StringUtil;
import com.torritix.flyme.view.SideBar;
import com.vise.log.ViseLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ContactsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SideBar.OnTouchingLetterChangedListener {

    @BindView(R.id.rv_contact)
    RecyclerView mRvContact;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.sb_letter)
    SideBar mSbLetter;
    @BindView(R.id.tv_seach)
    TextView mSeach;


    private List<Contact> mContacts;
    private ContactsAdapter mAdapter;
    private LinearLayoutManager mManager;
    private String mTag = this.getClass().getName();

    private boolean mIsFristVisible = true;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_contacts;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void initView(View contentView) {
        mManager = new LinearLayoutManager(mContext);
        mRvContact.setLayoutManager(mManager);
        mRvContact.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, (int) ViewUtil.dip2px(mContext, 1), Color.parseColor("#F5F5F5")));
        mAdapter = new ContactsAdapter(mContext);
        mRvContact.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        mSrlRefresh.setOnRefreshListener(this);
        mSbLetter.setOnTouchingLetterChangedListener(this);
    }

    @Override
    protected void initData() {
        addZttxContactAsync();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (mIsFristVisible) {
                mIsFristVisible = false;
            }
        }
    }

    private Disposable mSubscribe;

    private void loadData() {
        if (!mSrlRefresh.isRefreshing()) {
            mSrlRefresh.setRefreshing(true);
        }
        mSubscribe = Observable.create(new ObservableOnSubscribe<List<Contact>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Contact>> e) throws Exception {
                List<Contact> contacts = DataSupport.findAll(Contact.class, true);
                if (contacts != null && contacts.size() > 0) {
                    Collections.sort(contacts, new PinyinComparator());
                    e.onNext(contacts);
                    seachUserPhone(loadContacts());
                } else {
                    seachUserPhone(loadContacts());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mConsumer);
    }


    private List<Contact> loadContacts() {
        DataSupport.deleteAll(PhoneNumber.class);
        List<Contact> contacts = new ArrayList<>();
        ContentResolver resolver = getContext().getContentResolver();
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        Cursor cursor = resolver.query(uri, null, null, null, null);
        String id, name, phone;
        int idColumn = 0;
        int fieldColumn = 0;
        if (cursor.getCount() > 0) {
            idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            fieldColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        }
        while (cursor.moveToNext()) {
            id = cursor.getString(idColumn);
            name = cursor.getString(fieldColumn);
            Cursor phones = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
            int phoneFieldColumn = 0;
            if (phones.getCount() > 0) {
                phoneFieldColumn = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            }
            Contact c = new Contact();
            c.setName(name);
            c.setContactId(id);
            List<com.torritix.flyme.entity.db.PhoneNumber> ps = new ArrayList<>();
            while (phones.moveToNext()) {
                phone = phones.getString(phoneFieldColumn);
                if (TextUtils.isEmpty(phone)) {
                    break;
                }
                phone = phone.replace(" ", "");
                boolean isHave = false;
                for (com.torritix.flyme.entity.db.PhoneNumber phoneNumber : ps) {
                    if (phoneNumber.getPhone().equals(phone)) {
                        isHave = true;
                        break;
                    }
                }
                if (!isHave) {
                    com.torritix.flyme.entity.db.PhoneNumber p = new com.torritix.flyme.entity.db.PhoneNumber();
                    p.setPhone(phone);
                    p.setContact(c);
                    p.save();
                    ps.add(p);
                }
            }
            phones.close();
            c.setPhones(ps);
            contacts.add(c);
        }
        cursor.close();
        return contacts;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            PermissionManager.instance().with(getActivity()).request(mOnPermissionCallback, Manifest.permission.READ_CONTACTS);
        } else {
            loadData();
        }

    }

    private OnPermissionCallback mOnPermissionCallback = new OnPermissionCallback() {

        @Override
        public void onRequestAllow(String permissionName) {
            loadData();
        }

        @Override
        public void onRequestRefuse(String permissionName) {
        }

        @Override
        public void onRequestNoAsk(String permissionName) {
        }
    };

    private void seachUserPhone(final List<Contact> contacts) {
        ReqSeachPhone seachPhone = new ReqSeachPhone();
        seachPhone.setAction("Search.searchphone");
        ReqSeachPhone.Data dataBean = new ReqSeachPhone.Data();
        dataBean.setLoginphone(GuoLianTongApp.getPhone());
        dataBean.setToken(GuoLianTongApp.getToken());
        List<ReqSeachPhone.Data.Phone> list = new ArrayList<>();
        for (Contact contact : contacts) {
            for (PhoneNumber phoneNumber : contact.getPhones()) {
                ReqSeachPhone.Data.Phone phone = new ReqSeachPhone.Data.Phone();
                phone.setName(contact.getName());
                phone.setMobile(phoneNumber.getPhone());
                list.add(phone);
            }
        }
        dataBean.setPhone(list);
        seachPhone.setData(dataBean);
        ViseLog.d(seachPhone.getData().getPhone());
        ViseHttp.POST("http://203.0.113.10:7001/index.php/Interfaces/Index").tag(mTag).setJson(GsonUtil.gson().toJson(seachPhone)).request(new ACallback<String>() {
            @Override
            public void onSuccess(final String data) {
                ViseLog.e(data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("code").equals("000")) {
                        Observable.fromCallable(new Callable<List<Contact>>() {
                            @Override
                            public List<Contact> call() throws Exception {
                                return saveUser(true, data, contacts);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mConsumer);
                    } else if (jsonObject.getString("code").equals("005")) {
                        GuoLianTongApp.clean();
                    } else if (jsonObject.getString("code").equals("502")) {
                        Observable.fromCallable(new Callable<List<Contact>>() {
                            @Override
                            public List<Contact> call() throws Exception {
                                return saveUser(false, data, contacts);
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mConsumer);
                    } else {
                        mSrlRefresh.setRefreshing(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mSrlRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ViseLog.d(errCode + " " + errMsg);
                mSrlRefresh.setRefreshing(false);
            }
        });

    }

    private List<Contact> saveUser(boolean isHaveUser, String data, List<Contact> contacts) {
        if (contacts != null) {
            if (isHaveUser) {
                SearchPhone searchPhone = GsonUtil.gson().fromJson(data, SearchPhone.class);
                for (SearchPhone.PhoneBean phoneBean : searchPhone.getPhone()) {
                    for (Contact contact : contacts) {
                        for (PhoneNumber phoneNumber : contact.getPhones()) {
                            if (phoneNumber.getPhone().equals(phoneBean.getPhone())) {
                                phoneNumber.setVoipCount(phoneBean.getSipaccount());
                                phoneNumber.setUser(true);
                                phoneNumber.update(phoneNumber.getId());
                                contact.setFlyMe(true);
                                contact.update(contact.getId());
                            }
                        }
                    }
                }
            }
            filledData(contacts);
            Collections.sort(contacts, new PinyinComparator());
        }
        return contacts;
    }

    public void filledData(List<Contact> datas) {
        if (datas != null) {
            DataSupport.deleteAll(Contact.class);
            CharacterParser instance = new CharacterParser();
            for (Contact contact : datas) {
                if (contact == null || StringUtil.isNull(contact.getName())) {
                    contact.setFristA("#");
                    continue;
                }
                String pinyin = instance.getSelling(contact.getName());
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    contact.setFristA(sortString.toUpperCase());
                } else {
                    contact.setFristA("#");
                }
            }
            DataSupport.saveAll(datas);
        }
    }

    private Consumer<List<Contact>> mConsumer = new Consumer<List<Contact>>() {
        @Override
        public void accept(List<Contact> contacts) throws Exception {
            mContacts = contacts;
            mAdapter.setDatas(contacts);
            mSrlRefresh.setRefreshing(false);
        }
    };

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        List<Contact> contacts = mAdapter.getDatas();
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getFristA().equals(s)) {
                mManager.scrollToPosition(i);
                break;
            }
        }
    }

    @Subscribe
    public void event(IEvent event) {
        if (event instanceof ReLoadContact) {
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSubscribe != null) {
            mSubscribe.dispose();
        }
        ViseHttp.cancelTag(mTag);
    }

    @OnClick(R.id.tv_seach)
    public void onClick() {
        IntentUtil.gotoActivity(mContext, ContactSeachActivity.class);
    }

    /**
     * 添加直通天下
     */
    private void addZttxContactAsync() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                addZttxContact();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    private void addZttxContact() {
        String[] SR_PROJECTION = {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE};
        Cursor pCur = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, SR_PROJECTION, ContactsContract.CommonDataKinds.Phone.NUMBER + " = '" + "+85255500000" + "'", null, null);
        if (pCur != null && pCur.getCount() >= 1) {
            while (pCur.moveToNext()) {
                // 取得电话号码(可能存在多个号码)
                String strPhoneNumber = pCur.getString(0);
                if (TextUtils.isEmpty(strPhoneNumber))
                    continue;
                if (strPhoneNumber.equals("+85255500000")) {
                    pCur.close();
                    return;
                }
            }
        }
        if (pCur != null) {
            pCur.close();
        }
        ContentValues values = new ContentValues();
        Uri rawContactUri = getActivity().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        long rawContactId = ContentUris.parseId(rawContactUri);
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/name");
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "直通天下·好友");
        getActivity().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "+85255500000");
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        getActivity().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();
    }

    public void setSearch() {
        if (mSeach != null) {
            mSeach.setText(getString(R.string.seach));
        }
    }
}
