package com.example.mobiletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.example.mobiletracker.Services.TimeNotificationService;
import com.example.mobiletracker.Services.TrackingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

@Config(shadows = AppTest.Token.class, instrumentedPackages = "com.google.firebase.iid")
public class DashboardTest extends AppTest {

    @Test
    public void registeredDeviceShowsItsStatusAndOpensTheScreens() throws Exception {
        preference.setPreference("unique_id", DEVICE);
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Registration is known only after the server's status answer.
        await(() -> preference.getBoolean("is_device_reg"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linRegDevice).getVisibility());
        assertEquals(USER, preference.getString("user_id"));
        await(() -> "TOKEN-1".equals(server.pushToken(DEVICE)));

        // TimeNotificationService is started before TrackingService.
        Intent first = shadowOf(app).getNextStartedService(), second = shadowOf(app).getNextStartedService();
        assertEquals(TimeNotificationService.class.getName(), first.getComponent().getClassName());
        assertEquals(TrackingService.class.getName(), second.getComponent().getClassName());

        int[] buttons = {R.id.btnMap, R.id.btnAttendance, R.id.btnAddVisit, R.id.btnMyVisit, R.id.btnScheduleVisit,
                R.id.btnMyCustomer, R.id.btnAMyOrder};
        Class<?>[] screens = {MainActivity.class, ClockInOutActivity.class, AddVisitActivity.class, VisitListActivity.class,
                ScheduleVisitActivity.class, MyCustomerActivity.class, MyOrderActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            while (next != null && next.getComponent() == null) next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        // performClick returns true only when a click listener is set.
        assertTrue(activity.findViewById(R.id.btnRefresh).performClick());
        await(() -> !ShadowDialog.getLatestDialog().isShowing()); // its answer comes before the server stops
    }

    @Test
    public void unregisteredDeviceShowsItsKeyAndAutoStartIsAskedOnListedMakers() throws Exception {
        preference.setPreference("unique_id", "MT-UNKNOWN");
        // The manufacturer is one the app prompts for autostart.
        ShadowBuild.setManufacturer("Xiaomi");
        ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity activity = screen.get();
        TextView uniqueId = activity.findViewById(R.id.txtUniqueId);
        await(() -> uniqueId.length() > 0);
        assertEquals("MT-UNKNOWN", uniqueId.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.linRegDevice).getVisibility());
        assertEquals("version 1.2.5", ((TextView) activity.findViewById(R.id.txtVersion)).getText().toString());

        // Confirming stores is_autostart and opens this app's details page in settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPositiveButton).performClick();
        assertTrue(preference.getBoolean("is_autostart"));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("package:com.my.company", settings.getDataString());

        while (shadowOf(activity).getNextStartedActivity() != null); // the prompts of the first resume
        screen.pause().resume(); // back from settings, the battery prompt declined: it is not asked again
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
            assertNotEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, i.getAction());
    }
}
