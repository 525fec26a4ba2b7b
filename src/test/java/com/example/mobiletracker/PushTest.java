package com.example.mobiletracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;

import com.example.mobiletracker.fcm.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTest {
    private Notification push(String type) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app").addData("message", "New task").addData("MessageType", type).build());
        // Every message type posts its notification under id 0, so each call reads the latest one.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    private static Intent opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void newCustomerMessageNotifiesAndOpensScheduleVisit() {
        preference.setPreference("unique_id", DEVICE);
        Notification n = push("new_cust_notification");
        assertEquals("New task", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(ScheduleVisitActivity.class.getName(), opens(n).getComponent().getClassName());
        // The extra tells the visit screen it was opened for a newly assigned customer.
        assertTrue(opens(n).getBooleanExtra("is_new_customer_assigned", false));
    }

    @Test
    public void eachMessageTypeOpensItsScreenOnceTheDeviceHasAnId() {
        // Until the device has a unique_id, a message posts no notification.
        assertNull(push("new_acknowledge"));
        preference.setPreference("unique_id", DEVICE);
        assertEquals(AcknowledgeActivity.class.getName(), opens(push("new_acknowledge")).getComponent().getClassName());
        Intent working = opens(push("is_working"));
        assertEquals(ClockInOutActivity.class.getName(), working.getComponent().getClassName());
        // The clock screen opens in its confirmation mode for an "is_working" message.
        assertTrue(working.getBooleanExtra("is_confirm_notification", false));
        assertEquals(DashboardActivity.class.getName(), opens(push("clock_in_reminder")).getComponent().getClassName());
    }
}
