/*
 * Downloads an image on a background AsyncTask and, on success, hands the url, bitmap and caller's
 * Handler to LocalCacheUtils.setBitmapToLocal2. While downloading, it sends the image dimensions
 * or an HTTP error status to the Handler. A comma-separated url is fetched piece by piece: the
 * first entry as a full URL, the rest rejoined behind Interfaces.IMAGEPATH and fetched
 * recursively. Each result is stacked below the previous one on a white background. Messages are
 * sent from the worker thread and arrive on the Handler's own thread, so the Handler must be
 * non-null whenever a download reaches a response.
 */
package com.garvinex.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garvinex.Interface.Interfaces;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片的工具类，用于下载图片，缓存图片到本地
 */
public class NetCacheUtils2 {

    private LocalCacheUtils mLocalCacheUtils;                              //本地图片缓存的工具类
    private MemoryCacheUtils mMemoryCacheUtils;                        //内存图片缓存的工具类
    private String TAG = "NetCacheUtils2";                  //调试标签
    private int num = 0;

    /***
     * 初始化本地缓存工具类
     * @param localCacheutils
     */
    public NetCacheUtils2(LocalCacheUtils localCacheutils, MemoryCacheUtils memoryCacheUtils) {
        mLocalCacheUtils = localCacheutils;
        mMemoryCacheUtils = memoryCacheUtils;
    }

    /***
     * 从网络下载图片
     * @param url
     */
    public void getBitmapForNet(String url, Handler handler) {
        // url and handler travel as Object varargs and are cast back in doInBackground, so the
        // order url then handler must be kept.
        new BitmapTask().execute(url, handler);
    }

    /**
     * 描述：异步任务，用于执行下载图片的任务，下载完成之后写回本地缓存
     */
    class BitmapTask extends AsyncTask<Object,Void,Bitmap> {
        private String url;                             //图片下载地址
        private Handler handler;                        //网络请求完成之后的回调带回主线程

        @Override
        protected Bitmap doInBackground(Object... params) {         //异步下载图片
            url = (String)params[0];
            handler = (Handler)params[1];
            //网络下载图片
            return downLoadBitmap(url,handler);
        }

        /***
         * 图片下载完成之后调用
         * @param bitmap：返回的图片
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the UI thread; a null bitmap from any failure skips caching, and no further
            // message is sent from here.
            if(bitmap == null){
                return;
            }
            //图片下载完之后，将图片缓存到本地
            mLocalCacheUtils.setBitmapToLocal2(url,bitmap,handler);
        }
    }

    /***
     * 下载图片
     * @param url
     * @return
     */
    private Bitmap downLoadBitmap(String url, Handler handler) {
        num++;
        HttpURLConnection con = null;
        Bitmap bitmap = null;
        String []list = null;
        try {
            if(url.indexOf(",") == -1) {//单页表。不进行网络图片的合并
                con = (HttpURLConnection)new URL(url).openConnection();
            }else {
                //进行多张网络图片的批量下载
                list = url.split(",");
                // Only the first list entry is opened on this connection; the others are fetched
                // by the recursive call below.
                con = (HttpURLConnection) new URL(list[0]).openConnection();
            }
            con.setConnectTimeout(5 * 1000);
            con.setReadTimeout(5 * 1000);
            con.setRequestMethod("GET");
            int code = con.getResponseCode();
            if (code == 200) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // A sample size of 1 with ARGB_8888 decodes at full resolution and full colour.
                opts.inSampleSize = 1;      //设置图片的采样率
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeStream(con.getInputStream(),null,opts);
                // An undecodable body returns null without notifying the handler.
                if (bitmap == null) {
                    return null;
                }
                //判断是否是批量下载的网络图片
                if(url.indexOf(",") == -1){
                    // what=5 carries img1H and img1W; in a chain, this single-image message comes
                    // from the last entry and arrives before any merge message.
                    Message msg = new Message();
                    Bundle b = new Bundle();
                    b.putInt("img1H",bitmap.getHeight());
                    b.putInt("img1W",bitmap.getWidth());
                    msg.setData(b);
                    msg.what = 5;
                    handler.sendMessage(msg);
                    return bitmap;
                }else{
                    // Rebuilds the remaining entries behind IMAGEPATH: "a,b,c" becomes
                    // IMAGEPATH+"b,c", and the next level turns that into IMAGEPATH+"b" plus
                    // IMAGEPATH+"c".
                    StringBuffer mUrl = new StringBuffer();
                    mUrl.append(Interfaces.IMAGEPATH);
                    for(int i=0;i<list.length;i++){
                        if(i!=0) {
                            if (i != list.length - 1) {
                                mUrl.append(list[i] + ",");
                            } else {
                                mUrl.append(list[i]);
                            }
                        }
                    }
                    //进行图片的合并操作
                    Bitmap bitmap2 = downLoadBitmap(mUrl.toString(),handler);
                    if (bitmap2 == null) {
                        return null;
                    }
                    // Each merge level sends its own what=5 message, so "a,b" produces two: b's
                    // size alone, then a's and b's sizes together.
                    return imageMerge(bitmap,bitmap2,handler);
                }
            }else{
                // what=1 reports a non-200 status as a string under "code"; an IOException is only
                // logged and sends no message.
                Message msg = new Message();
                msg.what = 1;
                Bundle b = new Bundle();
                b.putString("code", String.valueOf(code));
                msg.setData(b);
                handler.sendMessage(msg);
            }

        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "图片下载异常：" + e.getMessage());
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return null;
    }

    /***
     * 将两图片合并
     * @param bitmap1
     * @param bitmap2
     * @return
     */
    private Bitmap imageMerge(Bitmap bitmap1, Bitmap bitmap2,Handler handler) {
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putInt("img1H",bitmap1.getHeight());
        b.putInt("img1W",bitmap1.getWidth());
        b.putInt("img2H",bitmap2.getHeight());
        b.putInt("img2W",bitmap2.getWidth());
        msg.setData(b);
        msg.what = 5;
        handler.sendMessage(msg);
        int returnWidth = Math.max(bitmap1.getWidth(),bitmap2.getWidth());
        // Width is the larger width and height the sum, e.g. 100x50 over 80x70 gives 100x120, with
        // the second image starting at y=50.
        int returnHeight = bitmap1.getHeight() + bitmap2.getHeight() ;
        Bitmap result = Bitmap.createBitmap(returnWidth,returnHeight, Bitmap.Config
                .ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Filled before drawing, so the 20-pixel strip beside the narrower image in that example
        // comes out white rather than blank.
        canvas.drawColor(Color.WHITE);  //背景色设置成白色的。
        canvas.drawBitmap(bitmap1,0,0,null);
        canvas.drawBitmap(bitmap2,0,bitmap1.getHeight(),null);
        return result;
    }
}
