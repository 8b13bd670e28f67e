/*
 * Builds a custom-laid-out AlertDialog with one, two or three buttons, extending
 * AlertDialog.Builder so it can call setView and create on itself. The nested Builder collects
 * texts, an optional confirm-button background and listeners, then create or createThr passes them
 * to a private constructor that picks the layout. Each create method inflates its layout, fills
 * the texts, makes every button dismiss the dialog before calling its optional listener, and
 * finally stores the built AlertDialog in mDialog. showDialog only works after one of those create
 * methods has filled mDialog.
 */
package com.torritix.flyme.web.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrovio.utils.view.ViewUtil;
import com.torritix.flyme.R;

/**
 * @类名 WebDialog
 * @描述 关于原生dialog的封装
 */
public class WebDialog extends AlertDialog.Builder {

    /**
     * Assigned as the last step of each create method and read by every click handler at click
     * time, so calling a create method again replaces the dialog that all later clicks dismiss.
     */
    private AlertDialog mDialog;

    private WebDialog(@NonNull Context context) {
        super(context);
    }

    private WebDialog(Context context, String head,
                      String tip, String confrim,
                      String cancel, ConfrimListener listener,
                      CancelListener cancelListener, int id) {
        super(context);
        // A null cancel text selects the single-button finish layout, and that path drops both the
        // cancel listener and the confirm background id. For example, a Builder given only a
        // title, tip and confirm text and then create() ends up here with one button.
        if (null != cancel) {
            createTip(context, head, tip, confrim, cancel, listener, cancelListener, id);
        } else {
            createFinishTip(context, head, tip, confrim, listener);
        }
    }

    private WebDialog(Context context, String head,
                      String tip, String confrim,
                      String cancel, String mThrText, ConfrimListener listener,
                      CancelListener cancelListener, ThrListener mThrListener, int id) {
        super(context);
        // Always builds the three-button layout, whatever texts are null.
        createThrTip(context, head, tip, confrim, cancel, mThrText, listener, cancelListener, mThrListener, id);
    }

