/*
 * Shows the user's invitation totals and lets them share an invitation link to one of four social
 * platforms. When data is initialised, it posts a signed request for invitation info and fills the
 * people-count and amount views from the entries whose valtype is "B". The share button opens a
 * bottom dialog that is built once and then reused. Picking a platform stores the choice in the
 * shared type field and posts a signed request for a short URL. The response callback then routes
 * that URL through shape to a ShareSDK platform, reading type only when the response arrives.
 */
package com.torritix.flyme.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belrovio.base.BaseActivity;
import com.belrovio.http.ViseHttp;
import com.belrovio.http.callback.ACallback;
import com.belrovio.utils.assist.GsonUtil;
import com.belrovio.utils.cipher.MD5;
import com.belrovio.utils.view.IntentUtil;
import com.belrovio.utils.view.ToastUtil;
import com.belrovio.utils.view.ViewUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.request.ReqCreateQrUrl;
import com.torritix.flyme.entity.request.ReqInvitedInfo;
import com.torritix.flyme.entity.respone.RespCreateQrUrl;
import com.torritix.flyme.entity.respone.RespInvitedInfo;
import com.vise.log.ViseLog;

import java.util.HashMap;

public class MakeWollarActivity extends BaseActivity {

    @BindView(R.id.btn_shape)
    Button mBtnShape;
    @BindView(R.id.tv_goto_details)
    TextView mTvGotoDetails;

    /**
     * Codes stored in type to pick the share target. Shape compares type against these four, so
     * any other value, including -1, shares nothing.
     */
    private static final int SHAPE_WX_TYPE = 1;
    private static final int SHAPE_WX_FRIEND_TYPE = 2;
    private static final int SHAPE_QQ_TYPE = 3;
    private static final int SHAPE_QZONW_TYPE = 4;

