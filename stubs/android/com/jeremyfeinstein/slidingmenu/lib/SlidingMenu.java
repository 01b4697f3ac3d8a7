// Stand-in for jfeinstein's SlidingMenu (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu): a frame
// holding the activity's content and a menu view over it (its width less the behind offset) that
// showMenu() shows at once, calling the open listeners.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0, RIGHT = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_WINDOW = 0, SLIDING_CONTENT = 1;

    public interface OnOpenListener { void onOpen(); }
    public interface OnOpenedListener { void onOpened(); }
    public interface OnCloseListener { void onClose(); }
    public interface OnClosedListener { void onClosed(); }

    private View menu;
    private int mode = LEFT, behindOffset;
    private OnOpenListener onOpen;
    private OnOpenedListener onOpened;

    public SlidingMenu(Context context) {
        super(context);
    }

    /** Puts this view between the activity and its content (SLIDING_CONTENT) or its whole window. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = slideStyle == SLIDING_WINDOW ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        View content = parent.getChildAt(0);
        if (content != null) {
            parent.removeView(content);
            addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        parent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
    }

    public void setMenu(View v) {
        if (menu != null) removeView(menu);
        menu = v;
        menu.setVisibility(GONE);
        addView(menu, menuParams());
    }

    public View getMenu() {
        return menu;
    }

    private LayoutParams menuParams() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (mode == RIGHT) lp.leftMargin = behindOffset; else lp.rightMargin = behindOffset;
        return lp;
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (menu != null) menu.setLayoutParams(menuParams());
    }

    public void setBehindOffset(int px) {
        behindOffset = px;
        if (menu != null) menu.setLayoutParams(menuParams());
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    /**
     * This is ignored and no touch ever slides the menu here; the library uses the mode to choose
     * which touches open it.
     */
    public void setTouchModeAbove(int mode) {
    }

    /**
     * The shadow and fade settings are dropped, so nothing is drawn beside the menu.
     */
    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setFadeDegree(float f) {
    }

    public void showMenu() {
        if (menu == null || menu.getVisibility() == VISIBLE) return;
        if (onOpen != null) onOpen.onOpen();
        menu.setVisibility(VISIBLE);
        if (onOpened != null) onOpened.onOpened();
    }

    public void setOnOpenListener(OnOpenListener l) { onOpen = l; }
    public void setOnOpenedListener(OnOpenedListener l) { onOpened = l; }
    /**
     * Both close listeners are dropped, and no method here closes the menu; the library calls them
     * when the menu closes.
     */
    public void setOnCloseListener(OnCloseListener l) {}
    public void setOnClosedListener(OnClosedListener l) {}
}
