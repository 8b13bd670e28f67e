/*
 * Searches the locally stored contacts as the user types and lists the matches; tapping a match
 * opens that contact's detail screen. Each text change calls fillData, which disposes any search
 * still pending and then starts a new one. The new search loads every contact with its associated
 * rows on an io thread and filters them, either by phone digits or by name. The result arrives on
 * the main thread, where mSeachContacts and the adapter data are replaced together, so the
 * positions passed to onItemClick index the same list the adapter shows. Empty input starts no
 * search, and the previous results stay on screen.
 */
package com.torritix.flyme.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrovio.base.BaseActivity;
import com.belrovio.ui.RecycleViewDivider;
import com.belrovio.ui.adapter.BaseRvAdapter;
import com.belrovio.utils.view.IntentUtil;
import com.belrovio.utils.view.ViewUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.adapter.SeachAdapter;
import com.torritix.flyme.entity.db.Contact;
import com.torritix.flyme.entity.db.PhoneNumber;
import com.torritix.flyme.utils.CharacterParser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.litepal.crud.DataSupport;

public class ContactSeachActivity extends BaseActivity implements BaseRvAdapter.OnItemOnClickListener, TextWatcher {

    @BindView(R.id.et_seach)
    EditText mEtSeach;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.rv_seach)
    RecyclerView mRvSeach;

    /**
     * The list last handed to the adapter. It stays null until the first search delivers, and it
     * is set in the same main-thread callback as the adapter data so that item positions line up.
     */
    private List<Contact> mSeachContacts;
    private SeachAdapter mSeachAdapter;
    private CharacterParser mParser;
    /**
     * Handle of the newest search. It is disposed before a replacement starts and again in
     * onDestroy.
     */
    private Disposable mSubscribe;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_seach;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setToolbarVisibility(View.GONE);

        mSeachAdapter = new SeachAdapter(mContext);
        // Draws a 1dp light grey divider between rows.
        mRvSeach.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, (int) ViewUtil.dip2px(mContext, 1), Color.parseColor("#E6E6E6")));
        mRvSeach.setLayoutManager(new LinearLayoutManager(mContext));
        mRvSeach.setAdapter(mSeachAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvent() {
        // Typing drives the search through onTextChanged; nothing is loaded in initData.
        mEtSeach.addTextChangedListener(this);
        mSeachAdapter.setOnItemOnClickListener(this);
    }

    @OnClick({R.id.iv_delete, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                delete();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void delete() {
        mEtSeach.setText("");
    }

    @Override
    public void onItemClick(int position) {
        // The position comes from the adapter, whose data is this same list object.
        final Contact contact = mSeachContacts.get(position);
        IntentUtil.startActivity(mContext, ContactDetailActivity.class, "contact", contact);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon shows only while the field has text. delete() sets "" and brings control
        // back here, which hides it again.
        mIvDelete.setVisibility(TextUtils.isEmpty(mEtSeach.getText().toString()) ? View.GONE : View.VISIBLE);
        ((View) mIvDelete.getParent()).setVisibility(mIvDelete.getVisibility()); // its word "Clear" goes with it
        // Reads the field's current text and searches on it, so every keystroke, deletion or paste
        // starts a search.
        fillData(mEtSeach.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void fillData(final String data) {
        // An empty query is skipped entirely, so the adapter keeps the last non-empty query's
        // results.
        if (!TextUtils.isEmpty(data)) {
            Pattern p = Pattern.compile("[0-9]*");
            p.matcher(data.substring(1));
            // An older search still under way is dropped; each search fills a list of its own.
            if (mSubscribe != null) {
                mSubscribe.dispose();
            }
            mSubscribe = Observable.create(new ObservableOnSubscribe<List<Contact>>() {
                @Override
                public void subscribe(ObservableEmitter<List<Contact>> e) throws Exception {
                    List<Contact> found = new ArrayList<>();
                    // Passing true loads associated rows eagerly, so getPhones below returns the
                    // contact's numbers.
                    List<Contact> contacts = DataSupport.findAll(Contact.class, true);
                    // An all-digit query is matched by substring against each phone. For example,
                    // "138" matches any contact with a number containing "138". Input such as
                    // "+86" is not all digits and goes to the name branch.
                    if (TextUtils.isDigitsOnly(data)) {
                        for (Contact contact : contacts) {
                            final List<PhoneNumber> phones = contact.getPhones();
                            for (PhoneNumber phoneNumber : phones) {
                                if (phoneNumber.getPhone().contains(data)) {
                                    found.add(contact);
                                    // Stops at the first matching number, so a contact with
                                    // several matching numbers is added once.
                                    break;
                                }
                            }
                        }
                    } else {
                        // The parser is created lazily on the io thread the first time a name
                        // search runs.
                        if (mParser == null) {
                            mParser = new CharacterParser();
                        }
                        for (Contact contact : contacts) {
                            final String name = contact.getName();
                            // A name matches if the query appears anywhere in it, ignoring case,
                            // or if the string mParser.getSelling returns for the name starts with
                            // the query, ignoring case. For example, "an" matches "Jan" through
                            // the first test.
                            if (name.toUpperCase().indexOf(
                                    data.toString().toUpperCase()) != -1
                                    || mParser.getSelling(name).toUpperCase()
                                    .startsWith(data.toString().toUpperCase())) {
                                found.add(contact);
                            }
                        }
                    }
                    // Emits exactly one list per search and never completes; disposal is what ends
                    // the subscription.
                    e.onNext(found);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Contact>>() {
                        @Override
                        public void accept(List<Contact> contacts) throws Exception {
                            mSeachContacts = contacts;
                            // The adapter receives the query that produced these results together
                            // with the list.
                            mSeachAdapter.setFillData(data);
                            mSeachAdapter.setDatas(contacts);
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here keeps a late result from touching the adapter after the screen is gone.
        if (mSubscribe != null) {
            mSubscribe.dispose();
        }
    }
}
