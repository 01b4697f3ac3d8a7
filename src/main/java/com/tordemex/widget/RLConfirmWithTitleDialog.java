/*
 * Shows a full-screen confirmation dialog inflated from R.layout.dialog_new, with an icon, a
 * title, a message and OK and cancel buttons, that slides up and fades in when shown. init wires
 * the views, the button clicks and the show animation, and the text setters then fill the views.
 * Constant.is_comfirm_dialog_show is set on show and cleared on cancel or on any button tap. A tap
 * reports OK or CANCEL to the listener and, on cancel, also sets GlobalShare.stateshare.
 */
package com.tordemex.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordemex.GlobalShare;
import com.tordemex.passager.R;
import com.tordemex.util.Constant;

public class RLConfirmWithTitleDialog extends Dialog implements
        View.OnClickListener, DialogInterface {
    /**
     * Slide length in milliseconds; the fade runs 1.5 times as long.
     */
    private int duration = 500;
    /**
     * Applied by init through setCancelable; false keeps the back key from closing the dialog.
     */
    private boolean isCanCancelByBack = true;

    public static final int CANCEL = 0;
    public static final int OK = 1;
    private TextView tvTitle;
    private TextView tvContext;
    private TextView btnClose;
    private TextView btnOk;
    private View mDialogView;
    private OnOkOrOnCancelClickListener mOkClickListener;
    private ImageView ivIcon;


    public RLConfirmWithTitleDialog(Context context) {
        super(context);
        init(context);
    }

    /**
     * The flag is stored before init runs because init applies it.
     */
    public RLConfirmWithTitleDialog(Context context, int theme, boolean isCanCancelByBack) {
        super(context, theme);
        this.isCanCancelByBack = isCanCancelByBack;
        init(context);
    }

    /**
     * Unlike the other constructors, this one does not call init, so the view fields stay null and
     * the setters and the button wiring cannot be used.
     */
    protected RLConfirmWithTitleDialog(Context context, boolean cancelable,
                                       OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static RLConfirmWithTitleDialog getInstance(Context context, int theme) {
        return new RLConfirmWithTitleDialog(context, theme, true);
    }

    public static RLConfirmWithTitleDialog getInstance(Context context, int theme, boolean isCanCancelByBack) {
        return new RLConfirmWithTitleDialog(context, theme, isCanCancelByBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stretches the window to the full screen in both directions.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    public void setCustomerListener(OnOkOrOnCancelClickListener clickListener) {
        this.mOkClickListener = clickListener;

    }

    public void setText(String Context, String OkText, String CancelText) {
        tvContext.setText(Context);
        btnClose.setText(CancelText);
        btnOk.setText(OkText);

    }

    public void setText(String title, String Context, String OkText, String CancelText) {
        tvTitle.setText(title);
        tvContext.setText(Context);
        btnClose.setText(CancelText);
        btnOk.setText(OkText);

    }

    /**
     * Both buttons go to onClick, which tells them apart by identity.
     */
    public void setListener() {
        btnClose.setOnClickListener(this);
        btnOk.setOnClickListener(this);

    }

    protected void init(Context context) {
        mDialogView = View.inflate(context, R.layout.dialog_new, null);
        ivIcon = (ImageView) mDialogView.findViewById(R.id.iv_icon);
        tvTitle = (TextView) mDialogView.findViewById(R.id.dialog_title);
        tvContext = (TextView) mDialogView.findViewById(R.id.dialog_context);
        btnClose = (TextView) mDialogView.findViewById(R.id.dialog_close);
        btnOk = (TextView) mDialogView.findViewById(R.id.dialog_ok);
        ivIcon.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);

        setContentView(mDialogView);
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                AnimatorSet mShowAnimationSet = new AnimatorSet();
                // With duration 500, the view slides up 300 pixels over 500 ms while its alpha
                // goes from 0 to 1 over 750 ms.
                mShowAnimationSet.playTogether(
                        ObjectAnimator.ofFloat(mDialogView, "translationY",
                                300.f, 0.f).setDuration(duration),
                        ObjectAnimator.ofFloat(mDialogView, "alpha", 0f, 1f)
                                .setDuration(duration * 3 / 2));
                mShowAnimationSet.start();

            }
        });

        setCancelable(isCanCancelByBack);// 设置是否可相应返回键
        setListener();
    }

    @Override
    public void show() {
        super.show();
        // Lets other code see that this dialog is on screen; cancel and onClick clear the flag.
        Constant.is_comfirm_dialog_show = true;
    }

    @Override
    public void cancel() {
        super.cancel();
        Constant.is_comfirm_dialog_show = false;
    }

    public void setTitle(String text) {
        tvTitle.setText(text.toString());

    }

    public void setContext(String text) {
        tvContext.setText(text.toString());

    }

    public void setBtnClose(String text) {
        btnClose.setText(text.toString());

    }

    public void setBtnOk(String text) {
        btnOk.setText(text.toString());

    }

    /**
     * setCustomerListener must be called before a button is tapped, and the flag is cleared before
     * the callback runs. Any view other than btnOk counts as cancel.
     */
    @Override
    public void onClick(View v) {

        Constant.is_comfirm_dialog_show = false;
        if (v == btnOk)
            mOkClickListener.onOkClick(OK);
        else {
            mOkClickListener.onOkClick(CANCEL);
            GlobalShare.stateshare = true;
        }
        dismiss();

    }

    /**
     * ischange receives OK (1) or CANCEL (0).
     */
    public interface OnOkOrOnCancelClickListener {
        public void onOkClick(int ischange);
    }


}