    /**
     * Created lazily by the first showDialog call and kept for reuse. The getQrUrl callbacks
     * dismiss it, which works because getQrUrl is reached only from this dialog's options.
     */
    private Dialog mBottomDialog;
    @BindView(R.id.people_num_tv)
    TextView mPeopleNumTv;
    @BindView(R.id.make_wollar_tv)
    TextView mMakeWollarTv;

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.make_woller_title));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_make_wollar;
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        getInvitedInfo();
    }

    /**
     * The dialog is built only while mBottomDialog is null, so later taps show the same instance
     * with its listeners already attached.
     */
    private void showDialog() {
        if (mBottomDialog == null) {
            mBottomDialog = new Dialog(mContext, R.style.BottomDialog);
            View dView = ViewUtil.layoutToView(mContext, R.layout.dialog_shape_view);
            mBottomDialog.setContentView(dView);
            ViewGroup.LayoutParams layoutParams = dView.getLayoutParams();
            // Sets the content width to the display width in pixels so the bottom sheet spans the
            // whole screen.
            layoutParams.width = getResources().getDisplayMetrics().widthPixels;
            dView.setLayoutParams(layoutParams);
            // Anchors the window to the bottom edge and applies the BottomDialog_Animation window
            // animations.
            mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);
            mBottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);

            // All five options share one listener, which tells them apart by view id.
            dView.findViewById(R.id.tv_wx_shape).setOnClickListener(mDialogOnClickListener);
            dView.findViewById(R.id.tv_wx_friend_shape).setOnClickListener(mDialogOnClickListener);
            dView.findViewById(R.id.tv_QQ_shape).setOnClickListener(mDialogOnClickListener);
            dView.findViewById(R.id.tv_Qzone_shape).setOnClickListener(mDialogOnClickListener);
            dView.findViewById(R.id.tv_set).setOnClickListener(mDialogOnClickListener);
        }
        mBottomDialog.show();
    }

    /**
     * Share target chosen in the dialog, where -1 means none. It is written before getQrUrl starts
     * but read in shape when the response arrives. If a second option is tapped before the first
     * response returns, the value at response time decides the target.
     */
    private int type = -1;
    private View.OnClickListener mDialogOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_wx_shape:
                    type = SHAPE_WX_TYPE;
                    getQrUrl();
                    break;
                case R.id.tv_wx_friend_shape:
                    type = SHAPE_WX_FRIEND_TYPE;
                    getQrUrl();
                    break;
                case R.id.tv_QQ_shape:
                    type = SHAPE_QQ_TYPE;
                    getQrUrl();
                    break;
                case R.id.tv_Qzone_shape:
                    type = SHAPE_QZONW_TYPE;
                    getQrUrl();
                    break;
                // The tv_set option clears the choice and closes the dialog without sending any
                // request.
                case R.id.tv_set:
                    type = -1;
                    mBottomDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reached through the binding class, which wires both the share button and the details link
     * here with debouncing click listeners.
     */
    @OnClick({R.id.btn_shape, R.id.tv_goto_details})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_shape:
                showDialog();
                break;
            case R.id.tv_goto_details:
                IntentUtil.gotoActivity(this, MakeWollarDetailsActivity.class);
                break;
        }
    }

    /**
     * Posts the phone number and product id with an MD5 signature, then fills the people and
     * amount views from the response.
     */
    private void getInvitedInfo() {
        ReqInvitedInfo info = new ReqInvitedInfo();
        info.setCallno(GuoLianTongApp.getPhone());
        info.setPrid(Integer.valueOf("10000002"));
        // The signature is the MD5 digest of exactly this string. The field order and the prid
        // literal must therefore stay in step with the value passed to setPrid.
        String origin = "prid=10000002&callno="
                + GuoLianTongApp.getPhone() + "&md5=YOUR_SIGN_KEY";
        info.setSign(MD5.getMessageDigest(origin.getBytes()));
        ViseHttp.POST("https://api.example/vfly.ap/index.php/getInvitedInfo").setJson(GsonUtil.gson().toJson(info))
                .request(new ACallback<RespInvitedInfo>() {
                    @Override
                    public void onSuccess(RespInvitedInfo data) {
                        ViseLog.d(data);
                        // Only error_code "000" counts as success. Any other code shows the
                        // failure toast and leaves both views unchanged.
                        if (data.getError_code().equals("000")) {
                            if ((data.getData() != null) && (data.getData().size() > 0)) {
                                // Each entry with valtype "B" overwrites the views, so the last
                                // match wins. For example, entries [A, B with sumrec 3 and sumval
                                // "12"] show "3人" and "12". If no entry matches, the views keep
                                // their previous text.
                                for (RespInvitedInfo.Data d : data.getData()) {
                                    if (d.getValtype().equals("B")) {
                                        mPeopleNumTv.setText(d.getSumrec() + "人");
                                        mMakeWollarTv.setText(d.getSumval());
                                    }
                                }
                            } else {
                                // An absent or empty list shows zero people and a zero amount.
                                mPeopleNumTv.setText("0人");
                                mMakeWollarTv.setText("0");
                            }
                        } else {
                            ToastUtil.show("分享失败");
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // Transport failures are only logged, so the counters keep their earlier
                        // text.
                        ViseLog.d(errCode + " " + errMsg);
                    }
                });
    }

    /**
     * Sends the same signed request body as getInvitedInfo to ask for a short URL, then passes
     * that URL to shape.
     */
    private void getQrUrl() {
        ReqCreateQrUrl info = new ReqCreateQrUrl();
        info.setCallno(GuoLianTongApp.getPhone());
        info.setPrid(Integer.valueOf("10000002"));
        String origin = "prid=10000002&callno="
                + GuoLianTongApp.getPhone() + "&md5=YOUR_SIGN_KEY";
        info.setSign(MD5.getMessageDigest(origin.getBytes()));
        ViseHttp.POST("https://api.example/vfly.ap/index.php/createQrUrl").setJson(GsonUtil.gson().toJson(info))
                .request(new ACallback<RespCreateQrUrl>() {
                    @Override
                    public void onSuccess(RespCreateQrUrl data) {
                        ViseLog.d(data);
                        if (data.getError_code().equals("000")) {
                            String shapeContext = data.getShort_url();
                            shape(shapeContext);
                        } else {
                            ToastUtil.show("分享失败");
                        }
                        // The dialog is dismissed after either outcome here and also in onFail, so
                        // the sheet closes once the request ends.
                        mBottomDialog.dismiss();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ViseLog.d(errCode + " " + errMsg);
                        mBottomDialog.dismiss();
                    }
                });
    }

    /**
     * Dispatches on type: 1 and 2 go to shapeWx, which uses the webpage share type, and 3 and 4 go
     * to the two-argument shape. Any other value does nothing.
     */
    private void shape(String content) {
        content = getContent(content);
        if (type == SHAPE_WX_TYPE) {
            shapeWx(content);
        } else if (type == SHAPE_WX_FRIEND_TYPE) {
            shapeWxFriend(content);
        } else if (type == SHAPE_QQ_TYPE) {
            shapeQQ(content);
        } else if (type == SHAPE_QZONW_TYPE) {
            shapeQzone(content);
        }
    }

    /**
     * Returns its argument unchanged, so the short URL is shared exactly as the server returned
     * it.
     */
    private String getContent(String shapeContext) {
        return shapeContext;
    }

    private void shapeWx(String content) {
        shapeWx(content, Wechat.NAME);
    }

    private void shapeWxFriend(String content) {
        shapeWx(content, WechatMoments.NAME);
    }

    private void shapeQQ(String content) {
        shape(content, QQ.NAME);
    }

    private void shapeQzone(String content) {
        shape(content, QZone.NAME);
    }

    /**
     * QQ and QZone path: the link goes in as the title URL and the bundled app icon as the image.
     * Each toast is wrapped in runOnUiThread so it shows on the UI thread whichever thread calls
     * the listener.
     */
    private void shape(String content, String name) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("邀您赚网乐");
        sp.setTitleUrl(content);
        sp.setText("老铁，我们一起赚流量啊！");
        sp.setFilePath("file:///android_asset/appicon_76.png");

        // Looks up the platform by its NAME constant, so the same method serves both QQ and QZone.
        Platform shapePlat = ShareSDK.getPlatform(name);
        shapePlat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("分享失败");
                    }
                });
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("分享成功");
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        shapePlat.share(sp);
    }

    /**
     * WeChat path: sets SHARE_WEBPAGE and passes the link through setUrl rather than setTitleUrl.
     * Its listener ignores all three outcomes, so no toast follows a WeChat share.
     */
    private void shapeWx(String content, String name) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle("邀您赚网乐");
        sp.setText("老铁，我们一起赚流量啊！");
        sp.setFilePath("file:///android_asset/appicon_76.png");
        sp.setUrl(content);
        Platform shapePlat = ShareSDK.getPlatform(name);
        shapePlat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> data) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        shapePlat.share(sp);
    }

    /**
     * Request code that ties the settings screen launched in checkWriteSetting to the check in
     * onActivityResult.
     */
    int REQUEST_CODE = 10;

    /**
     * On API 23 and above, opens the system screen for granting this package WRITE_SETTINGS when
     * the permission is not yet held. Below 23 nothing is requested.
     */
    private void checkWriteSetting() {
        //判断Android版本是否不低于23
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(this)) {
                //请求修改系统设置权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The grant is read again from Settings.System.canWrite rather than from resultCode. Other
        // request codes are ignored.
        if (requestCode == REQUEST_CODE && Build.VERSION.SDK_INT >= 23) {
            if (Settings.System.canWrite(this)) {
                Toast.makeText(this, "WRITE_SETTINGS permission granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "WRITE_SETTINGS permission not granted", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
