/*
 * Chrome client that logs WebView callbacks under one tag. The window, progress, file-chooser and
 * console callbacks log and then return whatever the default WebChromeClient handling returns. The
 * alert, confirm and prompt callbacks log only the page URL and return false, so the WebView keeps
 * its default handling of JS dialogs.
 */
package com.torritix.flyme.web;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class EliteWebChromeClient extends WebChromeClient {

    private static final String TAG = "EliteWebChromeClient";

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        Log.d(TAG,"初始化窗口,onCloseWindow---resultMsg="+resultMsg.toString());
        // The base implementation returns false, so no child window is opened for the page.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onCloseWindow(WebView window) {
        Log.d(TAG,"关闭窗口,onCloseWindow---windowID="+window.getId());
        super.onCloseWindow(window);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        //js 弹窗 alert
        //{加载的 url},弹窗的 message,处理结果
        Log.d(TAG,"onJsAlert---url="+url);
        // Returning false leaves the WebView to show its own alert and settle result; returning
        // true would oblige this method to call result.confirm() or cancel().
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        //js 弹窗 confirm
        //{加载的 url},弹窗的 message,处理结果
        Log.d(TAG,"onJsConfirm---url="+url);
        // As with alerts, false hands the confirm box and its JsResult back to the WebView's
        // default handling.
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        //JS 输入框
        Log.d(TAG,"onJsPrompt---url="+url);
        // False keeps the default prompt, which fills JsPromptResult from the user's input or
        // defaultValue.
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        //获取加载进度newProgress
        Log.d(TAG,"onProgressChanged---newProgress="+newProgress);
        // newProgress runs from 0 to 100 while a page loads.
        super.onProgressChanged(view, newProgress);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        //进行文件选择
        Log.d(TAG,"onShowFileChooser---filePathCallback="+filePathCallback.toString()+",fileChooserParams="+fileChooserParams.toString());
        // The base method returns false, so this client shows no chooser of its own for file
        // inputs.
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        //JS打印
        Log.d(TAG,"onConsoleMessage---打印js信息="+consoleMessage.message().toString());
        // The base return value lets the message also pass through the WebView's default console
        // handling.
        return super.onConsoleMessage(consoleMessage);
    }
}
