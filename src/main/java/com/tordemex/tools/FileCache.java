/*
 * Lazily created singleton that maps each URL to a file named by its MD5 string inside a cache
 * directory obtained from Util. It writes bitmaps to those files and deletes the directory's files
 * on clear.
 */
package com.tordemex.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.tordemex.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

public class FileCache {
	private File cacheDir;
	private static FileCache fc;

	private FileCache(Context context) {
		cacheDir = Util.getInstance().getCacheFile(context);
	}

	public static FileCache getInstance(Context context) {
		// Only the first context passed here sets the cache directory; contexts from later calls
		// are ignored.
		if (fc == null) {
			fc = new FileCache(context);
		}
		return fc;
	}

	public File getFile(String url) {
		String filename = "";
		try {
			filename = Util.getInstance().getMD5String(url);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		File f = new File(cacheDir, filename);
		return f;
	}

	/**
	 * 将对象缓存到本地
	 * 
	 * @param url
	 *            服务器上的地址当前图片的地址，用于转化为md5文件名
	 * @param bitmap
	 *            要缓存的图片
	 * @return 返回是否写入成功
	 * */
	public boolean putBitmapFile(String url, Bitmap bitmap) {
		boolean flag = false;
		FileOutputStream fos = null;
		try {
			if (url != null && bitmap != null) {
				String ps = url;
				File file = getFile(url);
				fos = new FileOutputStream(file);
				// 获取文件扩展名判断压缩格式
				int pos = -1;
				Bitmap.CompressFormat cf = Bitmap.CompressFormat.JPEG;
				// Example: "a/Pic.PNG?x=1" loses its query and becomes "a/Pic.PNG", then ".PNG",
				// then ".png", which selects PNG. Any other extension, or a URL with no dot, stays
				// JPEG.
				if ((pos = ps.lastIndexOf("?")) >= 0)
					ps = ps.substring(0, pos);
				if ((pos = ps.lastIndexOf(".")) >= 0)
					ps = ps.substring(pos).toLowerCase();
				if (".png".equals(ps))
					cf = Bitmap.CompressFormat.PNG;
				// Quality 100; flag stays false when either argument is null or an exception is
				// thrown.
				flag = bitmap.compress(cf, 100, fos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed on success and on failure alike.
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return flag;
	}

	public void clear() {
		// listFiles returns null when the directory is missing or is not a directory. Only direct
		// children are deleted, and their delete results are ignored.
		File[] files = cacheDir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			f.delete();
		}
	}
}
