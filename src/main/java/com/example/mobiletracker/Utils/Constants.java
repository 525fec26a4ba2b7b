/*
 * Holds string keys and fixed values shared across the app, most of them names for stored settings
 * such as clock-in state, device registration, last known coordinates and notification timestamps.
 */
package com.example.mobiletracker.Utils;

public class Constants {
    public static final String TODAYSDATE = "";
    public static final String UNIQUE_ID = "unique_id";
    public static final String IS_DEVICE_REG = "is_device_reg";
    public static final String APP_OPEN_TIME = "app_open_time";
    public static final String IS_AUTOSTART = "is_autostart";
    public static final String CLOCKED_IN_TIME = "clocked_in_time";
    public static final String IS_CLOCKED_IN = "is_clocked_in";
    public static final String LATITUDE = "Latitude";
    public static final String LONGITUDE = "Longitude";
    public static final String USER_FCM = "USER_FCM";
    public static final String IS_TOKEN_REGISTERED = "is_token_registered";
    public static final String IS_VIVO_BG_PERMISSION = "is_vivo_bg_permission";
    public static final String USER_ID = "user_id";

    public static class AcceptRequest{
        public static final String accept_cancel = "accept_cancel";
    }

    /**
     * Unlike the other constants, these fields are not final, so code elsewhere can reassign them.
     */
    public static class AddCustomer {
        public static String KEY_CUSTOMER = "key_customer";
        public static String KEY_CUSTOMER_DATA = "key_customer_data";
        public static String ADD_CUSTOMER = "add_customer";
        public static String Edit_CUSTOMER = "edit_customer";
    }
    /**
     * 60 * 1000 = 60000 ms, one minute, held as a long so it compares directly with millisecond
     * timestamps.
     */
    public static final long GPS_NOTIFY_INTERVAL = 60 * 1000;
    public static final String NOTIFY_GPS = "notify_gps";
    public static final String LAST_GPS_NOTIFICATION_TIME = "lastGPSNotifyTime";
    public static final String LT_TRACKING_STORED = "lastTimeTrackingStored";
    public static final String NOTIFICATION_930 = "notification_930";
    public static final String NOTIFICATION_830 = "notification_830";


}
