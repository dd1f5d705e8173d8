/*
 * Deletes each file directly inside the stroke cache directory; if the directory does not exist,
 * listFiles returns null and nothing happens.
 */
package com.garvinex.Utils;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 删除缓存的笔迹(SpenObject)文件
     */
    public static void deleteObjectFile() {
        File[] files = new File(LocalCacheUtils.STROKE_PATH).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
