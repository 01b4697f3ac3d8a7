/*
 * A centred confirm dialog with two text lines, an optional title image and two buttons, built
 * from the activity_dialog layout. The public constructors and getInstance inflate the views, wire
 * both buttons and set whether back can cancel. Each show plays a slide-up and fade-in. A click on
 * either button reports OK or CANCEL to the listener from setCustomerListener and then dismisses.
 */
package com.tordemex.passager.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordemex.passager.R;

public class RLConfirmDialog extends Dialog implements android.content.DialogInterface, View.OnClickListener {

    private View mDialogView;

    private TextView tvContext,tvContext2;

    private TextView btnClose, btnOk;

    /**
     * Base animation length in milliseconds: the slide takes 500 and the fade 500 * 3 / 2 = 750.
     */
    private int duration = 500;

    /**
     * Ids passed to onOkClick: OK for the ok button, CANCEL for any other clicked view.
     */
    public static final int CANCEL = 0;
    public static final int OK = 1;

    /**
     * The single-argument constructor keeps this default of true, because field initializers run
     * before init; the three-argument one overwrites it before calling init.
     */
    private boolean isCanCancelByBack = true;

    private ImageView iv_title;

    /**
     * Skips init, so the view fields stay null and no layout or click handling is set up.
     */
    protected RLConfirmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public RLConfirmDialog(Context context) {
        super(context);
        init(context);
    }

    public RLConfirmDialog(Context context, int theme, boolean isCanCancelByBack) {
        super(context, theme);
        this.isCanCancelByBack = isCanCancelByBack;
        init(context);
    }

    public static RLConfirmDialog getInstance(Context context, int theme) {
        return new RLConfirmDialog(context, theme, true);
    }

    public static RLConfirmDialog getInstance(Context context, int theme, boolean isCanCancelByBack) {
        return new RLConfirmDialog(context, theme, isCanCancelByBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Writes back the current attributes unchanged; only the centre gravity alters the window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * 自定义按钮监听器 OnOkClick
     */
    public interface OnOkOrCancelClickListener {
        public void onOkClick(int id);
    }

    /**
     * 自定义监听器
     */
    private OnOkOrCancelClickListener mOkClickListener;

    /**
     * 设置自定义监听
     *
     * @param clickListener
     */
    public void setCustomerListener(OnOkOrCancelClickListener clickListener) {
        this.mOkClickListener = clickListener;
    }

    /***
     * 设置显示内容
     *
     *            对话框上显示的内容
     */
    public void setText(String title,String title2, String ok, String cancel) {
        tvContext.setText(title);
        tvContext2.setText(title2);
        btnClose.setText(cancel);
        btnOk.setText(ok);
    }

    /**
     * Returns the same value it was given, after showing or hiding the title image.
     */
    public boolean isShowIvTitle(boolean isshow) {
        boolean isShow = false;
        if (isshow) {
            iv_title.setVisibility(View.VISIBLE);
            isShow = true;
        } else {
            iv_title.setVisibility(View.GONE);
        }
        return isShow;
    }

    public void setListener() {
        btnClose.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    protected void init(Context context) {
        mDialogView = View.inflate(context, R.layout.activity_dialog, null);
        tvContext = (TextView) mDialogView.findViewById(R.id.text1);
        tvContext2= (TextView) mDialogView.findViewById(R.id.text2);
        iv_title = (ImageView) mDialogView.findViewById(R.id.iv_title);
        btnClose = (TextView) mDialogView.findViewById(R.id.btn1);
        btnOk = (TextView) mDialogView.findViewById(R.id.btn2);

        setContentView(mDialogView);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // A new set is built on every show, so the view starts 300 pixels below its place
                // and fully transparent each time; because both animations start together, the
                // fade ends 250 ms after the slide.
                AnimatorSet mShowAnimationSet = new AnimatorSet();
                // 加了一个Y轴移动的动画效果
                mShowAnimationSet.playTogether(ObjectAnimator.ofFloat(mDialogView, "translationY", new float[]{300.0f, 0.0f}).setDuration((long) duration), ObjectAnimator.ofFloat(mDialogView, "alpha", new float[]{0.0f, 1.0f}).setDuration((long) (duration * 3 / 2)));
                mShowAnimationSet.start();
            }
        });

        // Reads the field after the constructors have set it, so the back key follows the chosen
        // flag.
        setCancelable(isCanCancelByBack);
        setListener();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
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

    @Override
    public void onClick(View v) {
        // Any view other than btnOk counts as cancel. The listener must be set before a click, and
        // the dialog closes after it returns, whichever button was pressed.
        if (v == btnOk)
            mOkClickListener.onOkClick(OK);
        else
            mOkClickListener.onOkClick(CANCEL);
        dismiss();
    }
}
