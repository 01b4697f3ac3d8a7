/*
 * Writes a bitmap to a file path as full-quality JPEG and reports whether the write succeeded.
 */
package com.tordemex.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class ImageUtility {

	/** 以 JPEG 保存到 path，成功返回 true */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		// try-with-resources closes the stream on every path. An IOException from opening or
		// writing, a missing directory included, ends in false rather than a thrown error.
		try (FileOutputStream out = new FileOutputStream(path)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
