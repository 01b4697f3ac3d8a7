/*
 * A loading dialog with a text line and a frame animation that outside taps cannot close. show
 * swaps in the load_dialog image and starts its animation, and dismiss stops it if it is running.
 */
package com.tordemex.passager.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordemex.passager.R;

public class DialogLoading extends Dialog{

    private ImageView imageView;
    private AnimationDrawable drawable;
    private TextView tvLoadText;

    public DialogLoading(Context context) {
        super(context,R.style.BottomDialog);
        init();
    }

    private void init(){
        setContentView(R.layout.dialog_load);
        imageView = ((ImageView) this.findViewById(R.id.imgProgress));
        tvLoadText = ((TextView) this.findViewById(R.id.tvLoadText));
        // Only a placeholder; show replaces it with the image's own drawable, and that is the one
        // later stopped.
        drawable = (AnimationDrawable) imageView.getBackground();
        setCanceledOnTouchOutside(false);
    }
    public void setLoadText(String str){
        tvLoadText.setText(str);
    }

    @Override
    public void show() {
        super.show();
        imageView.setImageResource(R.drawable.load_dialog);
        drawable = (AnimationDrawable)imageView.getDrawable();
        if(null!=drawable)
        drawable.start();
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dialog.cancel ends up calling dismiss, so this stop also runs when the dialog is
        // cancelled.
        if(null!=drawable&&drawable.isRunning())
        drawable.stop();
    }
}
