/*
 * WebView subclass that configures itself in both constructors. Setup applies the settings,
 * exposes JSUtil's bridge object to page scripts as appObj, and installs the chrome client and the
 * page client. loadUrl rewrites http and https addresses through ViseHttp.resolve and passes other
 * schemes through unchanged. Calls from Java into page script go through JSUtil. setSrlRefresh
 * hands a refresh layout to the page client.
 */
package com.torritix.flyme.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belrovio.http.ViseHttp;

/**
 * 封装后的WebView
 */
public class EliteWebView extends WebView {
    public EliteWebView(Context context) {
        super(context);
        init();
    }

    public EliteWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The bridge helper; its getHtmlObject() is the object that page scripts call as appObj.
     */
    JSUtil mJsUtil;
    EliteWebViewClient mWebViewClient;
    WebSettings setting;
    @JavascriptInterface
    private void init() {
        setting = getSetting();

        //JS交互
        mJsUtil = new JSUtil(this);

        //添加监听
        mWebViewClient = new EliteWebViewClient();
        setWebChromeClient(new EliteWebChromeClient() {});
        // Kept in a field so that setSrlRefresh can reach the same client after construction.
        setWebViewClient(mWebViewClient);

        //JS回调
        addJavascriptInterface(mJsUtil.getHtmlObject(),"appObj");

    }
    /** Pages go where every request goes: to the flyme.server setting when it is set (see ViseHttp). */
    @Override
    public void loadUrl(String url) {
        // The "http" prefix also matches https. file: and javascript: URLs pass through untouched,
        // including the javascript: fallback that JSUtil sends through this method on older
        // releases.
        super.loadUrl(url.startsWith("http") ? ViseHttp.resolve(url).toString() : url);
    }

    public void setSrlRefresh(SwipeRefreshLayout srlRefresh){
        mWebViewClient.setSrlRefresh(srlRefresh);
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private WebSettings getSetting(){
        // These are the WebView's own settings, changed in place; the same object is returned and
        // cached in setting.
        WebSettings setting = getSettings();
        setting.setJavaScriptEnabled(true);// 是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞
        setting.setAllowUniversalAccessFromFileURLs(false);// 不允许file URL中的js访问任意来源的内容
        setting.setAppCacheEnabled(true);// 应用可以有缓存
        setting.setDatabaseEnabled(true);// 应用可以有数据库
        setting.setDomStorageEnabled(true);//开启 Dom storage 功能
        setting.setAllowContentAccess(true);//启用或禁止WebView访问内容URL
        setting.setAllowFileAccessFromFileURLs(false);//不允许file URL中的js访问其他file URL
        setting.setLoadWithOverviewMode(true);//使用WebView加载的整个网页的内容,参照电脑的浏览器视图
        setting.setUseWideViewPort(true);//为WebView设置图片合适的大小,与上面这个一起使用效果比较好.
        setting.setSupportZoom(false);//设置WebView是否支持缩放。
        setting.setSupportMultipleWindows(false);//设置WebView是否支持多屏窗口。
        setting.setSaveFormData(true);//设置是否保存表单数据
        setting.setDefaultTextEncodingName("UTF-8");//设置默认的文本编码名称,以便在解码html页面时使用。
        setting.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        setting.setLoadsImagesAutomatically(true);//设置WebView是否加载图片资源
        setting.setMediaPlaybackRequiresUserGesture(true); //媒体播放需要用户手势触发
        // Greater than KITKAT_WATCH means API 21 or later, where mixed-content modes exist.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            //HTTPS页面按兼容模式加载HTTP资源
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Greater than JELLY_BEAN_MR1 means API 18 or later; plugin state is only set on API 17
        // and below.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setting.setNeedInitialFocus(true);
        } else {
            setting.setPluginState(WebSettings.PluginState.ON);//是否加载插件
        }
        return setting;
    }


    /**
     *
     * appNative调用H5
     */
    public void javaCallJs(final String js) {
        // There is no thread hop here, because JSUtil itself posts the script to the view.
        mJsUtil.javaCallJs(js);
    }

    /**
     * getContext() must be an Activity here or the cast throws; the runnable then reaches JSUtil,
     * which posts to the view once more.
     */
    public void javaCallJs(final String js, final ValueCallback<String> vallback) {
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mJsUtil.javaCallJs(js, vallback);
            }
        });

    }

}
