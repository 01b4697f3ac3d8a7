// Stand-in for handmark's PullToRefreshBase (com.handmark.pulltorefresh.library.PullToRefreshBase):
// wraps a refreshable view; a pull down at its top or up at its end (a vertical drag of 60 dp, as
// the Mode allows) or setRefreshing() starts a refresh and calls the refresh listener until
// onRefreshComplete(). No pull animation.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean canPullDown() { return this == PULL_FROM_START || this == BOTH; }
        boolean canPullUp() { return this == PULL_FROM_END || this == BOTH; }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    // BOTH, the ptrMode the app's lists with pull-up loading are laid out with (no XML attributes here).
    private Mode mode = Mode.BOTH, currentMode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private float downY;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Shows whether a refresh is going on (e.g. in a header row). */
    protected void onRefreshingChanged(boolean refreshing) {
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        currentMode = mode.canPullDown() || !mode.canPullUp() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
    }

    public final Mode getMode() {
        return mode;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> l) {
        listener = l;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> l) {
        listener2 = l;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        if (!refreshing) startRefresh(currentMode);
    }

    public final void onRefreshComplete() {
        refreshing = false;
        onRefreshingChanged(false);
    }

    private void startRefresh(Mode from) {
        currentMode = from;
        refreshing = true;
        onRefreshingChanged(true);
        if (listener != null) {
            listener.onRefresh(this);
        } else if (listener2 != null) {
            if (from == Mode.PULL_FROM_END) listener2.onPullUpToRefresh(this);
            else listener2.onPullDownToRefresh(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing) {
            float dy = (ev.getY() - downY) / getResources().getDisplayMetrics().density;
            if (dy > 60 && mode.canPullDown() && isReadyForPullStart()) startRefresh(Mode.PULL_FROM_START);
            else if (dy < -60 && mode.canPullUp() && isReadyForPullEnd()) startRefresh(Mode.PULL_FROM_END);
        }
        return super.dispatchTouchEvent(ev);
    }
}
