/*
 * Passes each broadcast on to the main activity as a single flag saying whether AppUtils finds a
 * network available, so the activity decides what to show or hide.
 */
package com.jalbemex.eia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalbemex.eia.util.AppUtils;

/**
 * Hands each connectivity change on to the main screen.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final ActivityMain activity;

    ConnectivityReceiver(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.notifyConnectivity(AppUtils.isNetworkAvailable(context));
    }
}
