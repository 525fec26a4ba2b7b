package com.example.mobiletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.mobiletracker.Services.TimeNotificationService;
import com.example.mobiletracker.Services.TrackingService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DashboardTest extends AppTest {

    @Test
    public void registeredDeviceShowsItsStatusAndOpensTheScreens() throws Exception {
        preference.setPreference("unique_id", DEVICE);
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        await(() -> preference.getBoolean("is_device_reg"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linRegDevice).getVisibility());
        assertEquals(USER, preference.getString("user_id"));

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
        assertTrue(activity.findViewById(R.id.btnRefresh).performClick());
    }
}
