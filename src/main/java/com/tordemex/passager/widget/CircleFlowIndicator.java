/*
 * Draws one dot per page of a ViewFlow, centred in this view, and highlights the dot for the last
 * position the flow reported. The flow calls setViewFlow and onSwitched, and each call redraws the
 * dots.
 */
package com.tordemex.passager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow 的圆点指示器：每页一个圆点，当前页为白色。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
	private ViewFlow viewFlow;
	private int current;
	private float radius;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The radius is 4dp, and the minimum height of four radii leaves room above and below each
		// dot.
		radius = 4 * getResources().getDisplayMetrics().density;
		setMinimumHeight((int) (radius * 4));
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		invalidate();
	}

	/** ViewFlow 直接换页，不滚动 */
	@Override
	public void onScrolled(int l, int t, int oldl, int oldt) {
	}

	@Override
	public void onSwitched(View view, int position) {
		current = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = viewFlow == null ? 0 : viewFlow.getViewsCount();
		// Nothing is drawn until a flow is attached and reports a positive page count.
		if (count <= 0) {
			return;
		}
		float gap = radius * 3;
		// Centres the row of dots. For example, with width 300, radius 8 and 3 pages: gap 24, left
		// = (300 - 48) / 2 = 126, so the dots sit at 126, 150 and 174.
		float left = (getWidth() - gap * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			// The modulo maps positions of a looping adapter onto the real pages. For example,
			// position 7 with 3 pages lights dot 1.
			paint.setColor(i == current % count ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(left + i * gap, getHeight() / 2f, radius, paint);
		}
	}
}
