/*
 * Sets AppApplication.isFirstLaunch to true when a broadcast arrives while mobile data or Wi-Fi is
 * connected, and to false otherwise, so the flag reflects connectivity as of the last broadcast
 * received.
 */
package cn.galdeza.b2c.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.galdeza.b2c.AppApplication;

/**
 * 网络监听
 */
public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo can return null for a network type the device lacks, hence the null
        // checks below.
        NetworkInfo gprs = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);


        if ((gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected())) {

            AppApplication.isFirstLaunch = true;

        } else {

            AppApplication.isFirstLaunch = false;
        }

    }
}
