/*
 * Shows one product's details and asks the server for a phone number to go with it before buying
 * is allowed. initData fills the text views from the ProductInfo extra, then posts a JSON getnum
 * request tagged with mTag. The response either enables the buy button and shows the returned
 * number, or disables it and shows the no-product text. The buy button opens CaOrdersActivity with
 * that number and the price, and onDestroy cancels any request still pending under the tag.
 */
package com.torritix.flyme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrovio.base.BaseActivity;
import com.belrovio.http.ViseHttp;
import com.belrovio.http.callback.ACallback;
import com.belrovio.utils.assist.GsonUtil;
import com.belrovio.utils.view.DialogUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.app.GuoLianTongApp;
import com.torritix.flyme.entity.ProductInfo;
import com.torritix.flyme.entity.request.ReqGetNumber;
import com.torritix.flyme.entity.respone.NumberInfo;
import com.vise.log.ViseLog;

public class ProductDetailActivity extends BaseActivity {

    public static final String PRODUCT_INFO = "product_info";

    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_flow)
    TextView mTvFlow;
    @BindView(R.id.tv_voice)
    TextView mTvVoice;
    @BindView(R.id.tv_valid)
    TextView mTvValid;
    @BindView(R.id.tv_blance)
    TextView mTvBlance;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.btn_buy)
    Button mBtnBuy;

    /**
     * Tag shared by the request in initData and cancelTag in onDestroy, so the request can be
     * cancelled when this screen is destroyed.
     */
    private String mTag = this.getClass().getName();
    private ProductInfo mProductInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.product_detail));

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {
        // The loading dialog stays up until the request calls back; both onSuccess and onFail
        // dismiss it.
        DialogUtil.showLoad(this, R.string.loading);

        // PRODUCT_INFO must hold a ProductInfo, since the fields below are read without a null
        // check.
        mProductInfo = (ProductInfo) getIntent().getSerializableExtra(PRODUCT_INFO);

        mTvName.setText(mProductInfo.prod_name);
        mTvPrice.setText(mProductInfo.prod_price);
        mTvBlance.setText(mProductInfo.kyye);
        mTvValid.setText(mProductInfo.yxq);
        mTvFlow.setText(mProductInfo.ssj);
        // An empty or null voice or detail value shows "-" instead; the other fields are shown as
        // given.
        mTvVoice.setText(TextUtils.isEmpty(mProductInfo.shy) ? "-" : mProductInfo.shy);
        mTvDetail.setText(TextUtils.isEmpty(mProductInfo.detail) ? "-" : mProductInfo.detail);

        ReqGetNumber reqGetNumber = new ReqGetNumber();
        // The request carries the CA SIM id held in GuoLianTongApp and this product's code.
        reqGetNumber.setCasimid(GuoLianTongApp.sCaSimId);

        reqGetNumber.setClientkey("YOUR_CLIENT_KEY");
        reqGetNumber.setProdcode(mProductInfo.prod_code);
        ViseHttp.POST("user/getnum")
                .tag(mTag)
                .setJson(GsonUtil.gson().toJson(reqGetNumber))
                .request(new ACallback<NumberInfo>() {
                    @Override
                    public void onSuccess(NumberInfo data) {
                        ViseLog.d(data);
                        // "000" is the only result code that enables buying; any other code makes
                        // the button unclickable and shows no_product in place of the number.
                        if (data.getResult().getResult_code().equals("000")) {
                            mBtnBuy.setClickable(true);
                            mBtnBuy.setText(getString(R.string.product_buy));
                            mBtnBuy.setBackgroundResource(R.drawable.shape_red);
                            mTvNumber.setText(data.getCallno());
                        } else {
                            mBtnBuy.setClickable(false);
                            mBtnBuy.setText(getString(R.string.no_product));
                            mBtnBuy.setBackgroundResource(R.drawable.shape_dialog_btn_cancel);
                            mTvNumber.setText(getString(R.string.no_product));
                        }
                        DialogUtil.dismissLoad();

                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ViseLog.d("errCode:" + errCode + "," + errMsg);
                        // On failure only the dialog is dismissed; the button and number keep
                        // whatever state the layout gave them.
                        DialogUtil.dismissLoad();
                    }
                });
    }

    @OnClick(R.id.btn_buy)
    public void onClick() {
        Intent intent = new Intent(this, CaOrdersActivity.class);
        intent.putExtra("phone_num", mTvNumber.getText().toString());
        // substring(1) drops the first character of the shown price, e.g. a price shown as "$30"
        // is passed as "30"; both extras are sent as text.
        intent.putExtra("price", mTvPrice.getText().toString().substring(1));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any getnum request still pending under mTag.
        ViseHttp.cancelTag(mTag);
    }
}
