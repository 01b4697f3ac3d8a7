/*
 * Helpers that try to make a directory or an empty file exist before returning it. The result of
 * mkdirs is ignored and an IOException from createNewFile is only printed, so callers must check
 * exists() on what they get back.
 */
package com.tordemex.passager.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 存储卡上的目录与文件
 */
public class SDUtils {

	/** 存储卡是否可用 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 返回目录路径，目录不存在时先创建 */
	public static String getPath(String dir) {
		File f = new File(dir);
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	/** 返回文件，文件不存在时先创建 */
	public static File getFile(String path) {
		File f = new File(path);
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f;
	}
}
