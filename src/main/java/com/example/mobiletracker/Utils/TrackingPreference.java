/*
 * Reads and writes typed values in the private SharedPreferences file named Tracking, reopening it
 * through the stored Context on every call.
 */
package com.example.mobiletracker.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class TrackingPreference {
    private static final String NAME = "Tracking";
    private Context context;

    public TrackingPreference(Context context) {
        this.context = context;
    }

    @SuppressLint("ApplySharedPref")
    public void setPreference(String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, value.toString());
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        editor.commit();
    }

    /**
     * Each getter returns a default (empty text, zero or false) for a missing key, so an absent
     * key cannot be told apart from a stored default.
     */
    public String getString(String key) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    public int getInt(String key) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, 0);
    }

    public long getLong(String key) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return preferences.getLong(key, 0);
    }

    public boolean getBoolean(String key) {
        SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }
}
