/*
 * Reports whether the device has a connected active network, read through SdkInitializer.context;
 * it gives false when the connectivity service or an active network is missing.
 */
package com.prisario.sik.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prisario.sik.SdkInitializer;

public class NetworkUtil {
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) SdkInitializer.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
