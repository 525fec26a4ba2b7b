package com.example.mobiletracker.Utils;

import android.util.Log;

import retrofit2.Call;

public class LogTag {

    private static final String TAG = "MobileTracker";
    private static final String SERVICE_TAG = "MobileTrackerService";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Call<?> call) {
        Log.e(TAG, call.request().url().toString());
    }

    public static void e(Call<?> call, Throwable t) {
        Log.e(TAG, call.request().url() + " failed: " + t.getMessage(), t);
    }

    public static void service(String message) {
        Log.e(SERVICE_TAG, message);
    }
}
