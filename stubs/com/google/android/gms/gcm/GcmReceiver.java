/*
 * Stand-in for the push service's receiver: a received push (action
 * com.google.android.c2dm.intent.RECEIVE) is handed, with a wake lock, to the service of this app that
 * declares the same action.
 */
package com.google.android.gms.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.legacy.content.WakefulBroadcastReceiver;

import java.util.List;

public class GcmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent).setPackage(context.getPackageName());
        List<ResolveInfo> handlers = context.getPackageManager().queryIntentServices(service, 0);
        if (!handlers.isEmpty()) {
            service.setComponent(new ComponentName(context, handlers.get(0).serviceInfo.name));
            startWakefulService(context, service);
        }
    }
}
