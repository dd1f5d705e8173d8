/*
 * Downloads an image on a background AsyncTask and, back on the UI thread, stores it in both the
 * local and the memory cache under the exact url string requested. A url containing commas is
 * treated as a list. The first entry is fetched as a full URL. The remaining entries are rejoined
 * behind Interfaces.IMAGEPATH and fetched recursively, and the pieces are stacked vertically into
 * one bitmap. Nothing is returned to the caller, so the result is only reachable through the two
 * caches.
 */
package com.garvinex.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.Log;

import com.garvinex.Interface.Interfaces;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyNetImageCache {

    private LocalCacheUtils mLocalCacheUtils;                                   //本地缓存的控制类
    private MemoryCacheUtils mMemoryCacheUtils;                                 //内存缓存的控制类
    private String TAG = "MyNetImageCache";                                     //调试标记

    public MyNetImageCache(LocalCacheUtils localCacheutils,MemoryCacheUtils memoryCacheUtils) {
        mLocalCacheUtils = localCacheutils;
        mMemoryCacheUtils = memoryCacheUtils;
    }

    /***
     * 下载网络图片
     * @param url
     */
    public void getBitmapForNet(String url) {
        // Each call starts a new task, so repeated calls for the same url download it again.
        new BitmapTask().execute(url);
    }

    /***
     * 异步任务，用于下载异步图片
     */
    class BitmapTask extends AsyncTask<String,Void,Bitmap> {

        private String url;

        @Override
        protected Bitmap doInBackground(String... params) {
            // Kept in a field so onPostExecute can use the original, possibly comma-joined, string
            // as the cache key.
            url = params[0];
            return downLoadBitmap(url);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A failed download, a non-200 response or an undecodable stream leaves both caches
            // untouched.
            if (bitmap == null) {
                return;
            }
            //将图片保存到本地
            mLocalCacheUtils.setBitmapToLocal(url, bitmap);
            //将图片保存到内存
            mMemoryCacheUtils.setBitmapToMemory(url, bitmap);
        }
    }

    /***
     * 图片下载
     * @param url
     * @return
     */
    private Bitmap downLoadBitmap(String url) {
        HttpURLConnection con = null;
        Bitmap bitmap = null;
        Bitmap bitmap2 = null;
        try {
            String[] list = new String[0];
            //判断是否区分是单张还是多张，如果为false这是单张否则多张
            if (url.indexOf(",") != -1) {
                // Only the first entry is opened on this connection; the remaining entries are
                // handled by the recursive call below.
                list = url.split(",");
                con = (HttpURLConnection) new URL(list[0]).openConnection();
            } else {
                con = (HttpURLConnection) new URL(url).openConnection();
            }
            con.setConnectTimeout(5 * 1000);
            con.setReadTimeout(5 * 1000);
            con.setRequestMethod("GET");
            int code = con.getResponseCode();
            if (code == 200) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // BitmapFactory treats a sample size below 1 as 1, so the image is decoded at full
                // size; ARGB_4444 is a preference the decoder may not follow.
                opts.inSampleSize = 0;      //设置图片的采样率
                opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
                bitmap = BitmapFactory.decodeStream(con.getInputStream(), null, opts);
                //判断是否区分是单张还是多张，如果为false这是单张否则多张
                if (url.indexOf(",") != -1) {
                    // Builds IMAGEPATH plus entries 1..n-1 rejoined with commas, e.g. "a,b,c"
                    // gives IMAGEPATH+"b,c". The next level splits that, fetches IMAGEPATH+"b" and
                    // prefixes "c" in turn, so every entry after the first gets the prefix exactly
                    // once.
                    StringBuffer mUrl = new StringBuffer();
                    for (int i = 0; i < list.length; i++) {
                        if (i == 0) {
                            mUrl.append(Interfaces.IMAGEPATH);
                        } else if (i == list.length - 1) {
                            mUrl.append(list[i]);
                        } else {
                            mUrl.append(list[i] + ",");
                        }
                    }
                    bitmap2 = downLoadBitmap(mUrl.toString());
                    // If any piece fails, the whole composite is dropped rather than returning a
                    // partial image.
                    if (bitmap == null || bitmap2 == null) {
                        return null;
                    }
                    bitmap2 = imageMerge(bitmap, bitmap2);
                    return bitmap2;
                }
                //如果是单张则直接返回这张图
                return bitmap;
            }

        } catch (IOException e) {
            //输出错误
            Log.e(TAG,"downLoadBitmap：图片下载异常！");
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return null;
    }

    /***
     * 两张合并图片结合
     * @param bitmap1
     * @param bitmap2
     * @return
     */
    private Bitmap imageMerge(Bitmap bitmap1, Bitmap bitmap2) {
        // Width is the wider of the two and height their sum, e.g. 100x50 over 80x70 gives 100x120
        // with the second image drawn at y=50; no background is drawn, so the strip beside the
        // narrower image keeps the new bitmap's blank pixels.
        int returnWidth = Math.max(bitmap1.getWidth(), bitmap2.getWidth());
        int returnHeight = bitmap1.getHeight() + bitmap2.getHeight();
        Bitmap result = Bitmap.createBitmap(returnWidth, returnHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap1, 0, 0, null);
        canvas.drawBitmap(bitmap2, 0, bitmap1.getHeight(), null);
        return result;
    }
}
