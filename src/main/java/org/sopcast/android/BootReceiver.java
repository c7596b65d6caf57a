/*
 * Launches the main activity after boot when SP_IS_AUTO_START, which defaults to
 * AppConstants.defaultAutoStart, is on.
 */
package org.sopcast.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.AppConstants;
import app.util.PageCleaner;

// Starts the app after the TV boots, when auto start is on
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && PageCleaner.get("SP_IS_AUTO_START", AppConstants.defaultAutoStart.booleanValue())) {
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
            context.startActivity(new Intent(context, SopCast.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