    /**
     * Initialize the data dialog 正常提示框
     *
     * @param context
     * @param head
     * @param tip
     * @param confrim
     * @param cancel
     * @param confrimListener
     * @param cancelListener
     * @param id
     */
    public void createTip(Context context, String head, String tip,
                          String confrim, String cancel,
                          final ConfrimListener confrimListener,
                          final CancelListener cancelListener,
                          int id) {
        View view = ViewUtil.layoutToView(context, R.layout.dialog_commom_tip);
        final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        Button mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_confrim = (Button) view.findViewById(R.id.btn_confrim);
        tv_title.setText(head);
        tv_tip.setText(tip);
        mBtnCancel.setText(cancel);
        btn_confrim.setText(confrim);
        // Zero means no custom background; Builder.mDrawableId stays 0 unless setConfirmBg is
        // called, so the layout's own background is kept.
        if (id != 0) {
            btn_confrim.setBackground(context.getResources().getDrawable(id));
        }
        btn_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the listener runs, so a listener that opens another
                // dialog does not stack it over this one.
                mDialog.dismiss();
                if (null != confrimListener) {
                    confrimListener.confrim();
                }
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                if (null != cancelListener) {
                    cancelListener.cancel();
                }
            }
        });
        // setView and create are the inherited AlertDialog.Builder methods, so the result is a
        // plain AlertDialog showing the inflated view.
        mDialog = setView(view).create();
    }

    /**
     * Initialize the data dialog 三按钮提示框
     *
     * @param context
     * @param head
     * @param tip
     * @param confrim
     * @param cancel
     * @param thrText
     * @param confrimListener
     * @param cancelListener
     * @param thrListener
     * @param id
     */
    public void createThrTip(Context context, String head, String tip,
                             String confrim, String cancel, String thrText,
                             final ConfrimListener confrimListener,
                             final CancelListener cancelListener,
                             final ThrListener thrListener,
                             int id) {
        View view = ViewUtil.layoutToView(context, R.layout.dialog_commom_thr_tip);
        final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        Button mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btn_confrim = (Button) view.findViewById(R.id.btn_confrim);
        // The third button exists only in the three-button layout; the two-button layout has no
        // btn_thr.
        Button mBtnThr = (Button) view.findViewById(R.id.btn_thr);
        tv_title.setText(head);
        tv_tip.setText(tip);
        mBtnCancel.setText(cancel);
        btn_confrim.setText(confrim);
        mBtnThr.setText(thrText);

        // Only the confirm button takes the custom background; cancel and the third button keep
        // their layout styling.
        if (id != 0) {
            btn_confrim.setBackground(context.getResources().getDrawable(id));
        }
        btn_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                if (null != confrimListener) {
                    confrimListener.confrim();
                }
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                if (null != cancelListener) {
                    cancelListener.cancel();
                }
            }
        });

        mBtnThr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same dismiss-then-callback order as the other two buttons; a null thrListener
                // makes this button a plain close button.
                mDialog.dismiss();
                if (null != thrListener) {
                    thrListener.thrOnClick();
                }
            }
        });
        // Until this line runs, mDialog is unset, so showDialog must not run before this method
        // returns.
        mDialog = setView(view).create();
    }

    /**
     * Initialize the data dialog 完成
     *
     * @param context
     * @param head
     * @param tip
     * @param confrim
     * @param confrimListener
     */
    public void createFinishTip(Context context, String head,
                                String tip, String confrim, final ConfrimListener confrimListener) {
        View view = ViewUtil.layoutToView(context, R.layout.dialog_commom_finish_tip);
        final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_tip = (TextView) view.findViewById(R.id.tv_tip);
        Button btn_confrim = (Button) view.findViewById(R.id.btn_confrim);
        // TextUtils.isEmpty is true for both null and "", so either hides the title row entirely.
        // createTip instead sets the text as given, leaving an empty title row.
        if (TextUtils.isEmpty(head)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(head);
        }
        tv_tip.setText(tip);
        btn_confrim.setText(confrim);
        btn_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                if (null != confrimListener) {
                    confrimListener.confrim();
                }
            }
        });
        // This layout has no cancel button, so no cancel listener is wired and the only way out by
        // button is confirm.
        mDialog = setView(view).create();
    }

    /**
     * show the dialog
     */
    public void showDialog() {
        // Requires a prior create method call. Every public path through Builder.create or
        // createThr runs one, but the private one-argument constructor does not.
        mDialog.show();
    }

    /**
     * The type Builder.
     */
    public static class Builder {


        /**
         * Needed only to resolve string resource ids in the int overloads; the same context is
         * handed to the dialog.
         */
        private Context mContext;
        private String mTitle;
        private String mCancel;
        private String mConfirm;
        private String mTip;
        private String mThrtext;

        /**
         * Stays 0 unless setConfirmBg is called, and 0 is the value the create methods treat as no
         * background.
         */
        private int mDrawableId;

        // Event listeners
        private ConfrimListener mConfrimListener;
        /**
         * Listeners left null are skipped on click, so the button still dismisses the dialog
         * without any callback.
         */
        private CancelListener mCancelListener;
        private ThrListener mThrListener;


        /**
         * Instantiates a new Builder.
         *
         * @param context the context
         */
        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Sets title.
         *
         * @param id the id
         * @return the builder
         */
        public Builder setTitle(int id) {
            // Resolves the id at call time and delegates to the String overload, so whichever
            // setTitle call comes last wins.
            return setTitle(mContext.getString(id));
        }

        /**
         * Sets title.
         *
         * @param title the title
         * @return the builder
         */
        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }


        /**
         * Sets Tip.
         *
         * @param id the id
         * @return the builder
         */
        public Builder setTip(int id) {
            // Resolved immediately like the title, so a later setTip(String) overrides it.
            return setTip(mContext.getString(id));
        }

        /**
         * Sets Tip.
         *
         * @param Tip the tip
         * @return the builder
         */
        public Builder setTip(String Tip) {
            mTip = Tip;
            return this;
        }


        /**
         * Sets confirm.
         *
         * @param id the id
         * @return the builder
         */
        public Builder setConfirm(int id) {
            // The confirm text is always shown, in every layout.
            return setConfirm(mContext.getString(id));
        }

        /**
         * Sets confirm.
         *
         * @param confirm the confirm
         * @return the builder
         */
        public Builder setConfirm(String confirm) {
            mConfirm = confirm;
            return this;
        }

        /**
         * Sets cancel.
         *
         * @param id the id
         * @return the builder
         */
        public Builder setCancel(int id) {
            // Whether cancel text is set decides the layout in create(): any non-null string, even
            // "", gives two buttons.
            return setCancel(mContext.getString(id));
        }

        /**
         * Sets cancel.
         *
         * @param cancel the cancel
         * @return the builder
         */
        public Builder setCancel(String cancel) {
            mCancel = cancel;
            return this;
        }

        /**
         * Only createThr reads this text; create() ignores it.
         */
        public Builder seThrTxt(int thrTextId) {
            return seThrTxt(mContext.getString(thrTextId));
        }

        public Builder seThrTxt(String mThrtext) {
            this.mThrtext = mThrtext;
            return this;
        }

        /**
         * Sets confirm bg.
         *
         * @param drawableId the drawable id
         * @return the builder
         */
        public Builder setConfirmBg(int drawableId) {
            // Applied in the one- and three-button layouts, and in the two-button one only when
            // cancel text is set; the finish layout never receives it.
            mDrawableId = drawableId;
            return this;
        }

        /**
         * Sets confirm listener.
         *
         * @param confrimListener the confrim listener
         * @return the builder
         */
        public Builder setConfrimListener(ConfrimListener confrimListener) {
            // Runs after the dialog is dismissed by the confirm button.
            mConfrimListener = confrimListener;
            return this;
        }

        /**
         * Sets cancel listener.
         *
         * @param cancelListener the cancel listener
         * @return the builder
         */
        public Builder setCancelListener(CancelListener cancelListener) {
            // Used only when cancel text is also set or createThr is called; otherwise it is never
            // passed to a button.
            mCancelListener = cancelListener;
            return this;
        }

        /**
         * Only createThr forwards this listener; create() leaves it unused.
         */
        public Builder setThrListener(ThrListener mThrListener) {
            this.mThrListener = mThrListener;
            return this;
        }

        /**
         * Create web dialog.
         *
         * @return the web dialog
         */
        public WebDialog create() {
            // Passes mCancel straight through, so the constructor's null check picks the layout.
            // For example, setCancel("No") gives two buttons, and no setCancel call gives the
            // one-button finish layout. mThrtext and mThrListener are not passed here.
            return new WebDialog(mContext, mTitle, mTip, mConfirm, mCancel, mConfrimListener, mCancelListener, mDrawableId);
        }

        public WebDialog createThr() {
            // Forwards every collected field, including the third text and listener, and always
            // yields the three-button layout.
            return new WebDialog(mContext, mTitle, mTip, mConfirm, mCancel, mThrtext, mConfrimListener, mCancelListener, mThrListener, mDrawableId);
        }

    }

    /**
     * The interface Confrim listener.
     */
    public interface ConfrimListener {
        // OK 回调
        public void confrim();
    }

    /**
     * The interface Cancel listener.
     */
    public interface CancelListener {
        // 取消回调
        public void cancel();
    }

    /**
     * The interface Thr listener.
     */
    public interface ThrListener {
        // 按钮三回调
        public void thrOnClick();
    }
}
