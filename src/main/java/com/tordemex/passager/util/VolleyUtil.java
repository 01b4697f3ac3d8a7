/*
 * Holds the app-wide Volley request queue and an ImageLoader backed by an in-memory LRU bitmap
 * cache. init must run once before getInstance is used. loadInto lets recycled list views show
 * only the image for their latest URL.
 */
package com.tordemex.passager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Volley 请求队列与图片加载器，由 RuLaiApplication 初始化
 */
public class VolleyUtil {

	/**
	 * Null until init runs; a later init replaces the queue and cache with new ones.
	 */
	private static VolleyUtil instance;
	private final ImageLoader imageLoader;

	private VolleyUtil(Context context) {
		RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		// 内存中缓存最近的图片(最多 1/8 的可用内存)
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
				(int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Counts entries in bytes to match the byte-based limit. For example, a 64 MB heap
				// gives an 8 MB cache, which holds about eight 1 MB bitmaps.
				return value.getByteCount();
			}
		};
		// The ImageLoader consults this cache before any network request and stores each decoded
		// bitmap here.
		imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static void init(Context context) {
		instance = new VolleyUtil(context);
	}

	public static VolleyUtil getInstance() {
		return instance;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * 加载图片到列表中复用的 view：url 记在 view 的 tag 上，晚到的图片只在 tag 未变时显示
	 */
	public void loadInto(final ImageView view, final String url) {
		view.setTag(url);
		imageLoader.get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// Volley can first report an immediate response with a null bitmap while the
				// download is pending, so null is skipped. A later loadInto on the same view
				// changes the tag and drops this stale result.
				if (response.getBitmap() != null && url.equals(view.getTag())) {
					view.setImageBitmap(response.getBitmap());
				}
			}

			// On failure the view keeps whatever image it already had.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}
}
