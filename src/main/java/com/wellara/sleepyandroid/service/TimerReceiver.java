/*
 * On a TIMER_COMPLETE action, sends that action again limited to this app's package, then sends
 * TIMER_FINISHED with no package set. Intrinsics.areEqual is null-safe, so an intent without an
 * action is ignored.
 */
package com.wellara.sleepyandroid.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class TimerReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (Intrinsics.areEqual(intent.getAction(), "com.sleepwell.TIMER_COMPLETE")) {
            Intent completeIntent = new Intent("com.sleepwell.TIMER_COMPLETE");
            completeIntent.setPackage(context.getPackageName());
            
            context.sendBroadcast(completeIntent);
            context.sendBroadcast(new Intent("com.sleepwell.TIMER_FINISHED"));
        }
    }
}
