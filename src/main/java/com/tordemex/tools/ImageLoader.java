/*
 * Singleton that shows an image for a URL. It checks the memory cache, then the file cache, and
 * otherwise builds a PcbImageRequest whose response is set on the view and can optionally be
 * stored in either cache. init must run before DisplayImage or clearCache, because fileCache is
 * null until then.
 */
package com.tordemex.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;
import com.tordemex.util.PcbImageRequest;
import com.tordemex.util.Util;

import java.io.File;

public class ImageLoader {

	private MemoryCache memoryCache = MemoryCache.getInstance();
	private FileCache fileCache;
	private Util util = Util.getInstance();
	private static ImageLoader imageLoader;

	private ImageLoader() {

	}

	public static ImageLoader getInstance() {
		if (imageLoader == null) {
			imageLoader = new ImageLoader();
		}
		return imageLoader;
	}

	/**
	 * @param mContext
	 *            ，在FileCache 中初始化
	 */
	public void init(Context mContext) {
		// This sets fileCache, which both DisplayImage and clearCache dereference.
		fileCache = FileCache.getInstance(mContext);
	}

	/**
	 * @param url
	 *            服务器的地址
	 * @param imageView
	 *            需要显示图片的控件
	 * */
	public void DisplayImage(String url,
			 ImageView imageView,
			boolean isSave2Sdcard, boolean isSave2Memory) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null) {
			File f = fileCache.getFile(url);
			if (f != null && f.isFile()) {
				// A bitmap decoded from disk here is not added to memoryCache.
				bitmap = util.decodeFile(f, imageView);
			}
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// The two flags only matter on this path, when neither cache produced a bitmap.
			queuePhoto(url, imageView, isSave2Sdcard, isSave2Memory);
		}
	}

	private void queuePhoto(final String url, final ImageView imageView,
			final boolean isSave, final boolean isSave2Memory) {
		Response.Listener<Bitmap> lis = new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				imageView.setImageBitmap(response);
				if (isSave2Memory) {
					memoryCache.put(url, response);
				}
				if (isSave) {
					fileCache.putBitmapFile(url, response);
				}
			}
		};
		// The error listener is null, so a failed load leaves the view unchanged here and stores
		// nothing in either cache.
		new PcbImageRequest(url, lis, 0, 0, ImageView.ScaleType.FIT_CENTER,
				Bitmap.Config.RGB_565, null);
	}

	/**
	 * 清理缓存
	 * */
	public void clearCache() {
		// Both caches are cleared, so the next DisplayImage for any URL goes through queuePhoto.
		memoryCache.clear();
		fileCache.clear();
	}
}
