/*
 * Shows short toasts through one static Toast, created on the first call and reused after that, so
 * each new message replaces the current text instead of queuing another toast.
 */
package com.garvinex.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 描述：toast 工具类
 */
public class ToastUtils {

    private static Context context;
    private static Toast toast;

    /***
     * 显示Toast
     * @param context
     * @param str
     */
    public static void showToast(Context context,String str){
        //Toast的对象只有一个
        if(toast == null){
            toast = toast.makeText(context,str,Toast.LENGTH_SHORT);
        }else {
            toast.setText(str);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

}
