/*
 * Resets two flags and keeps the application context in a static field, then creates the cache,
 * stroke and save folders if they are missing, before any activity starts.
 */
package com.garvinex.critical;

import android.app.Application;
import android.content.Context;

import com.garvinex.Utils.LocalCacheUtils;

import java.io.File;

public class MyApplication extends Application {
    /**
     * Filled in onCreate; getContext returns null before that.
     */
    private static Context context;
    private boolean isPostil;
    private boolean isOneAddd;

    public boolean getisPostil() {
        return isPostil;
    }

    public void setPostil(boolean isPostil) {
        this.isPostil = isPostil;
    }

    public boolean getOneAddd() {
        return isOneAddd;
    }

    public void setOneAddd(boolean oneAdd) {
        isOneAddd = oneAdd;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setPostil(false);
        setOneAddd(false);
        context = getApplicationContext();

        File pa = new File(LocalCacheUtils.CACHE_PATH);
        File paStroke = new File(LocalCacheUtils.STROKE_PATH);
        File paSave = new File(LocalCacheUtils.SAVE_PATH);

        // mkdirs also creates missing parent folders, and its result is not checked.
        if (!pa.exists()) {
            pa.mkdirs();
        }
        if (!paStroke.exists()) {
            paStroke.mkdirs();
        }
        if (!paSave.exists()) {
            paSave.mkdirs();
        }

    }

    public static Context getContext() {
        return context;
    }
}
