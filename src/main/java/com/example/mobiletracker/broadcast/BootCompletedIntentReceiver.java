package com.example.mobiletracker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.example.mobiletracker.Services.TimeNotificationService;
import com.example.mobiletracker.Services.TrackingService;
import com.example.mobiletracker.Utils.Utils;

public class BootCompletedIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        startIfNotRunning(context, TimeNotificationService.class);
        startIfNotRunning(context, TrackingService.class);
    }

    private void startIfNotRunning(Context context, Class<?> serviceClass) {
        if (Utils.hasServiceRunning(context, serviceClass)) {
            return;
        }
        Intent service = new Intent(context, serviceClass);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(service);
        else
            context.startService(service);
    }
}
