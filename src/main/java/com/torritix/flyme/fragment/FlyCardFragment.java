/*
 * Runs a tab that pairs the phone with a Bluetooth LE card device, reads the phone numbers stored
 * on its SIM, fetches account data for those numbers from a server, and also hosts a signed web
 * page that receives payment results. The first time the tab becomes visible, scanBleDevice checks
 * location permission, initBle checks the radio, and startScan runs a timed scan while loading
 * animates the dots. A matching device is then paired in one of two ways: it auto-connects with a
 * saved password, or the user picks it from the list and enters a password in the dialog. On
 * pairing code "0", the pairing panel is swapped for the card panel and the code calls initSimId
 * and readSimNumber. The number listener feeds loadPhoneDatas, whose response fills the adapter
 * and setUsingInfo. Connection-loss codes, bus events and adapter callbacks all lead back to
 * reConnBle, which restarts the scan.
 */
package com.torritix.flyme.fragment;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belrovio.base.BaseFragment;
import com.belrovio.cache.SpCache;
import com.belrovio.event.IEvent;
import com.belrovio.event.Subscribe;
import com.belrovio.http.ViseHttp;
import com.belrovio.http.callback.ACallback;
import com.belrovio.permission.OnPermissionCallback;
import com.belrovio.permission.PermissionManager;
import com.belrovio.ui.RecycleViewDivider;
import com.belrovio.ui.adapter.BaseRvAdapter;
import com.belrovio.utils.assist.GsonUtil;
import com.belrovio.utils.cipher.MD5;
import com.belrovio.utils.view.IntentUtil;
import com.belrovio.utils.view.ToastUtil;
import com.belrovio.utils.view.ViewUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.activity.MainActivity;
import com.torritix.flyme.activity.NumberDetailActivity;
import com.torritix.flyme.activity.NumberLocatingActivity;
import com.torritix.flyme.adapter.BleDeviceAdapter;
import com.torritix.flyme.adapter.PhoneNumberAdapter;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.event.ReConnBle;
import com.torritix.flyme.entity.event.ReLoadNumber;
import com.torritix.flyme.entity.request.ReqAllPhoneData;
import com.torritix.flyme.entity.respone.AllPhoneData;
import com.torritix.flyme.utils.CodeConvertUtil;
import com.torritix.flyme.web.EliteWebView;
import com.mirotra.goodcartoon.GoodCartoonUtil;
import com.mirotra.operator.goodcartoon.CardSaveConfig;
import com.mirotra.operator.goodcartoon.ConnLinsenter;
import com.mirotra.operator.goodcartoon.PhoneData;
import com.flamework.bluetooth43.BLECommon;
import com.vise.baseble.ViseBluetooth;
import com.vise.baseble.callback.scan.PeriodScanCallback;
import com.vise.baseble.model.BluetoothLeDevice;
import com.vise.baseble.model.BluetoothLeDeviceStore;
import com.vise.baseble.utils.BleUtil;
import com.vise.log.ViseLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves as its own listener for four roles: taps on the device list, typing in the password
 * field, number-switch results from PhoneNumberAdapter, and pull-to-refresh on the card panel.
 */
