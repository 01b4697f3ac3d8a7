// Stand-in for handmark's PullToRefreshBase (com.handmark.pulltorefresh.library.PullToRefreshBase):
// wraps a refreshable view; a pull down at its top or up at its end (a vertical drag of 60 dp; both,
// the ptrMode the app's lists with pull-up loading are laid out with) starts a refresh and calls the
// refresh listener until onRefreshComplete(). No pull animation.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private boolean refreshing;
    private float downY;
    private OnRefreshListener2<T> listener2;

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

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> l) {
        listener2 = l;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        onRefreshingChanged(false);
    }

    private void startRefresh(boolean fromEnd) {
        refreshing = true;
        onRefreshingChanged(true);
        if (listener2 != null) {
            if (fromEnd) listener2.onPullUpToRefresh(this);
            else listener2.onPullDownToRefresh(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing) {
            float dy = (ev.getY() - downY) / getResources().getDisplayMetrics().density;
            if (dy > 60 && isReadyForPullStart()) startRefresh(false);
            else if (dy < -60 && isReadyForPullEnd()) startRefresh(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
