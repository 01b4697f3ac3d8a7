/*
 * Builds a path by joining the application's external cache directory, the platform separator and
 * the given relative name.
 */
package com.tordemex.util;

import com.tordemex.passager.RuLaiApplication;

import java.io.File;

/**
 * 文件目录管理
 */
public class FileManager {
    /**
     * 获取文件在环境中的目录（外部缓冲）
     */
    public static String getFileSdCardPath(String filepath) {
        return RuLaiApplication.Instance().getExternalCacheDir() + File.separator + filepath;
    }

}
