/*
 * Shrinks a bitmap's encoded size by re-encoding it as JPEG at falling quality until it fits in
 * 100 KB. It then decodes the result back into a new Bitmap.
 */
package com.tordemex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩
 */
public class Bitmaputil {

	/** 按 JPEG 质量逐步压缩到 100KB 以内 */
	public static Bitmap image(Bitmap image) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality drops by 10 per pass and stops at 10 at the latest. For example, a 250 KB first
		// pass retries at 90, 80 and so on until a pass fits. reset() makes each pass replace, not
		// append to, the last bytes.
		while (out.size() > 100 * 1024 && quality > 10) {
			out.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] data = out.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
