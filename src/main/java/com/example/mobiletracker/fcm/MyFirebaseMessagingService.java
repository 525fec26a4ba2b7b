/*
 * Receives Firebase Cloud Messaging pushes and, when a non-empty unique_id preference is stored,
 * turns a data payload into a system notification. onMessageReceived reads the message, title and
 * MessageType keys from the payload and passes message and type to sendNotification.
 * sendNotification picks the activity to open from the type, attaches the message text as an
 * extra, and posts the notification under one fixed ID. On Android O and later it first registers
 * a high-importance channel and binds the builder to it.
 */
package com.example.mobiletracker.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.example.mobiletracker.AcknowledgeActivity;
import com.example.mobiletracker.ClockInOutActivity;
import com.example.mobiletracker.DashboardActivity;
import com.example.mobiletracker.R;
import com.example.mobiletracker.ScheduleVisitActivity;
import com.example.mobiletracker.Utils.TrackingPreference;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "TAG_";
    /**
     * Replaced on every data message, so they hold only the most recent payload and its parsed
     * content.
     */
    private Map<String, String> map;
    private NotificationContent content;
    private TrackingPreference trackingPreference;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Rebuilt on each message from the application context, so the stored unique_id is read
        // fresh every time.
        trackingPreference = new TrackingPreference(getApplicationContext());

        Log.e(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Message data payload: " + remoteMessage.getData());
            // Data messages are dropped without a notification unless a non-empty unique_id is
            // stored.
            if (trackingPreference.getString("unique_id").length() > 0) {

                map = remoteMessage.getData();
                content = new NotificationContent(map.get("message"), map.get("title"), map.get("MessageType"));
                Log.e(TAG, "content " + content.toString());
                sendNotification(map.get("message"), map.get("MessageType"));
            }
        } else {
            Log.e(TAG, "value " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody, String messageType) {

        Intent intent = new Intent();
        // messageType is dereferenced here, so the payload must carry a MessageType key. Matching
        // ignores case, so "IS_WORKING" also opens ClockInOutActivity, and any unmatched type
        // falls through to DashboardActivity.
        if (messageType.equalsIgnoreCase("new_cust_notification")) {
            intent = new Intent(this, ScheduleVisitActivity.class);
            intent.putExtra("is_new_customer_assigned", true);
        } else if (messageType.equalsIgnoreCase("new_acknowledge")) {
            intent = new Intent(this, AcknowledgeActivity.class);
        } else if (messageType.equalsIgnoreCase("is_working")) {
            intent = new Intent(this, ClockInOutActivity.class);
            intent.putExtra("is_confirm_notification", true);
        } else {
            intent = new Intent(this, DashboardActivity.class);
        }
        // If the target activity is already in the task, the activities above it are cleared and
        // it receives this intent instead of a new instance being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message", messageBody);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once, so a tap launches the activity
        // a single time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Bitmap largeIcon = BitmapFactory.decodeResource(this.getApplicationContext().getResources(), R.mipmap.ic_launcher);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Used as-is below Android O, where no channel is needed; on O and later it is replaced by
        // a builder bound to the channel.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String name = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
            NotificationChannel mChannel = new NotificationChannel("Mobile_Tracker1", name, importance);
            // Re-creating a channel with an existing ID keeps its importance but updates its name
            // and description, so the description tracks the latest message body.
            mChannel.setDescription(messageBody);
            mChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(mChannel);

            notificationBuilder = new NotificationCompat.Builder(this, "Mobile_Tracker1");
        }


        notificationBuilder.setSmallIcon(R.drawable.ic_stat_employee_app_icon) /*Notification icon image*/
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(messageBody)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setAutoCancel(true)
                .setLargeIcon(largeIcon)
                .setContentIntent(pendingIntent);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // With the fixed ID 0, each new notification replaces any earlier one from this service
        // that is still shown.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
