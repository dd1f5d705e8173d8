/*
 * Keeps bitmaps in an LRU cache keyed by URL, capped at one eighth of the heap limit.
 */
package com.garvinex.Utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 内存图片缓存工具类
 */
public class MemoryCacheUtils {
    private LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Entries are sized in bytes to match the byte-based cap; putting an existing URL
            // replaces its bitmap.
            return value.getByteCount();
        }
    };

    public void setBitmapToMemory(String url, Bitmap bitmap) {
        mMemoryCache.put(url, bitmap);
    }
}
