// Stand-in for zcw's ToggleButton (com.zcw.togglebutton.ToggleButton): an on/off switch drawn as a
// green (on) or grey (off) track with a white knob; a click toggles it and tells OnToggleChanged,
// setToggleOn()/setToggleOff() set it without telling.
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private boolean toggleOn;
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> toggle());
    }

    public void toggle() {
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) listener.onToggle(toggleOn);
    }

    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setOnToggleChanged(OnToggleChanged l) {
        listener = l;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), r = h / 2;
        paint.setColor(toggleOn ? 0xff4ebb7f : 0xffdadbda);
        canvas.drawRoundRect(0, 0, getWidth(), h, r, r, paint);
        paint.setColor(0xffffffff);
        canvas.drawCircle(toggleOn ? getWidth() - r : r, r, r - 2, paint);
    }
}
