/*
 * Checks connectivity and, when there is none, lets the user open the system wireless settings.
 * isNetworkAvailable counts a missing ConnectivityManager or no active network as offline.
 * showSetNetWorkUI shows a two-button dialog: the positive button starts the settings screen from
 * the given context, and the negative button only dismisses it.
 */
package com.garvinex.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络工具类
 */
public class IphoneUtil {

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and this guard treats that case as offline instead of
        // throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 提示没有网络，并可进入网络设置
     */
    public static void showSetNetWorkUI(final Context context) {
        // The context must be able to host a dialog, such as an Activity.
        new AlertDialog.Builder(context)
                .setTitle("网络提示")
                .setMessage("网络不可用，是否进行设置？")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
