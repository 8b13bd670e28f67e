/*
 * Two-way bridge between Java and the script of one WebView. javaCallJs posts script to the view's
 * thread. On API 21 and later it evaluates the script with an optional result callback; on older
 * releases it loads it as a javascript: URL, which returns no result. getHtmlObject returns an
 * anonymous object whose @JavascriptInterface methods the page calls. Its string-returning methods
 * answer with a Gson-serialized HtmlData whose state is "S" or "F".
 */
package com.torritix.flyme.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.belrovio.utils.assist.GsonUtil;
import com.belrovio.utils.view.ToastUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.utils.StringUtil;
import com.torritix.flyme.web.entity.HtmlData;
import com.torritix.flyme.web.entity.ReqDialogData;
import com.torritix.flyme.web.entity.RespDialogData;
import com.torritix.flyme.web.ui.OrdersPayActivity;
import com.torritix.flyme.web.ui.WebDialog;
import com.torritix.flyme.web.ui.WebDialogUtil;

import org.json.JSONObject;

/*
 * ClassName:    JSUtil
 * Description:   JS交互
 */
public class JSUtil {

    /**
     * The view the scripts run in; its context is also used to finish the activity, read strings
     * and start activities.
     */
    WebView mWebView;

    public JSUtil(WebView mWebView) {
        this.mWebView = mWebView;
    }

    public void javaCallJs(final String js) {
        // A null callback means the script's result is discarded.
        javaCallJs(js, null);
    }

    @SuppressLint("NewApi")
    public void javaCallJs(final String js, final ValueCallback<String> vallback) {
        // Posting to the view lets callers on any thread, including JS bridge threads, use this
        // method.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Below API 21 the script goes through loadUrl, so vallback is never called.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                    mWebView.evaluateJavascript("javascript:" + js, vallback);
                } else {
                    mWebView.loadUrl("javascript:" + js);
                }
            }
        });
    }

    // 状态标志
    public static final String SHOW_ERROR   = "F" ;
    /**
     * State codes written into the HtmlData replies: "F" marks failure and "S" marks success.
     */
    public static final String SHOW_SUCCESS = "S" ;

    /** JS调用该类方法，
     * void closeEmailWindow();
     * String showToast(String text);
     * String showDialog(String text);
     * String pay(String text);
     */
    public Object getHtmlObject() {
        // Only methods marked @JavascriptInterface can be reached from page script on API 17 and
        // later.
        Object appObj = new Object() {

            //关闭当前页面所在的Activity
            @JavascriptInterface
            public void closeEmailWindow(){
                Log.d("TAG","---------------closeEmailWindow");
                // When the context is not an Activity, the call does nothing.
                if (mWebView.getContext() instanceof Activity){
                    ((Activity)mWebView.getContext()).finish();
                }
            }


            //JS-Android 简单Toast
            @JavascriptInterface
            public String showToast(String text) {
                HtmlData<RespDialogData> req = new HtmlData<>();
                try {
                    // Input that StringUtil.isNull rejects gets an "F" reply and no toast.
                    if (StringUtil.isNull(text)){
                        req.setState(SHOW_ERROR);
                        return GsonUtil.gson().toJson(req);
                    }
                    // Expects a JSON object such as {"msg":"Saved"}, which shows the toast "Saved"
                    // and replies "S". A missing msg key shows an empty toast, and text that does
                    // not parse ends in the catch with "F".
                    JSONObject jsonObject = new JSONObject(text);
                    String t = "";
                    if (jsonObject.has("msg")){
                        t = jsonObject.getString("msg");
                    }
                    ToastUtil.show(t);
                    req.setState(SHOW_SUCCESS);
                }catch (Exception e){
                    req.setState(SHOW_ERROR);
                }
                return GsonUtil.gson().toJson(req);
            }


            //JS-Android 灵活Dialog
            @JavascriptInterface
            public String showDialog(String text){
                HtmlData<RespDialogData> req = new HtmlData<>();
                try {
                    if (StringUtil.isNull(text)){
                        req.setState(SHOW_ERROR);
                        // Unlike showToast and pay, the error replies here carry the data_h5_error
                        // string as the message.
                        req.setMessage(mWebView.getContext().getString(R.string.data_h5_error));
                        return GsonUtil.gson().toJson(req);
                    }

                    WebDialogUtil util = new WebDialogUtil();
                    // Gson maps the page's JSON text into ReqDialogData, and WebDialogUtil builds
                    // the dialog from that.
                    ReqDialogData data = GsonUtil.gson().fromJson(text,ReqDialogData.class);

                    WebDialog dialog = util.getWebDialog(mWebView.getContext(),data,mWebView);
                    // A null dialog falls through to the final return, which replies with req
                    // without setting any state.
                    if (dialog!=null){
                        // On this path the reply comes from util.show rather than from req.
                        return util.show(dialog);//这里面会有返回数据
                    }

                }catch (Exception e){
                    req.setState(SHOW_ERROR);
                    req.setMessage(mWebView.getContext().getString(R.string.data_h5_error));
                }

                return GsonUtil.gson().toJson(req);
            }


            //JS-Android 拉起支付
            @JavascriptInterface
            public String pay(String text){
                HtmlData<RespDialogData> req = new HtmlData<>();
                try {
                    if (StringUtil.isNull(text)){
                        req.setState(SHOW_ERROR);
                        return GsonUtil.gson().toJson(req);
                    }
                    Intent i = new Intent();
                    // The raw text from the page is handed on unparsed under this extra key.
                    i.putExtra("PROUUCT_INFO",text);
                    i.setClass(mWebView.getContext(), OrdersPayActivity.class);
                    mWebView.getContext().startActivity(i);
                    // "S" means only that the activity start was requested; any exception from
                    // startActivity is caught and turns into "F".
                    req.setState(SHOW_SUCCESS);

                }catch (Exception e){
                    req.setState(SHOW_ERROR);
                }
                return GsonUtil.gson().toJson(req);
            }

        };
        return appObj;
    }

}
