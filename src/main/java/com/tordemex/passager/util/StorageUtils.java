/*
 * Resolves an absolute pictures directory for the app, falling back from external app storage to
 * internal storage.
 */
package com.tordemex.passager.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用的图片目录
 */
public class StorageUtils {

	/** 存储卡上本应用的图片目录，不可用时用应用内部目录 */
	public static String getPicturePath(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// getExternalFilesDir returns null when shared storage is unavailable, so the internal
		// files area is used instead.
		if (dir == null) {
			dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
		}
		return dir.getAbsolutePath();
	}
}
