/*
 * Activity whose only content is an EliteWebView showing a bundled asset page; the file: URL skips
 * the ViseHttp rewrite.
 */
package com.torritix.flyme.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TestWebView extends Activity {

    EliteWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Activity itself is the context, so the bridge's closeEmailWindow and javaCallJs's
        // cast both act on this activity.
        mWebView = new EliteWebView(this);
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mWebView);

        // assets
        mWebView.loadUrl("file:///android_asset/testhtml.html");

    }
}
