/*
 * Builds and shows an alert dialog from a custom layout, with either one button or two. The nested
 * Builder collects texts, a confirm-button background and listeners. Its create() passes them to
 * the private constructor, which picks the two-button layout when a cancel text was set and the
 * single-button layout otherwise. Each create method inflates its layout, fills the views and
 * wires click handlers that dismiss the dialog before calling the listener. It then stores the
 * built AlertDialog in mDialog. showDialog() must run only after one of those methods, since it
 * just shows mDialog.
 */
package com.torritix.flyme.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrovio.utils.view.ViewUtil;
import com.torritix.flyme.R;

/*
 * ClassName:    CommonDialog
 * Description:    通用提示框
 */
public class CommonDialog extends AlertDialog.Builder {

    /**
     * Set by createTip or createFinishTip; the click handlers and showDialog read it, so it stays
     * null until one of those methods has run.
     */
    private AlertDialog mDialog;

    private CommonDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The cancel text alone picks the layout. For example, a Builder never given setCancel leaves
     * mCancel null, which produces the single-button dialog and ignores cancelListener and
     * drawableId.
     */
    private CommonDialog(Context context,String title,String tip,String confrim,String cancel,ConfrimListener confrimListener,CancelListener cancelListener,int drawableId){
        super(context);
        if(cancel != null){
            createTip(context, title, tip, confrim, cancel, confrimListener, cancelListener, drawableId);
        }else {
            createFinishTip(context, title, tip, confrim, confrimListener);
        }
    }

    public void createTip(Context context,String head,String tip,String confrim,String cancel,ConfrimListener confrimListener,CancelListener cancelListener,int drawableId){
        View view = ViewUtil.layoutToView(context, R.layout.dialog_commom_tip);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnConfrim = (Button) view.findViewById(R.id.btn_confrim);

        tvTitle.setText(head);
        tvTip.setText(tip);
        btnCancel.setText(cancel);
        btnConfrim.setText(confrim);

        // Zero means no background was chosen, because Builder's mDrawableId stays 0 unless
        // setConfirmBg was called.
        if (drawableId != 0 ){
            btnConfrim.setBackground(context.getResources().getDrawable(drawableId));
        }

        btnConfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs; with a null listener the click
                // only closes the dialog.
                mDialog.dismiss();

                if(confrimListener != null){
                    confrimListener.confrim();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if(cancelListener != null){
                    cancelListener.cancel();
                }
            }
        });

        // setView and create are the inherited AlertDialog.Builder calls on this object; the
        // result is kept so the handlers and showDialog can reach it.
        mDialog = setView(view).create();
    }

    public void createFinishTip(Context context,String head,String tip,String confrim,ConfrimListener confrimListener){
        View view = ViewUtil.layoutToView(context, R.layout.dialog_commom_finish_tip);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
        Button btnConfrim = (Button) view.findViewById(R.id.btn_confrim);

        // A null or empty title hides the title view rather than leaving a blank row; createTip
        // has no such check and sets the title as given.
        if (TextUtils.isEmpty(head)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(head);
        }
        tvTip.setText(tip);
        btnConfrim.setText(confrim);


        btnConfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                if(confrimListener != null){
                    confrimListener.confrim();
                }
            }
        });

        mDialog = setView(view).create();
    }

    public void showDialog(){
        mDialog.show();
    }

    /**
     * Every field is optional and defaults to null or 0; a missing cancel text later selects the
     * single-button dialog.
     */
    public static class Builder{

        private Context mContext;
        private String  mTitle;
        private String  mTip;
        private String  mConfirm;
        private String  mCancel;
        private int     mDrawableId;
        private ConfrimListener mConfrimListener;
        private CancelListener  mCancelListener;

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * The resource-id overloads resolve text through mContext right away and store the
         * resulting string.
         */
        public Builder setTitle(int titleId) {
            return setTitle(mContext.getString(titleId));
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setTip(int tipId) {
            return setTip(mContext.getString(tipId));
        }

        public Builder setTip(String tip) {
            this.mTip = tip;
            return this;
        }


        public Builder setConfirm(int confirmId) {
            return setConfirm(mContext.getString(confirmId));
        }

        public Builder setConfirm(String confirm) {
            this.mConfirm = confirm;
            return this;
        }

        public Builder setCancel(int cancelId) {
            return setCancel(mContext.getString(cancelId));
        }

        public Builder setCancel(String cancel) {
            this.mCancel = cancel;
            return this;
        }

        public Builder setConfirmBg(int drawableId){
            this.mDrawableId = drawableId;
            return this;
        }

        public Builder setConfrimListener(ConfrimListener confrimListener) {
            this.mConfrimListener = confrimListener;
            return this;
        }

        public Builder setCancelListener(CancelListener cancelListener) {
            this.mCancelListener = cancelListener;
            return this;
        }


        /**
         * Each call builds a new CommonDialog, and with it a new AlertDialog, from the current
         * fields; call showDialog on the result to display it.
         */
        public CommonDialog create() {

            return new CommonDialog(mContext,mTitle,mTip,mConfirm,mCancel,mConfrimListener,mCancelListener,mDrawableId);
        }

    }

    public interface ConfrimListener{
        void confrim();
    }

    public interface CancelListener{
        void cancel();
    }

}
