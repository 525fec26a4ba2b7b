/*
 * Static helpers for Android screens and services: dialog display, connectivity and GPS checks,
 * reverse geocoding, permission and running-service checks, and string validation and parsing. The
 * dialog helpers keep the most recent progress dialog and alert dialog in static fields, so
 * showProgress and dismissProgress act as a pair on one shared dialog.
 */
package com.example.mobiletracker.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.ActivityCompat;

import com.example.mobiletracker.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class Utils {

    private static ProgressDialog progressDialog;
    private static AlertDialog alertDialog;

    /**
     * Reports only whether the GPS provider is enabled; other location providers such as network
     * are not considered.
     */
    public static boolean checkForGPS(Context context) {
        boolean gps_enabled = false;
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps_enabled) {
            gps_enabled = false;
            return gps_enabled;
        } else {
            return gps_enabled;
        }
    }

    public static void showAlert(Activity activity, String message) {
        // The Ok button has no action of its own; the dialog still closes because alert buttons
        // dismiss it by default.
        new androidx.appcompat.app.AlertDialog.Builder(activity).setMessage(message).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    public static Dialog showAlert(String title, String message, Context context) {
        AlertDialog.Builder progressDialog = new AlertDialog.Builder(context);
        progressDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Each alert helper overwrites the shared alertDialog field, so it refers only to the last
        // alert shown.
        alertDialog = progressDialog.create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.show();
        return alertDialog;
    }

    public static Dialog showMessage(Context context, String message) {
        AlertDialog.Builder progressDialog = new AlertDialog.Builder(context);
        progressDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog = progressDialog.create();
        alertDialog.setMessage(message);
        alertDialog.show();
        return alertDialog;
    }

 // show and dismiss progress
    public static void showProgress(Context context) {
        // Replaces the held reference without closing an earlier dialog, so call dismissProgress
        // first when one may be showing.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog is held, and clears the field so a repeated call is a no-op.
     */
    public static void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED; getAllNetworkInfo is deprecated,
     * which the class-level suppression covers.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //get full address by using lattitude and longitude
    public static String getAddress(Context mContext, String strLatitude, String strLongitude) {
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        String strAddress = "";
        try {
            Double Latitude = Double.parseDouble(strLatitude);
            Double Longitude = Double.parseDouble(strLongitude);
            // Asks for at most one result. Any failure is caught and leaves the empty starting
            // value: an unparseable coordinate, a geocoder error, or an empty list whose get(0)
            // throws.
            List<Address> addressList = geocoder.getFromLocation(Latitude, Longitude, 1);
            if (addressList != null && addressList.get(0) != null) {
                strAddress = addressList.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAddress;
    }

    public static boolean hasPermission(String strPermission, Activity context) {
        int res = ActivityCompat.checkSelfPermission(context, strPermission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    public static Dialog showDialogue(String message, Context context, DialogInterface.OnDismissListener listener) {
        AlertDialog.Builder progressDialog = new AlertDialog.Builder(context);
        progressDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog = progressDialog.create();
        alertDialog.setTitle(context.getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.show();
        // Attached after show, the listener runs on any dismissal, whether by Ok or by back press.
        alertDialog.setOnDismissListener(listener);
        return alertDialog;
    }

    /**
     * Unlike the overload above, the caller's listeners handle both buttons.
     */
    public static Dialog showDialogue(String message, Context context, DialogInterface.OnClickListener listeneryes, DialogInterface.OnClickListener listenerno) {
        AlertDialog.Builder progressDialog = new AlertDialog.Builder(context);
        progressDialog.setPositiveButton("Ok", listeneryes);
        progressDialog.setNegativeButton("cancel", listenerno);
        alertDialog = progressDialog.create();
        alertDialog.setTitle(context.getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.show();
        return alertDialog;
    }

    public static boolean hasServiceRunning(Context mContext, Class<?> cls) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. Matching uses the fully qualified
        // class name, so same-named classes in different packages are not confused.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A method to check if the provided String is Email Id or Not
     *
     * @param target String Email to check
     */
    public static boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) return false;
        if (Patterns.EMAIL_ADDRESS.matcher(target).matches()) return true;
        return false;
    }


    public static boolean checkValueMaxQuantity(String value) {
        // This is an exact text match, so "99,999" or " 99999" return false, and a null value
        // throws.
        return value.equals("99999");
    }

    public static Double getNumberDouble(String number) {
        double d;
        try {
            // The English locale fixes the grouping and decimal marks, so "1,234.5" gives 1234.5.
            // parse reads the longest valid prefix, so "12abc" gives 12.0, while text with no
            // leading number such as "abc" returns null.
            NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
            d = nf.parse(number).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        return d;
    }

    public static String rupeeSymbol(Context context) {
        return context.getResources().getString(R.string.Rs);
    }
}
