package com.example.mobiletracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;

import com.example.mobiletracker.Services.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

public class ReminderTest extends AppTest {

    @Test
    public void remindsToClockInOnceTheScheduledTimeHasCome() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Opening the main screen schedules the next reminder some time in the coming 24 hours.
        long scheduled = preference.getLong("notification_830") - System.currentTimeMillis();
        assertTrue(scheduled > 0 && scheduled <= 24 * 3600_000L);

        preference.setPreference("is_device_reg", true);
        // A reminder that fell due 30 s ago still fires, under notification id 6. It is then
        // rescheduled into the future.
        preference.setPreference("notification_830", System.currentTimeMillis() - 30_000);
        TimeNotificationService service = Robolectric.buildService(TimeNotificationService.class).create().get();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        await(() -> notifications.getNotification(6) != null);
        Notification reminder = notifications.getNotification(6);
        assertEquals("Please clockIn", shadowOf(reminder).getContentText());
        assertEquals(ClockInOutActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(preference.getLong("notification_830") > System.currentTimeMillis());
        // The loop thread is held in a static field. onDestroy must end it within 5 s.
        java.lang.reflect.Field thread = TimeNotificationService.class.getDeclaredField("generalThreadOne");
        thread.setAccessible(true);
        Thread loop = (Thread) thread.get(null);
        service.onDestroy();
        loop.join(5000);
        assertFalse(loop.isAlive());
    }

    @Test
    public void aMissedReminderMovesOnToTheNextDay() throws Exception {
        preference.setPreference("is_device_reg", true);
        // A reminder missed by two hours posts nothing. It only moves on to a future time.
        preference.setPreference("notification_830", System.currentTimeMillis() - 7200_000);
        TimeNotificationService service = Robolectric.buildService(TimeNotificationService.class).create().get();
        await(() -> preference.getLong("notification_830") > System.currentTimeMillis());
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(6));
        service.onDestroy();
    }

    @Test
    public void bootStartsBothServices() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper lets the boot receiver run. The services start in this order:
        // reminders, then tracking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TimeNotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(TrackingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
