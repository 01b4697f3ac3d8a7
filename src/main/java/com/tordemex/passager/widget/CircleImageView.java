/*
 * An ImageView that clips its drawing to a circle and can load its image by URL through Glide.
 */
package com.tordemex.passager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 圆形头像：按控件内最大的圆裁剪后绘制图片。
 */
public class CircleImageView extends ImageView {
	private Path path = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		// The radius is half the shorter side, so a 100x60 view shows a 60-pixel circle centred in
		// it.
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// The clip must be applied before super.onDraw so the bitmap is drawn only inside the
		// circle.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}

	/** 旧版界面用：按 url 加载头像 */
	public void displayWithUrl(String url, boolean memoryCache, boolean diskCache) {
		// memoryCache false skips Glide's memory cache; diskCache false disables disk caching;
		// dontAnimate avoids a crossfade.
		Glide.with(getContext()).load(url).dontAnimate().skipMemoryCache(!memoryCache)
				.diskCacheStrategy(diskCache ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE).into(this);
	}
}
