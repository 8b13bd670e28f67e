/*
 * Hosts the app's four main pages in a ViewPager that cannot be swiped, with a bottom TabLayout
 * whose tabs use custom icon-and-label views. Selecting a page sets the toolbar title and
 * visibility and the mIsFlyCard and mIsContacts flags. Those flags, together with mIsConn from
 * invalidateMenu, decide which options menu onCreateOptionsMenu inflates. The menu_set item opens
 * a full-screen popup with actions to sync the SIM number, rename, change the pairing password or
 * unpair. The activity also logs into EMClient and registers a connection listener and a
 * PHONE_STATE receiver, and onDestroy releases both. onResume shows a one-time dialog for new
 * users.
 */
package com.torritix.flyme.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.belrovio.base.BaseActivity;
import com.belrovio.base.BaseFragment;
import com.belrovio.cache.SpCache;
import com.belrovio.event.BusManager;
import com.belrovio.http.ViseHttp;
import com.belrovio.utils.assist.GsonUtil;
import com.belrovio.utils.view.DialogUtil;
import com.belrovio.utils.view.IntentUtil;
import com.belrovio.utils.view.ToastUtil;
import com.belrovio.utils.view.ViewUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.adapter.MainPagerAdapter;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.event.ReConnBle;
import com.torritix.flyme.entity.event.ReLoadNumber;
import com.torritix.flyme.fragment.ContactsFragment;
import com.torritix.flyme.fragment.FlyCardFragment;
import com.torritix.flyme.fragment.MineFragment;
import com.torritix.flyme.fragment.NewsFragment;
import com.torritix.flyme.receiver.BroadcastReceiverMgr;
import com.torritix.flyme.utils.StringUtil;
import com.torritix.flyme.view.CommonDialog;
import com.torritix.flyme.view.MyPopuWindow;
import com.torritix.flyme.view.NoScrollViewPager;
import com.mirotra.goodcartoon.GoodCartoonUtil;
import com.mirotra.operator.goodcartoon.ConnLinsenter;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.NetUtils;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as its own page-change and tab-selection listener; bindEvent attaches both.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, TabLayout
        .OnTabSelectedListener {
    @BindView(R.id.vp_content)
    NoScrollViewPager mVpContent;
    @BindView(R.id.tl_bottom)
    TabLayout mTlBottom;
    /**
     * True only while page 2 is showing; one of the two conditions for inflating the fly_card
     * menu.
     */
    private boolean mIsFlyCard;
    /**
     * True only while page 1 is showing; selects the contacts menu.
     */
    private boolean mIsContacts;
    /**
     * Connection state passed to invalidateMenu; the fly_card menu is offered only when this and
     * mIsFlyCard are both true.
     */
    private boolean mIsConn;
    /**
     * Index of the current page, kept in step by onPageSelected; onKeyDown forwards keys to
     * FlyCardFragment only when it is 2.
     */
    public int isShow = 0;
    private ContactsFragment contactsFragment;
    private MyPopuWindow mPopupWindow;
    private BroadcastReceiverMgr mBroadcastReceiver;
    /**
     * Shared click handler for every popup item. Whatever was clicked, including the fl_popu
     * background, the popup is dismissed at the end.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_syn:
                    DialogUtil.showLoad(mContext, R.string.loading_syn_number);
                    synSimNumber();
                    break;
                case R.id.tv_revise_ble_name:
                    IntentUtil.gotoActivity(mContext, ReviseBleNameActivity.class);
                    break;
                case R.id.tv_revise_pair_psw:
                    IntentUtil.gotoActivity(mContext, RevisePairPswActivity.class);
                    break;
                case R.id.tv_relieve_pair:
                    new CommonDialog.Builder(mContext)
                            .setTitle(R.string.dialog_relieve_pair_title)
                            .setTip(R.string.dialog_relieve_pair_tip)
                            .setCancel(R.string.cancel)
                            .setConfirm(R.string.dialog_relieve_pair_btn)
                            .setConfirmBg(R.drawable.shape_red)
                            .setConfrimListener(new CommonDialog.ConfrimListener() {
                                @Override
                                public void confrim() {
                                    // Unpairing clears the stored name, password and connection
                                    // flag, then disconnects and posts ReConnBle so listeners can
                                    // react to the lost link.
                                    SpCache.getInstance().put("ble_name", "");
                                    SpCache.getInstance().put("ble_psw", "");
                                    SpCache.getInstance().put("is_conn", false);
                                    GoodCartoonUtil.doTaskDisccon();
                                    BusManager.getBus().post(new ReConnBle());
                                }
                            }).create().showDialog();
                    break;
                default:
                    break;
            }
            mPopupWindow.dismiss();
        }
    };
    /**
     * Receives the sync result as a string code. It always dismisses the loading dialog that the
     * tv_syn click opened, then maps each known code to a toast. Unknown codes do nothing more.
     */
    private ConnLinsenter mSynConnLinsenter = new ConnLinsenter() {
        @Override
        public void receiveSuccess(String data) {
            ViseLog.d(data);
            DialogUtil.dismissLoad();
            switch (data) {
                case "0":
                    ToastUtil.show(R.string.syn_number_success);
                    // Only the success code "0" posts ReLoadNumber so listeners can refresh the
                    // number.
                    BusManager.getBus().post(new ReLoadNumber());
                    break;
                case "-2":
                    ToastUtil.show(R.string.no_http);
                    break;
                case "-3":
                case "-4":
                    // Codes "-3" and "-4" share this branch and also post ReConnBle.
                    ToastUtil.show(R.string.ble_no_conn);
                    BusManager.getBus().post(new ReConnBle());
                    break;
                case "-5":
                    ToastUtil.show(R.string.read_sim_number_error);
                    break;
                case "7":
                    ToastUtil.show(R.string.no_this_number);
                    break;
                case "99":
                    ToastUtil.show(R.string.please_read_number_frist);
                    break;
                case "4":
                    // The toast for code "4" is posted through runOnUiThread rather than shown
                    // directly.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(R.string.syna_number_error);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Built lazily by showDialog and reused on later calls.
     */
    private Dialog mShareDialog;
    /**
     * Added in ListerHxState and removed in onDestroy, so the same instance must be used for both
     * calls.
     */
    private MyConnectionListener mConnectionListener = new MyConnectionListener();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Applies the page-0 toolbar state by hand, because no page-change event fires for the
        // first page. Position 0 is the one branch that does not touch contactsFragment, which is
        // only created in initData.
        onPageSelected(0);
        setToolbarVisibility(View.GONE);
        mVpContent.setScroll(false);
        // With four pages and a limit of 2, two pages on each side stay alive. From page 1, pages
        // 0, 2 and 3 are all kept; from page 0, pages 1 and 2 are kept.
        mVpContent.setOffscreenPageLimit(2);
        getToolbar().setTitleTextColor(Color.BLACK);
        ListerHxState();
    }

    @Override
    protected void bindEvent() {
        mVpContent.addOnPageChangeListener(this);
        mTlBottom.addOnTabSelectedListener(this);
    }

    @Override
    protected void initData() {
        // The order of the fragments fixes the page indices that onPageSelected, onKeyDown and the
        // tabs and images arrays rely on: 0 news, 1 contacts, 2 fly card, 3 mine.
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new NewsFragment());
        contactsFragment = new ContactsFragment();
        fragments.add(contactsFragment);
        fragments.add(new FlyCardFragment());
        fragments.add(new MineFragment());
        String[] tabs = {getString(R.string.news),
                getString(R.string.contacts), getString(R.string.fly_card),
                getString(R.string.mine)};
        int[] images = {R.drawable.tab_icon_call,
                R.drawable.tab_icon_contacts, R.drawable.tab_icon_sim, R.drawable.tab_icon_me};
        mVpContent.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        // setupWithViewPager creates one tab per adapter page. The loop below indexes tabs and
        // images by tab position, so both arrays need as many entries as there are fragments.
        mTlBottom.setupWithViewPager(mVpContent);
        for (int i = 0; i < mTlBottom.getTabCount(); i++) {
            View view = ViewUtil.layoutToView(mContext, R.layout.view_tab);
            TextView tvTab = (TextView) view.findViewById(R.id.tv_tab);
            ImageView ivTab = (ImageView) view.findViewById(R.id.iv_tab);
            tvTab.setText(tabs[i]);
            ivTab.setImageResource(images[i]);
            TabLayout.Tab tab = mTlBottom.getTabAt(i);
            if (tab != null) {
                // The custom view replaces the default tab content; onTabSelected and
                // onTabUnselected toggle its selected state.
                tab.setCustomView(view);
            }
        }
        initPopu();
        HXLogin();
        initReceiver();
    }

    private void initReceiver() {
        mBroadcastReceiver = new BroadcastReceiverMgr();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        // The highest possible priority, so this receiver is ordered ahead of other receivers of
        // the same broadcast.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume read the "type" extra of the newest launch.
        setIntent(intent);
        String valuesRes = intent.getStringExtra(LanguageActivity.NEED_REFRESH_MANACTIVITY_TAB);
        // After a language change, each tab label is reloaded from resources in the new locale,
        // and the first tab is selected. The tab indices 0–3 assume the four tabs built in
        // initData.
        if (mTlBottom != null && !TextUtils.isEmpty(valuesRes) && valuesRes.toString().equals(LanguageActivity.NEED_REFRESH_MANACTIVITY_TAB_VALUE)) {
            ((TextView) mTlBottom.getTabAt(0).getCustomView().findViewById(R.id.tv_tab)).setText(getString(R.string.news));
            ((TextView) mTlBottom.getTabAt(1).getCustomView().findViewById(R.id.tv_tab)).setText(getString(R.string.contacts));
            ((TextView) mTlBottom.getTabAt(2).getCustomView().findViewById(R.id.tv_tab)).setText(getString(R.string.fly_card));
            ((TextView) mTlBottom.getTabAt(3).getCustomView().findViewById(R.id.tv_tab)).setText(getString(R.string.mine));
            mTlBottom.getTabAt(0).select();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A launch with type 1 sends the user back to the first tab.
        if (getIntent().getIntExtra("type", 0) == 1) {
            if (mTlBottom != null) {
                if (mTlBottom.getTabAt(0) != null) mTlBottom.getTabAt(0).select();
            }
            getIntent().removeExtra("type"); // applied once, not again on each return
        }
        // 首次进入到飞卡
        if (!StringUtil.isNull(GuoLianTongApp.getLoginUser().getData().getNewuser()) && GuoLianTongApp.getLoginUser().getData().getNewuser().equals("1")) {
            // The flag is reset to "0" and the whole user object is written back as JSON under
            // "user". The saved copy then also says "0", so the welcome dialog is not shown again.
            GuoLianTongApp.getLoginUser().getData().setNewuser("0");
            SpCache.getInstance().put("user", GsonUtil.gson().toJson(GuoLianTongApp.getLoginUser()));
            showDialog();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                // Pages 0 and 3 hide the toolbar; pages 1 and 2 show it with a title. Only page 2
                // sets the fly-card flag and only page 1 sets the contacts flag.
                changTitleState("", View.GONE, false, false);
                isShow = 0;
                break;
            case 1:
                // Runs on every visit to the contacts page, before the toolbar changes.
                contactsFragment.setSearch();
                changTitleState(getString(R.string.contacts), View
                        .VISIBLE, false, true);
                isShow = 1;
                break;
            case 2:
                changTitleState(getString(R.string.fly_card), View.VISIBLE, true, false);
                isShow = 2;
                break;
            case 3:
                changTitleState("", View.GONE, false, false);
                isShow = 3;
                break;
            default:
                break;
        }
        // Asks the framework to rebuild the menu, which calls onCreateOptionsMenu again with the
        // flags just set.
        invalidateOptionsMenu();
    }

    private void changTitleState(String title, int visibility, boolean isFlyCard, boolean
            isContacts) {
        getToolbar().setTitle(title);
        setToolbarVisibility(visibility);
        mIsFlyCard = isFlyCard;
        mIsContacts = isContacts;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            tab.getCustomView().setSelected(true);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            tab.getCustomView().setSelected(false);
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * The branches are checked in order. For example, on page 2 with invalidateMenu(false), the
     * first test fails, mIsContacts is false, and the base class builds the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean isCreate = true;
        if (mIsFlyCard && mIsConn) {
            getMenuInflater().inflate(R.menu.fly_card, menu);
        } else if (mIsContacts) {
            getMenuInflater().inflate(R.menu.contacts, menu);
        } else {
            isCreate = super.onCreateOptionsMenu(menu);
        }
        return isCreate;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two switches handle menu_set and menu_add separately. Both items then fall through
        // to the base implementation, and its result is returned.
        switch (item.getItemId()) {

            case R.id.menu_set:
                mPopupWindow.showAsDropDown(getToolbar());
                break;
        }
        switch (item.getItemId()) {
            case R.id.menu_add:
                // Starts EditContactDetailActivity, passing these two strings to IntentUtil.
                IntentUtil.startActivity(this, EditContactDetailActivity.class,
                        "ADD_CONTACT_TYPE", "SHOW_CONTACT_KEY");
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Records the connection state and rebuilds the menu; the fly_card menu needs this set to
     * true.
     */
    public void invalidateMenu(boolean isConn) {
        mIsConn = isConn;
        invalidateOptionsMenu();
    }

    private void initPopu() {
        mPopupWindow = new MyPopuWindow(mContext);
        // The popup fills the screen, so the fl_popu root covers everything around the items.
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        View view = ViewUtil.layoutToView(mContext, R.layout.view_popuwindow);
        view.findViewById(R.id.tv_syn).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.tv_revise_ble_name).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.tv_revise_pair_psw).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.tv_relieve_pair).setOnClickListener(mOnClickListener);
        // The root goes to the same listener: its id matches no case, so a tap outside the items
        // only dismisses the popup.
        view.findViewById(R.id.fl_popu).setOnClickListener(mOnClickListener);
        mPopupWindow.setContentView(view);
    }

    private void synSimNumber() {
        // The result arrives asynchronously in mSynConnLinsenter, which closes the loading dialog.
        GoodCartoonUtil.synAllnum(mSynConnLinsenter, mContext.getApplicationContext(),
                GuoLianTongApp.sCaSimId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending HTTP requests and releases the receiver and listener registered in
        // initReceiver and ListerHxState. unregisterReceiver expects initReceiver to have run.
        ViseHttp.cancelAll();
        unregisterReceiver(mBroadcastReceiver);
        EMClient.getInstance().removeConnectionListener(mConnectionListener);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only while isShow is 2 does FlyCardFragment get the key first. If it returns true, the
        // event is consumed; otherwise, and in every other case, the base class handles it.
        List<Fragment> fs = getSupportFragmentManager().getFragments();
        if (fs != null && fs.size() > 0) {
            for (Fragment f : fs) {
                if (f instanceof FlyCardFragment) {
                    if (isShow == 2) {
                        if (((FlyCardFragment) f).onKeyDown(keyCode, event))
                            return true;
                    }
                }
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * 首次进入到飞卡dialog--分享飞卡
     */
    private void showDialog() {
        // The first call inflates the layout and wires the buttons; later calls only show the
        // existing dialog.
        if (mShareDialog == null) {
            mShareDialog = new Dialog(mContext, R.style.BottomDialog);
            View view = ViewUtil.layoutToView(mContext, R.layout.view_first_goto_newcard);
            mShareDialog.setContentView(view);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Sets the content to the full display width in pixels.
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            view.setLayoutParams(layoutParams);
            // Both buttons close this dialog and then open the new-card prompt. ly_wollar_show
            // first starts RechargeOrdersActivity with the strings "50" and "price".
            view.findViewById(R.id.cancel_btn).setOnClickListener(new View
                    .OnClickListener() {
                @Override
                public void onClick(View view) {
                    mShareDialog.dismiss();
                    showCheckNewCard();
                }
            });
            view.findViewById(R.id.ly_wollar_show).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtil.startActivity(MainActivity.this, RechargeOrdersActivity.class, "50",
                            "price");
                    mShareDialog.dismiss();
                    showCheckNewCard();
                }
            });

        }
        mShareDialog.show();
    }

    /**
     * A fresh dialog is built each time. Cancel does nothing beyond closing; confirm opens
     * NewCardActivity.
     */
    private void showCheckNewCard() {
        new CommonDialog.Builder(this)
                .setTitle(R.string.new_card_title)
                .setTip(R.string.bing_new_card_tip)
                .setConfirm(R.string.go_to_btn_text)
                .setCancel(R.string.cancel)
                .setCancelListener(new CommonDialog.CancelListener() {
                    @Override
                    public void cancel() {

                    }
                })
                .setConfrimListener(new CommonDialog.ConfrimListener() {
                    @Override
                    public void confrim() {
                        IntentUtil.gotoActivity(MainActivity.this, NewCardActivity.class);
                    }
                }).create().showDialog();
    }

    private void HXLogin() {
        // Skips the login when the client is already connected.
        if (!EMClient.getInstance().isConnected()) {
            String userName = SpCache.getInstance().get("phone", "");
            // The chat password is derived from the stored phone number with a "gl" prefix, so no
            // separate password is stored.
            String hxPasswork = "gl" + userName;
            EMClient.getInstance().login(userName, hxPasswork, new EMCallBack() {
                @Override
                public void onSuccess() {
                    // After login, groups and conversations are loaded into memory, as the Chinese
                    // comments note.
                    ViseLog.e("环信登录成功");
                    // 加载所有群组到内存，如果使用了群组的话
                    EMClient.getInstance().groupManager().loadAllGroups();
                    // 加载所有会话到内存
                    EMClient.getInstance().chatManager().loadAllConversations();

                }

                @Override
                public void onProgress(int progress, String status) {
                    // Shows the network-error toast on every progress callback the SDK reports.
                    ToastUtil.show(getString(R.string.network_error));
                }

                @Override
                public void onError(final int code, final String message) {
                    // The SDK's error message is logged and shown to the user as is; the code is
                    // unused.
                    ViseLog.e(message);
                    ToastUtil.show(message);
                }
            });
        }
    }

    /**
     * Called from initView; onDestroy removes the same listener instance.
     */
    public void ListerHxState() {
        //注册一个监听连接状态的listener
        EMClient.getInstance().addConnectionListener(mConnectionListener);
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing. The base method is never
        // called, so this activity stays alive behind the launcher.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }


    /**
     * Reports only disconnections; onConnected does nothing.
     */
    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected(final int error) {
            // The toast is posted to the UI thread.
            runOnUiThread(new Runnable() {

                public void run() {
                    // Warns about the network only when the disconnect is not account removal or a
                    // login on another device, and the device has no network.
                    if (error != EMError.USER_REMOVED && error != EMError.USER_LOGIN_ANOTHER_DEVICE
                            && !NetUtils.hasNetwork(MainActivity.this)) {
                        ToastUtil.show(getString(R.string
                                .network_not_available_please_check_the_network));
                    }
                }
            });
        }
    }
}
