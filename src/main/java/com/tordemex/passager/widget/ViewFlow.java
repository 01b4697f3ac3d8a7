/*
 * A one-page-at-a-time AdapterView. setSelection swaps the single child for a freshly created
 * view, and the indicator and the autoFlow timer go through it too. Swipes and the timer move by
 * one position and are ignored past either end. The indicator reads the real page count from
 * mSideBuffer, not from the adapter.
 */
package com.tordemex.passager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 横向翻页的轮播控件：一次显示适配器中的一项，左右滑动翻页；startAutoFlowTimer 后每隔 timeSpan
 * 毫秒自动翻到下一项。mSideBuffer 是实际的页数，指示器按它画圆点（适配器无限循环时 getCount 远大于页数）。
 */
public class ViewFlow extends AdapterView<Adapter> {
	private Adapter adapter;
	private int currentPosition;
	/**
	 * Defaults to 1, so an indicator shows a single dot until setmSideBuffer is called.
	 */
	private int mSideBuffer = 1;
	private FlowIndicator indicator;
	private long timeSpan = 3000;
	private float downX;
	private final Runnable autoFlow = new Runnable() {
		@Override
		public void run() {
			// At the last adapter position nothing advances, but the runnable keeps rescheduling
			// itself.
			if (adapter != null && currentPosition + 1 < adapter.getCount()) {
				setSelection(currentPosition + 1);
			}
			// Rescheduling reads timeSpan each time, so setTimeSpan takes effect from the next
			// tick.
			postDelayed(this, timeSpan);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		// Clears the old child before showing position 0 of the new adapter. With a null or empty
		// adapter the flow is left empty.
		removeAllViewsInLayout();
		setSelection(0);
	}

	@Override
	public View getSelectedView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	/** 显示第 position 项，并通知指示器 */
	@Override
	public void setSelection(int position) {
		// Out-of-range positions are ignored silently, which makes the ends stop swipes and the
		// timer.
		if (adapter == null || position < 0 || position >= adapter.getCount()) {
			return;
		}
		removeAllViewsInLayout();
		currentPosition = position;
		// The convertView is always null, so each page change builds a new view from the adapter.
		View child = adapter.getView(position, null, this);
		addViewInLayout(child, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
		requestLayout();
		invalidate();
		if (indicator != null) {
			indicator.onSwitched(child, position);
		}
	}

	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
	}

	/** 实际的页数 */
	public int getViewsCount() {
		return mSideBuffer;
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		indicator = flowIndicator;
		// flowIndicator must be non-null. The indicator is synced at once with the current page if
		// one is shown.
		indicator.setViewFlow(this);
		View child = getSelectedView();
		if (child != null) {
			indicator.onSwitched(child, currentPosition);
		}
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		// Removing first prevents a second call from running two timers at once.
		removeCallbacks(autoFlow);
		postDelayed(autoFlow, timeSpan);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer when detached; startAutoFlowTimer has to be called again after
		// reattaching.
		removeCallbacks(autoFlow);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		View child = getSelectedView();
		if (child != null) {
			// The single child is forced to exactly this view's measured size.
			child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View child = getSelectedView();
		if (child != null) {
			child.layout(0, 0, r - l, b - t);
		}
	}

	/** 横向滑过四分之一宽度即翻页 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			// For example, with width 400 the threshold is 100 px, so dx -150 moves to the next
			// item and dx +150 to the previous one.
			if (Math.abs(dx) > getWidth() / 4f) {
				setSelection(currentPosition + (dx < 0 ? 1 : -1));
			}
		}
		// Consuming every event makes sure ACTION_UP reaches this view after the ACTION_DOWN.
		return true;
	}

	public interface ViewSwitchListener {
		/** 翻到第 position 项时调用 */
		void onSwitched(View view, int position);
	}
}
