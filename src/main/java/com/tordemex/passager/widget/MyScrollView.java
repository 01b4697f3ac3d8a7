/*
 * A ScrollView that also feeds every touch event to an optional GestureDetector, so fling gestures
 * on an inner ViewFlipper can be detected while vertical scrolling keeps working.
 */
package com.tordemex.passager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 能把触摸事件同时交给手势识别的 ScrollView，使里面的 ViewFlipper 可以左右滑动翻页。
 */
public class MyScrollView extends ScrollView {
	private GestureDetector gestureDetector;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			// The detector's return value is ignored, so the event always continues to normal
			// ScrollView dispatch.
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
