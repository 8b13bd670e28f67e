/*
 * Lists products, each given as a map parsed by Gson, by supplying BaseRvAdapter with a row layout
 * and a ProductInfoHolder. The holder copies the map's values into text views. A tap on the row or
 * on its buy button rebuilds a ProductInfo from those views and opens ProductDetailActivity with
 * it.
 */
package com.torritix.flyme.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belrovio.ui.adapter.BaseRvAdapter;
import com.belrovio.ui.adapter.BaseRvHolder;
import com.belrovio.utils.view.IntentUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.activity.ProductDetailActivity;
import com.torritix.flyme.entity.ProductInfo;
import com.torritix.flyme.utils.FlyCardUitl;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;

public class ProductInfoAdapter extends BaseRvAdapter<Map<String, Object>> {
    public ProductInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_product_info;
    }

    @Override
    public BaseRvHolder createHolder(View v) {
        return new ProductInfoHolder(v);
    }

    class ProductInfoHolder extends BaseRvHolder<Map<String, Object>> {


        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_blance)
        TextView mTvBlance;
        @BindView(R.id.tv_valid)
        TextView mTvValid;
        @BindView(R.id.tv_voice)
        TextView mTvVoice;
        @BindView(R.id.tv_flow)
        TextView mTvFlow;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.btn_buy)
        Button mBtnBuy;
        @BindView(R.id.rl_item)
        RelativeLayout mRlItem;

        public ProductInfoHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(Map<String, Object> data, int position) {
            // The top-level values must be strings and "product" must be a Gson LinkedTreeMap, or
            // these casts throw ClassCastException.
            String code = (String) data.get("prod_code");
            String pro_name = (String) data.get("prod_name");
            String prod_price = (String) data.get("prod_price");
            mTvName.setText(FlyCardUitl.getProductName(pro_name, code));
            // Prefixes the currency sign; send later copies this same text, prefix included, into
            // ProductInfo.prod_price.
            mTvPrice.setText("￥" + prod_price);
            final Map<String, String> productMap = (LinkedTreeMap<String, String>) data.get("product");
            mTvBlance.setText(productMap.get("kyye"));
            mTvValid.setText(productMap.get("yxq"));
            mTvFlow.setText(productMap.get("ssj"));
            // An empty or absent "shy" value shows "-" instead, and send then passes "-" on as
            // well.
            mTvVoice.setText(TextUtils.isEmpty(productMap.get("shy")) ? "-" : productMap.get("shy"));

            mRlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(code, productMap);
                }
            });

            mBtnBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(code, productMap);
                }
            });

        }

        /**
         * Reads the displayed text back rather than the map. So prod_name is the converted name
         * from getProductName, and prod_price carries the "￥" prefix; only code and detail come
         * from the data itself.
         */
        private void send(String code, Map<String, String> productMap) {
            ProductInfo info = new ProductInfo();
            info.prod_name = mTvName.getText().toString();
            info.prod_code = code;
            info.prod_price = mTvPrice.getText().toString();
            info.kyye = mTvBlance.getText().toString();
            info.yxq = mTvValid.getText().toString();
            info.ssj = mTvFlow.getText().toString();
            info.shy = mTvVoice.getText().toString();
            info.detail = productMap.get("detail");
            // The ProductInfo goes to ProductDetailActivity as the "product_info" extra, started
            // from the adapter's mContext.
            IntentUtil.startActivity(ProductInfoAdapter.this.mContext, ProductDetailActivity.class, "product_info", info);
        }
    }
}
