/*
 * A two-button notice dialog that neither the back key nor outside taps can close. Title and
 * message are applied once, from the constructor. The left button cancels the dialog. The right
 * button only forwards to the listener registered with setOnRightBtnClickListener and leaves the
 * dialog open for that code to close.
 */
package com.tordemex.passager.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tordemex.passager.R;

public class DialogNotice extends Dialog implements View.OnClickListener{
    private TextView tvDialogTitle,tvDialogNotice;
    private Button btnDialogLeft,btnDialogRight;
    private String dialogTitle,dialogNotice;
    private OnRightBtnClickListener listener;

    /**
     * Leaves title and message null, so the layout's own texts stay shown.
     */
    public DialogNotice(Context context) {
        super(context, R.style.BottomDialog);
        initView();
    }

    public DialogNotice(Context context, String dialogTitle, String dialogNotice) {
        super(context, R.style.BottomDialog);
        this.dialogTitle=dialogTitle;
        this.dialogNotice=dialogNotice;
        initView();
    }

    private void initView(){
        setContentView(R.layout.dialog_notice);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvDialogTitle = ((TextView) this.findViewById(R.id.tvDialogTitle));
        tvDialogNotice = ((TextView) this.findViewById(R.id.tvDialogNotice));
        btnDialogLeft = ((Button) this.findViewById(R.id.btnDialogLeft));
        btnDialogRight = ((Button) this.findViewById(R.id.btnDialogRight));
        btnDialogLeft.setOnClickListener(this);
        btnDialogRight.setOnClickListener(this);
        // Null or empty strings are skipped, so the layout's default text is kept instead of being
        // blanked.
        if(!TextUtils.isEmpty(dialogTitle))tvDialogTitle.setText(dialogTitle);
        if(!TextUtils.isEmpty(dialogNotice))tvDialogNotice.setText(dialogNotice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnDialogLeft:
                cancel();
                break;
            case R.id.btnDialogRight:
                // With no listener set, the right button does nothing, and since back cannot
                // cancel the dialog, the left button is then the only way to close it.
                if(listener!=null) {
                    listener.onRightBtnClick();
                }
                break;
        }
    }

    public interface OnRightBtnClickListener{
        public void onRightBtnClick();
    }

    public void setOnRightBtnClickListener(OnRightBtnClickListener listener){
        this.listener=listener;
    }
}
