/*
 * Writes a long message to the error log in pieces of at most 3000 characters, e.g. 7000
 * characters log as 3000, 3000 and 1000, and an empty message logs nothing.
 */
package com.garvinex.Utils;

import android.util.Log;

/**
 * 日志工具类，长日志分段输出
 */
public class LogUtils {
    private static final int MAX_LENGTH = 3000;

    public static void logE(String tag, String msg) {
        for (int i = 0; i < msg.length(); i += MAX_LENGTH) {
            Log.e(tag, msg.substring(i, Math.min(msg.length(), i + MAX_LENGTH)));
        }
    }
}
