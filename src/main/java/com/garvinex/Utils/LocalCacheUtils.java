/*
 * Holds the external-storage directories for cached answer images, cached strokes and downloaded
 * packages, and saves bitmaps as JPEG files in the image cache. Each file is named after the last
 * path segment of its URL, so two URLs ending in the same segment share one file.
 * setBitmapToLocal2 also reports the saved path and size to a Handler.
 */
package com.garvinex.Utils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地缓存工具类：图片缓存、笔迹缓存和安装包保存的目录
 */
public class LocalCacheUtils {
    public static String CACHE_PATH = Environment.getExternalStorageDirectory() + "/ImageCache";
    public static String STROKE_PATH = Environment.getExternalStorageDirectory() + "/StrokeCache";
    public static String SAVE_PATH = Environment.getExternalStorageDirectory() + "/Download";

    /**
     * 将图片以其地址命名保存到本地
     */
    public void setBitmapToLocal(String url, Bitmap bitmap) {
        save(getFile(url), bitmap);
    }

    /**
     * 保存图片，保存后通过handler告知图片路径和大小
     */
    public void setBitmapToLocal2(String url, Bitmap bitmap, Handler handler) {
        File file = getFile(url);
        if (save(file, bitmap)) {
            Message msg = new Message();
            // what = 2 identifies this message to the receiving handler; the message is sent only
            // when the save succeeded.
            msg.what = 2;
            Bundle b = new Bundle();
            b.putString("imgPath", file.getAbsolutePath());
            b.putInt("ImgWidth", bitmap.getWidth());
            b.putInt("ImgHeight", bitmap.getHeight());
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }

    private File getFile(String url) {
        // Example: a URL ending in "/a,b" is saved as a_b.jpg in CACHE_PATH, and a URL with no "/"
        // uses the whole string as the name.
        return new File(CACHE_PATH, url.substring(url.lastIndexOf('/') + 1).replace(",", "_") + ".jpg");
    }

    private boolean save(File file, Bitmap bitmap) {
        // The cache directory is created first; the result is ignored, so a failure shows up as an
        // IOException from the stream.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90; the result of compress is returned, so false means the image was not
            // written.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
