package com.torritix.flyme.web.ui;

import android.content.Context;
import android.webkit.WebView;

import com.belrovio.utils.assist.GsonUtil;
import com.torritix.flyme.R;
import com.torritix.flyme.web.EliteWebView;
import com.torritix.flyme.web.entity.HtmlData;
import com.torritix.flyme.web.entity.ReqDialogData;
import com.torritix.flyme.web.entity.RespDialogData;

/**
 * @类名 WebDialogUtil
 */
public class WebDialogUtil {

    /**
     * Name of the page-side function that receives every result, whether a button choice or an
     * error.
     */
    private static final String ON_DIALOG_FUN = "appDialogOnClick";

    /**
     * Get web dialog web dialog.
     *
     * @param context  the context
     * @param data     the data
     * @param mWebView the m web view
     * @return the web dialog
     */
// 初始化dialog
    public WebDialog getWebDialog(Context context, final ReqDialogData data, final WebView mWebView) {
        // Stays null unless the button list holds 1 to 3 entries, so callers must check for null
        // before calling show().
        WebDialog mDialog = null;
        // A null request, a null list and an empty list are all reported as data errors.
        if (data != null && data.getBtnlist() != null && data.getBtnlist().size() > 0) {
            if (data.getBtnlist().size() == 1)// one button
                mDialog = createOneDiolog(context, data, mWebView);
            else if (data.getBtnlist().size() == 2)// two button
                mDialog = createTwoDiolog(context, data, mWebView);
            else if (data.getBtnlist().size() == 3)// three button
                mDialog = createThrDiolog(context,data,mWebView);
            else {
                // More than three buttons cannot be laid out, so the page is told instead.
                callH5Error(context.getString(R.string.btn_length_h5_error), mWebView);
            }
        } else {
            callH5Error(context.getString(R.string.data_h5_error), mWebView);
        }
        // When null is returned, the page has already been notified with state "F".
        return mDialog;
    }

    /**
     * Show string.
     *
     * @param mDialog the m dialog
     * @return the string
     */
    public String show(WebDialog mDialog) {
        // Throws if mDialog is null. The returned JSON only acknowledges that the dialog opened;
        // the tapped button is reported later through appDialogOnClick.
        mDialog.showDialog();
        HtmlData htmlData = new HtmlData();
        // "S" with an empty message marks success, and "F" in callH5Error marks failure.
        htmlData.setState("S");
        htmlData.setMessage("");
        return GsonUtil.gson().toJson(htmlData);

    }

    /**
     * Create one diolog web dialog.
     *
     * @param mContext the m context
     * @param data     the data
     * @param mWebView the m web view
     * @return the web dialog
     */
//    one dialog
    private WebDialog createOneDiolog(Context mContext, final ReqDialogData data, final WebView mWebView) {
        // The title always comes from prompt_title, and the page supplies only the body text and
        // the buttons.
        return new WebDialog.Builder(mContext)
                .setTitle(R.string.prompt_title)
                .setTip(data.getText())
                .setConfirm(data.getBtnlist().get(0).txt)//onclick listener
                .setConfrimListener(new WebDialog.ConfrimListener() {
                    @Override
                    public void confrim() {
                        callH5(0, data, mWebView);
                    }
                })
                .create();
    }

    /**
     * Create two diolog web dialog.
     *
     * @param mContext the m context
     * @param data     the data
     * @param mWebView the m web view
     * @return the web dialog
     */
//    two dialog
    private WebDialog createTwoDiolog(Context mContext, final ReqDialogData data, final WebView mWebView) {

        // Entry 0 becomes the confirm button and entry 1 the cancel button. A null txt on entry 1
        // makes WebDialog pick the single-button layout.
        return new WebDialog.Builder(mContext)
                .setTitle(R.string.prompt_title)
                .setTip(data.getText())
                .setConfirm(data.getBtnlist().get(0).txt)//onclick listener
                .setConfrimListener(new WebDialog.ConfrimListener() {
                    @Override
                    public void confrim() {
                        callH5(0, data, mWebView);
                    }
                }).setCancel(data.getBtnlist().get(1).txt)
                .setCancelListener(new WebDialog.CancelListener() {
                    @Override
                    public void cancel() {
                        callH5(1, data, mWebView);
                    }
                })
                .create();
    }

    /**
     * Entries 0, 1 and 2 map to confirm, cancel and the third text, in that order.
     */
    private  WebDialog createThrDiolog(Context mContext, final ReqDialogData data, final WebView mWebView){
        return new WebDialog.Builder(mContext)
                .setTitle(R.string.prompt_title)
                .setTip(data.getText())
                .setConfirm(data.getBtnlist().get(0).txt)//onclick listener
                .setConfrimListener(new WebDialog.ConfrimListener() {
                    @Override
                    public void confrim() {
                        callH5(0, data, mWebView);
                    }
                }).setCancel(data.getBtnlist().get(1).txt)
                .setCancelListener(new WebDialog.CancelListener() {
                    @Override
                    public void cancel() {
                        callH5(1, data, mWebView);
                    }
                }).seThrTxt(data.getBtnlist().get(2).txt)
                .setThrListener(new WebDialog.ThrListener() {
                    @Override
                    public void thrOnClick() {
                        callH5(2, data, mWebView);
                    }
                }).createThr();
    }



    /**
     * Call h5.
     *
     * @param i        the button index
     * @param data     the data
     * @param mWebView the m web view
     */
    private void callH5(int i, ReqDialogData data, WebView mWebView) {
        // The JSON is placed directly as the call argument, giving appDialogOnClick(<json>). The
        // cast requires the view to be an EliteWebView.
        String json = getJsonText(i, data);
        ((EliteWebView) mWebView).javaCallJs(ON_DIALOG_FUN + "(" + json + ")");
    }

    /**
     * Get json text string.
     *
     * @param i    the button index
     * @param data the data
     * @return the string
     */
    private String getJsonText(int i, ReqDialogData data) {
        // i is the position in btnlist, and callers pass only indices that exist for the dialog
        // they built. The page receives that entry's val, not its txt.
        HtmlData<RespDialogData> htmlData = new HtmlData<>();
        RespDialogData dialogData = new RespDialogData();
        htmlData.setState("S");
        dialogData.setVal(data.getBtnlist().get(i).val);
        htmlData.setData(dialogData);
        return GsonUtil.gson().toJson(htmlData);
    }

    /**
     * Call h5 error.
     *
     * @param text   the text
     * @param webView the m web view
     */
    private void callH5Error(String text, WebView webView) {
        HtmlData<RespDialogData> htmlData = new HtmlData<>();
        // The message is a localized string from resources, so the page sees the text in the app's
        // language.
        htmlData.setState("F");
        htmlData.setMessage(text);
        String json = GsonUtil.gson().toJson(htmlData);
        ((EliteWebView) webView).javaCallJs(ON_DIALOG_FUN + "(" + json + ")");
    }


}
