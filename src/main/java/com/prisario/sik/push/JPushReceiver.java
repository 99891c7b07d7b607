/*
 * Accepts any broadcast delivered to it and does nothing with it, as onReceive has no body.
 */
package com.prisario.sik.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