public class FlyCardFragment extends BaseFragment implements BaseRvAdapter.OnItemOnClickListener, TextWatcher, PhoneNumberAdapter.OnSwitchSuccessListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.iv_load)
    ImageView mIvLoad;
    @BindView(R.id.rv_ble)
    RecyclerView mRvBle;
    @BindView(R.id.rv_num)
    RecyclerView mRvNum;
    @BindView(R.id.tv_ble)
    TextView mTvBle;
    @BindView(R.id.ll_ble_conn)
    LinearLayout mLlBleConn;
    @BindView(R.id.fly_card)
    SwipeRefreshLayout mLlFlyCard;
    @BindView(R.id.tv_curr_number)
    TextView mTvCurrNumber;
    @BindView(R.id.tv_blance)
    TextView mTvBlance;
    @BindView(R.id.iv_detail)
    ImageView mIvDetail;
    @BindView(R.id.tv_local)
    TextView mTvLocal;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSrlRefresh;
    @BindView(R.id.wl_elite_wv)
    EliteWebView mWebView;
    @BindView(R.id.fl_ble_state)
    FrameLayout mFlBleState;
    @BindView(R.id.iv_bluetooth)
    ImageView mIvBluetooth;
    @BindView(R.id.iv_sim)
    ImageView mIvSim;
    @BindView(R.id.pb_conn)
    ProgressBar mPbConn;
    @BindView(R.id.tv_ble_state)
    TextView mTvBleState;

    /**
     * Request code for the system enable-Bluetooth screen; onActivityResult only handles results
     * that carry this code.
     */
    private static final int OPEN_BLE = 1;
    private BleDeviceAdapter mBleDeviceAdapter;
    /**
     * Holds the devices accepted in the current scan. scanBleDevice clears it, and scanTimeout
     * uses its size to choose which message to show.
     */
    private BluetoothLeDeviceStore mDeviceStore;
    /**
     * Makes setUserVisibleHint start a scan only on the first visible hint. After that, scans
     * start from a click on the state frame or from reConnBle.
     */
    private boolean mIsFristVisible = true;
    private AlertDialog mDialog;
    private EditText mEtPsw;
    private TextView mTvBleNumber;
    private Button mBtnPair;
    /**
     * The device being paired. When it is non-null, a successful pairing saves its name and the
     * typed password to SpCache.
     */
    private BluetoothLeDevice mCurrentDevice;
    private PhoneNumberAdapter mNumberAdapter;
    /**
     * The last accepted server response. It stays null until the first load succeeds, and while it
     * is null setUsingInfo cannot show details for any number other than index 0.
     */
    private AllPhoneData mAllPhoneDatas;
    /**
     * The active number's info and fee, filled by setUsingInfo and passed to NumberDetailActivity
     * when iv_detail is tapped.
     */
    private AllPhoneData.NuminfoBean mNumInfo;
    private AllPhoneData.HuafeeListBean mHuafee;
    /**
     * Handle for the dot animation started by loading. It is disposed on scan timeout, in reset,
     * and in onDestroy.
     */
    private Disposable mSubscribe;
    /**
     * Tags every HTTP request from this fragment so that onDestroyView can cancel them all
     * together.
     */
    private String mTag = getClass().getName();
    /**
     * Copied from the cached "is_conn" flag at each scan. When it is true, onDeviceFound looks for
     * the saved device name and connects without showing the dialog.
     */
    private boolean mIsHaveConnInfo;
    private String mBleName;
    private String mPsw;
    private TextView mTvErrorTip;
    /**
     * Set to true just before a pairing call. It is cleared by the listed failure codes and by
     * reConnBle. While it is true, taps on the device list are ignored.
     */
    private boolean mIsConn;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @Override
    protected int getLayoutID() {
        return R.layout.fragment_fly_card;
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }
    /**
     * Registered in initView and unregistered only in onDestroy, so it can still receive
     * broadcasts after the view is destroyed.
     */
    PayCallBack payCallBack;
    @Override
    protected void initView(View contentView) {
        // The page is loaded once here. After that it is reloaded by pull-to-refresh on
        // mSrlRefresh and by each PAY_CALLBACK broadcast.
        String url=getUrl();
        Log.d("TAG","url=="+url);
        mWebView.loadUrl(url);
        mWebView.setSrlRefresh(mSrlRefresh);
        payCallBack=new PayCallBack();
        IntentFilter filter=new IntentFilter("PAY_CALLBACK");
        // Only the app itself holds RECEIVE_MSG, so no other app's broadcast reaches the page.
        getActivity().registerReceiver(payCallBack,filter,com.torritix.flyme.Manifest.permission.RECEIVE_MSG,null);//注册广播，
        // This refresh layout only reloads the web page. The card panel's own refresh layout
        // (mLlFlyCard) re-reads the SIM numbers through onRefresh.
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
            }
        });
        // ViseBluetooth is initialised with the application context before any scan runs, because
        // startScan and stopScan use this same singleton.
        ViseBluetooth.getInstance().init(GuoLianTongApp.sContext);
        mDeviceStore = new BluetoothLeDeviceStore();
        mRvBle.setLayoutManager(new LinearLayoutManager(mContext));
        mRvBle.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, (int) ViewUtil.dip2px(mContext, 1), Color.parseColor("#F5F5F5")));
        mBleDeviceAdapter = new BleDeviceAdapter(mContext);
        mRvBle.setAdapter(mBleDeviceAdapter);
        mRvNum.setLayoutManager(new LinearLayoutManager(mContext));
        mRvNum.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, (int) ViewUtil.dip2px(mContext, 20), Color.parseColor("#F5F5F5")));
        mNumberAdapter = new PhoneNumberAdapter(mContext);
        mRvNum.setAdapter(mNumberAdapter);
        // Turns off the list's own nested scrolling so it moves with the surrounding layout.
        mRvNum.setNestedScrollingEnabled(false);
    }

    /**
     * The signature is the MD5 of a string that repeats prid and callno and adds an md5 key field.
     * For example, phone 13800000000 gives the query "?prid=10000002&callno=13800000000&sign="
     * followed by that digest. The signature covers the same values that are sent in the query.
     */
    private String getUrl(){
        String phone=GuoLianTongApp.getPhone();
        String md5=MD5.getMessageDigest(("prid=10000002&callno="+phone+"&md5=YOUR_SIGN_KEY").getBytes());
        String pram= "?prid=10000002&callno="+phone+"&sign="+md5;
        String url="https://app.example/vfly.eb/index.php"+pram;
        return url;
    }
    @Override
    protected void bindEvent() {
        // Connects the list, number-switch and card-panel refresh callbacks to this fragment's
        // handler methods.
        mBleDeviceAdapter.setOnItemOnClickListener(this);
        mNumberAdapter.setOnSwitchSuccessListener(this);
        mLlFlyCard.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The pair dialog is built once here and reused for every device. Later code needs its
        // views (mEtPsw, mBtnPair, mTvErrorTip) to exist.
        initDialog();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Starts the first scan only once the tab is actually shown to the user.
        if (getUserVisibleHint()) {
            if (mIsFristVisible) {
                scanBleDevice();
                mIsFristVisible = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The card panel is visible only after a successful pairing, so the number display is
        // refreshed only in that state.
        if (mLlFlyCard.getVisibility()==View.VISIBLE) {
            setUsingInfo();
        }
    }

    private void scanBleDevice() {
        // Each scan starts from an empty list, so devices from an earlier scan do not remain.
        mDeviceStore.clear();
        mBleDeviceAdapter.removeAllDatas();
        //扫描蓝牙设备
        if (mLlBleConn.getVisibility() == View.VISIBLE) {
            mIsHaveConnInfo = SpCache.getInstance().get("is_conn", false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // From Android M onward, coarse location must be granted before a scan. On grant,
                // the callback calls initBle. Refusal does nothing, so no scan starts.
                PermissionManager.instance().with(getActivity()).request(mOnPermissionCallback, Manifest.permission.ACCESS_COARSE_LOCATION);
            } else {
                //搜索蓝牙设备
                initBle();
            }
        }
    }

    private void initBle() {
        if (!BleUtil.isSupportBle(mContext)) {
            // Missing BLE support only shows a toast. Execution still continues to the enabled
            // check below.
            ToastUtil.show(R.string.no_support_ble);
        }
        //判断BLE是否开启
        if (!BleUtil.isBleEnable(mContext)) {
            // When the radio is off, changeBleState makes the button read open_ble. That label is
            // what onClick uses to send the user to the enable screen.
            changeBleState(false, R.string.open_ble, R.string.open_ble_tip);
        } else {
            startScan();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OPEN_BLE) {
            if (resultCode == Activity.RESULT_OK) {
                // Once the user turns Bluetooth on, the scan starts directly, without checking
                // permission again.
                startScan();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtil.show(R.string.open_ble_result_cancel);
            }
        }
    }

    OnPermissionCallback mOnPermissionCallback = new OnPermissionCallback() {
        @Override
        public void onRequestAllow(String permissionName) {
            initBle();
        }

        @Override
        public void onRequestRefuse(String permissionName) {

        }

        @Override
        public void onRequestNoAsk(String permissionName) {
        }
    };

    private void startScan() {
        // Passing true shows the progress bar, hides the button text and makes the state frame
        // unclickable until the scan ends.
        changeBleState(true, R.string.re_search, R.string.search_ble_tip);
        loading();
        ViseBluetooth.getInstance().startScan(mPeriodScanCallback);
    }

    private void loading() {
        //加载动画
        mSubscribe = Observable.interval(0, 500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                switch ((int) (aLong % 6)) {
                    case 0:
                        mIvLoad.setImageResource(R.drawable.bluetooth_dot_a);
                        break;
                    case 1:
                        mIvLoad.setImageResource(R.drawable.bluetooth_dot_b);
                        break;
                    case 2:
                        mIvLoad.setImageResource(R.drawable.bluetooth_dot_c);
                        break;
                    case 3:
                        mIvLoad.setImageResource(R.drawable.bluetooth_dot_d);
                        break;
                    case 4:
                        mIvLoad.setImageResource(R.drawable.bluetooth_dot_e);
                        break;
                    case 5:
                        mIvLoad.setImageResource(R.drawable.bluetooth_dot_f);
                        break;
                }
            }
        });
    }
    //扫描蓝牙设备回调接口
    PeriodScanCallback mPeriodScanCallback = new PeriodScanCallback() {
        @Override
        public void scanTimeout() {
            // The scan has ended, so the animation stops, and the final frame shows whether any
            // device was found (dot_g if none, dot_a otherwise).
            mSubscribe.dispose();
            if (mDeviceStore.getDeviceList().size() == 0) {
                mIvLoad.setImageResource(R.drawable.bluetooth_dot_g);
                changeBleState(false, R.string.re_search, R.string.no_search_ble_tip);
            } else {
                changeBleState(false, R.string.re_search, R.string.select_pair_ble_tip);
                mIvLoad.setImageResource(R.drawable.bluetooth_dot_a);
            }
        }

        @Override
        public void onDeviceFound(BluetoothLeDevice bluetoothLeDevice) {
            // A device is kept only when the hex text of its scan record first contains "6618" at
            // character 54. All other advertisements are ignored.
            String scanRecord = BLECommon.bytesToHexString(bluetoothLeDevice.getScanRecord());
            if (scanRecord.indexOf("6618") == 54) {
                mDeviceStore.addDevice(bluetoothLeDevice);
                mBleDeviceAdapter.setDatas(mDeviceStore.getDeviceList());
                // This is the auto-connect path: it runs only when an earlier successful pairing
                // cached is_conn, ble_name and ble_psw.
                if (mIsHaveConnInfo) {
                    mBleName = SpCache.getInstance().get("ble_name", "");
                    if (bluetoothLeDevice.getName().equals(mBleName)) {
                        // The scan stops as soon as the saved device appears, so no more devices
                        // are added during the pairing.
                        ViseBluetooth.getInstance().stopScan(mPeriodScanCallback);
                        changeBleState(true, R.string.re_search, R.string.pair_ble_tip);
                        mPsw = SpCache.getInstance().get("ble_psw", "");
                        if (!TextUtils.isEmpty(mPsw)) {
                            mIsConn = true;
                            mCurrentDevice = bluetoothLeDevice; // the password dialog pairs it after a refusal
                            // Filling the field matters because, on success, receiveSuccess reads
                            // the password back from mEtPsw to store it.
                            mEtPsw.setText(mPsw);
                            GoodCartoonUtil.ConnPaieBle(mConnPaieBleLinsenter, GuoLianTongApp.sContext, mPsw, bluetoothLeDevice.getAddress());
                        }
                    }
                }
            }
        }
    };

    /**
     * isShowLoad switches between a busy state (progress bar, frame not clickable) and an idle
     * state (button text, frame clickable). Whenever the radio is off, the button text is forced
     * to open_ble no matter what btnTextId is, and both icons turn grey.
     */
    private void changeBleState(boolean isShowLoad, int btnTextId, int stateId) {
        mFlBleState.setClickable(!isShowLoad);
        mPbConn.setVisibility(isShowLoad ? View.VISIBLE : View.GONE);
        mTvBle.setVisibility(!isShowLoad ? View.VISIBLE : View.GONE);
        mTvBle.setText(BleUtil.isBleEnable(mContext) ? getString(btnTextId) : getString(R.string.open_ble));
        mTvBleState.setText(getString(stateId));
        mIvBluetooth.setImageResource(BleUtil.isBleEnable(mContext) ? R.drawable.bluetooth_pic_icon_blue : R.drawable.bluetooth_pic_icon_grey);
        mIvSim.setImageResource(BleUtil.isBleEnable(mContext) ? R.drawable.bluetooth_pic_sim_blue : R.drawable.bluetooth_pic_sim_grey);
    }

    @OnClick(R.id.fl_ble_state)
    public void onClick() {
        // The action depends only on the label that changeBleState last wrote: open_ble sends the
        // user to the system enable screen, and any other label starts a rescan.
        if (mTvBle.getText().toString().equals(getString(R.string.open_ble))) {
            Intent bluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(bluetoothIntent, OPEN_BLE);
        } else {
            scanBleDevice();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Ignored while a pairing is in progress. Otherwise the scan stops and the chosen device's
        // name is shown in the dialog.
        if (!mIsConn) {
            reset();
            ViseBluetooth.getInstance().stopScan(mPeriodScanCallback);
            mCurrentDevice = mBleDeviceAdapter.getDatas().get(position);
            mTvBleNumber.setText(mCurrentDevice.getName());
            mDialog.show();
        }
    }

    private void initDialog() {
        View view = ViewUtil.layoutToView(mContext, R.layout.dialog_pair);
        mEtPsw = view.findViewById(R.id.et_psw);
        mTvBleNumber = view.findViewById(R.id.tv_ble_number);
        mTvErrorTip = view.findViewById(R.id.tv_error_tip);
        final View ivPswState = view.findViewById(R.id.iv_psw_state);
        ivPswState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The eye icon toggles its selected state, and the input type follows it: selected
                // shows plain text, unselected masks the password.
                ivPswState.setSelected(!ivPswState.isSelected());
                mEtPsw.setInputType(ivPswState.isSelected() ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        // Every edit updates the pair button's selected state, and mPair checks that state before
        // acting.
        mEtPsw.addTextChangedListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Cancelling puts the panel back to its idle select-a-device prompt. The scan that
                // onItemClick stopped is not restarted.
                changeBleState(false, R.string.re_search, R.string.select_pair_ble_tip);
            }
        });
        mBtnPair = view.findViewById(R.id.btn_pair);
        mBtnPair.setOnClickListener(mPair);
        mDialog = new AlertDialog.Builder(mContext).setView(view).create();
    }

    View.OnClickListener mPair = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Acts only when the button is selected, meaning the trimmed password is not empty.
            // Otherwise the tap does nothing.
            if (mBtnPair.isSelected()) {
                mDialog.dismiss();
                changeBleState(true, R.string.re_search, R.string.pair_ble_tip);
                loading();
                String psw = mEtPsw.getText().toString().trim();
                // Set before the call so that list taps are blocked until the listener reports a
                // result.
                mIsConn = true;
                GoodCartoonUtil.ConnPaieBle(mConnPaieBleLinsenter, GuoLianTongApp.sContext, psw, mCurrentDevice.getAddress());
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s, and trims it, so a password made only of spaces
        // leaves the button disabled.
        mBtnPair.setSelected(!TextUtils.isEmpty(mEtPsw.getText().toString().trim()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Pairing results arrive as code strings. "0" opens the card panel. "-1", "-2" and "-5" show a
     * toast, and "-4" reopens the dialog with an error. Each of these failure codes clears
     * mIsConn; any other code leaves it as it was.
     */
    private ConnLinsenter mConnPaieBleLinsenter = new ConnLinsenter() {
        @Override
        public void receiveSuccess(String code) {
            if (code.equals("0")) {
                if (mCurrentDevice != null) {
                    // Saving the name, password and is_conn flag lets the next scan auto-connect
                    // through onDeviceFound.
                    SpCache.getInstance().put("ble_name", mCurrentDevice.getName());
                    SpCache.getInstance().put("ble_psw", mEtPsw.getText().toString().trim());
                    SpCache.getInstance().put("is_conn", true);
                    GuoLianTongApp.sBleName = mCurrentDevice.getName();
                    GuoLianTongApp.sBlePsw = mEtPsw.getText().toString().trim();
                } else {
                    // Falls back to the name and password that onDeviceFound loaded from the
                    // cache.
                    GuoLianTongApp.sBleName=mBleName;
                    GuoLianTongApp.sBlePsw = mPsw;
                }
                //显示卡信息
                mTvErrorTip.setVisibility(View.GONE);
                // The spinner stays on until loadPhoneDatas gets a response or the number listener
                // reports a failure.
                mLlFlyCard.setRefreshing(true);
                mLlBleConn.setVisibility(View.GONE);
                mLlFlyCard.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).invalidateMenu(true);
                // Both reads start together. loadPhoneDatas needs GuoLianTongApp.sCaSimId from
                // initSimId; if that is still empty when the numbers arrive, the server request is
                // skipped.
                initSimId();
                readSimNumber();
            } else if (code.equals("-1")) {
                ToastUtil.show(R.string.ble_connect_timeout);
                mIsConn = false;
            } else if (code.equals("-2")) {
                ToastUtil.show(R.string.ble_pair_timeout);
                mIsConn = false;
            } else if (code.equals("-4")) {
                mIsConn = false;
                reShowConnDialog(R.string.ble_psw_error);
            } else if (code.equals("-5")) {
                mIsConn = false;
                ToastUtil.show(R.string.ble_no_response);
            }
            // Runs for every code, including success, so the animation always stops and the
            // pairing panel returns to its idle state.
            reset();
        }
    };

    private void reShowConnDialog(int id) {
        // Shows the given message above the password field and reopens the same dialog, with the
        // device from the failed attempt still in place.
        mTvErrorTip.setVisibility(View.VISIBLE);
        mTvErrorTip.setText(getString(id));
        mDialog.show();
    }

    private void reset() {
        changeBleState(false, R.string.re_search, R.string.select_pair_ble_tip);
        mSubscribe.dispose();
        mIvLoad.setImageResource(R.drawable.bluetooth_dot_a);
    }

    /**
     * "-1" retries the read, "-3" and "-4" show a toast and reconnect, and any other value is
     * stored as the card id.
     */
    private ConnLinsenter mGetCardNoLinsenter = new ConnLinsenter() {
        @Override
        public void receiveSuccess(String s) {
            if (s.equals("-1")) {
                initSimId();
            } else if (s.equals("-4") || s.equals("-3")) {
                ToastUtil.show(R.string.ble_no_conn);
                reConnBle();
            } else {
                GuoLianTongApp.sCaSimId = s;
            }
        }
    };

    private void initSimId() {
        GoodCartoonUtil.getCardNo(mGetCardNoLinsenter, GuoLianTongApp.sContext);
    }

    private ConnLinsenter mReadAllNumListener = new ConnLinsenter() {
        @Override
        public void receiveSuccess(String s) {
            // Entry 0 is skipped, so three stored entries give a list of two numbers. Each number
            // must parse as a long; non-digit text throws.
            if (s.equals("1")) {
                ViseLog.d(CardSaveConfig.phoneDatas);
                List<Long> callNoList = new ArrayList<>();
                for (int i = 0; i < CardSaveConfig.phoneDatas.size(); i++) {
                    if (i != 0) {
                        callNoList.add(Long.parseLong(CardSaveConfig.phoneDatas.get(i).getPhoneNumber()));
                    }
                }
                loadPhoneDatas(callNoList);
            } else if (s.equals("3")) {
                ToastUtil.show(R.string.sim_no_number);
                // These branches stop the spinner themselves. The "1" branch leaves it running
                // until loadPhoneDatas gets a response.
                mLlFlyCard.setRefreshing(false);
            } else if (s.equals("-3") || s.equals("-4")) {
                ToastUtil.show(R.string.ble_no_conn);
                mLlFlyCard.setRefreshing(false);
                reConnBle();
            } else if (s.equals("-5")) {
                // "-5" starts the read again at once, with no retry limit.
                readSimNumber();
            }
        }
    };

    private void readSimNumber() {
        GoodCartoonUtil.readCASIMPhone(mReadAllNumListener, mContext.getApplicationContext());
    }

    private void loadPhoneDatas(List<Long> callNoList) {
        // Returns without a request when there are no numbers or no card id yet.
        if (callNoList.size() == 0 || TextUtils.isEmpty(GuoLianTongApp.sCaSimId)) {
            return;
        }
        ReqAllPhoneData reqPhoneData = new ReqAllPhoneData();
        reqPhoneData.setLanguage("zh-cn");
        reqPhoneData.setCasimid(GuoLianTongApp.sCaSimId);
        reqPhoneData.setCallno_list(callNoList);
        ViseLog.d(GsonUtil.gson().toJson(reqPhoneData));
        // Posts the JSON body with language, card id and number list, tagged with mTag so that
        // onDestroyView can cancel it.
        ViseHttp.POST("user/getallnuminfo").setJson(GsonUtil.gson().toJson(reqPhoneData)).tag(mTag).request(new ACallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    ViseLog.d(data);
                    mAllPhoneDatas = GsonUtil.gson().fromJson(data, AllPhoneData.class);
                    // Only result code "000" updates the adapter and the display. Other codes
                    // leave the previous data unchanged.
                    if (mAllPhoneDatas.getResult().getResult_code().equals("000")) {
                        mNumberAdapter.setHuafeeList(mAllPhoneDatas.getHuafee_list());
                        mNumberAdapter.setNuminfoList(mAllPhoneDatas.getNuminfo());
                        setUsingInfo();
                        mLlFlyCard.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ViseLog.d("errCode:" + errCode + "," + errMsg);
                mLlFlyCard.setRefreshing(false);
            }
        });
    }

    /**
     * Walks the numbers in CardSaveConfig.phoneDatas and shows each one whose state is "80". The
     * loop does not stop after a match, so if several entries have that state, the last one stays
     * on screen.
     */
    private void setUsingInfo() {
        if (CardSaveConfig.phoneDatas != null) {
            mNumberAdapter.notifyDataSetChanged();
            for (int i = 0; i < CardSaveConfig.phoneDatas.size(); i++) {
                PhoneData phoneData = CardSaveConfig.phoneDatas.get(i);
                if (phoneData.getState().equals("80")) {
                    // Index 0 is shown with fixed texts and no details link, and no server data is
                    // used for it.
                    if (i == 0) {
                        mTvCurrNumber.setText(getString(R.string.sim_normal));
                        mTvBlance.setText(getString(R.string.normal_balance));
                        mTvLocal.setText(getString(R.string.normal_country));
                        mIvDetail.setVisibility(View.GONE);
                        ((View) mIvDetail.getParent()).setVisibility(View.GONE); // with its word "Details"
                    } else {
                        if (mAllPhoneDatas != null) {
                            for (int j = 0; j < mAllPhoneDatas.getNuminfo().size(); j++) {
                                mNumInfo = mAllPhoneDatas.getNuminfo().get(j);
                                if (mNumInfo.getCallno().equals(phoneData.getPhoneNumber())) {
                                    // The fee is read at the same index j as the number info, so
                                    // the two server lists must line up by position.
                                    mHuafee = mAllPhoneDatas.getHuafee_list().get(j);
                                    String region = mNumInfo.getRegion();
                                    // Separates the region prefix from the number. For example,
                                    // region "86" and callno "8613800000000" become "+86
                                    // 13800000000".
                                    mTvCurrNumber.setText("+" + region + " " + mNumInfo.getCallno().substring(region.length()));
                                    mTvLocal.setText(CodeConvertUtil.getInstance().getContry(region));
                                    mIvDetail.setVisibility(View.VISIBLE);
                                    ((View) mIvDetail.getParent()).setVisibility(View.VISIBLE); // with its word "Details"
                                    // An empty fee falls back to the product's balance hint. A fee
                                    // of "12.5" is shown as "￥12.5".
                                    if (TextUtils.isEmpty(mHuafee.getHuafee())) {
                                        mTvBlance.setText(mNumInfo.getProdinfo().getBalhint());
                                    } else {
                                        mTvBlance.setText("￥" + mHuafee.getHuafee());
                                    }
                                    break; // mNumInfo stays the active number, which iv_detail opens
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @OnClick({R.id.iv_detail, R.id.rl_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_detail:
                Intent intent = new Intent(mContext, NumberDetailActivity.class);
                // Passes the values from the last setUsingInfo match. Before any match, both
                // extras are null.
                intent.putExtra(NumberDetailActivity.sNumInfo, mNumInfo);
                intent.putExtra(NumberDetailActivity.sHuaFee, mHuafee);
                mContext.startActivity(intent);
                break;
            case R.id.rl_buy:
                // Opens NumberLocatingActivity, with no data passed to it.
                IntentUtil.gotoActivity(mContext, NumberLocatingActivity.class);
                break;
        }
    }

    @Override
    public void success() {
        setUsingInfo();
    }

    @Override
    public void bleNoConn() {
        reConnBle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels in-flight number requests so their callbacks do not reach views after unbinding.
        // The broadcast receiver stays registered until onDestroy.
        ViseHttp.cancelTag(mTag);
        unbinder.unbind();
    }

    //收到事件后重连蓝牙或重新读取号码
    @Subscribe
    public void event(IEvent event) {
        // Bus events from elsewhere in the app either reset the connection or only re-read the SIM
        // numbers.
        if (event instanceof ReConnBle) {
            reConnBle();
        } else if (event instanceof ReLoadNumber) {
            readSimNumber();
        }
    }

    private void reConnBle() {
        ((MainActivity) getActivity()).invalidateMenu(false);
        // Goes back to the pairing panel and clears the numbers, then calls scanBleDevice, which
        // reads is_conn again and may auto-connect to the saved device.
        mLlBleConn.setVisibility(View.VISIBLE);
        mLlFlyCard.setVisibility(View.GONE);
        mNumberAdapter.removeAllData();
        mIsConn = false;
        scanBleDevice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check is needed because mSubscribe stays null if no scan or pairing ever started.
        if (mSubscribe != null) {
            mSubscribe.dispose();
        }
        // Matches the registration in initView.
        getActivity().unregisterReceiver(payCallBack);
    }

    @Override
    public void onRefresh() {
        // A pull on the card panel re-reads the SIM, and a successful read continues into
        // loadPhoneDatas.
        readSimNumber();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The base class inflates the view, and ButterKnife then binds the fields annotated above
        // to it.
        View view=super.onCreateView(inflater,container,savedInstanceState);
        unbinder=ButterKnife.bind(this,view);
        return view;
    }

    /**
     * This is not a fragment callback, so the host must forward key events to it. It returns true
     * only when the web view consumed Back by going to its previous page.
     */
    public boolean onKeyDown(  int keyCode,  KeyEvent event) {
       boolean handled=false;
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            handled=true;
        }
        return handled;
    }

    public class PayCallBack extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The result extra is inserted into the script text as-is: "1" produces
            // payCallBack(1). The page is then reloaded from the signed URL.
            String result=intent.getStringExtra("result");
            mWebView.javaCallJs("payCallBack("+result+")");
            String url=getUrl();
            mWebView.loadUrl(url);
        }
    }
}
