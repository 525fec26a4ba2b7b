package com.example.mobiletracker;

import static java.util.concurrent.CompletableFuture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.location.*;
import android.net.*;
import android.os.Looper;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.mobiletracker.Database.*;
import com.example.mobiletracker.Retrofit.RetrofitHelper;
import com.example.mobiletracker.Services.TrackingService;

import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/**
 * Geo gives every location the same address. Token supplies the push token.
 */
@Config(shadows = {ClockInOutTest.Geo.class, AppTest.Token.class}, instrumentedPackages = "com.google.firebase.iid")
public class ClockInOutTest extends AppTest {
    static final String ADDRESS = "12 MG Road, Ahmedabad";

    @Implements(Geocoder.class)
    public static class Geo {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Any coordinates and any max give the single ADDRESS line.
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, ADDRESS);
            return Arrays.asList(address);
        }
    }

    /** await, some tasks at a time: once clocked in, the screen's timer re-posts itself at once, so the looper never idles. */
    private static void spin(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // At most 50 tasks run per round so the condition is rechecked even though the queue
            // never empties. The sleep lets worker and network threads post their results.
            for (int j = 0; j < 50 && !looper.isIdle(); j++) looper.runOneTask();
            Thread.sleep(20);
        }
        // After 500 rounds this fails instead of throwing a timeout.
        assertTrue(condition.getAsBoolean());
    }

    private void insert(String message) { // at once, off the main thread, which Room refuses
        // join waits until the row exists, so the order of inserts is the order of the calls.
        runAsync(() -> LocationDatabase.getAppDatabase(app, "MOBILE_TRACKER_DB").daoAccess().insertTask(new MyLocation(message, 0))).join();
    }

    private List<String> pending() {
        return supplyAsync(() -> new LocationRepository(app).getTasks()).join().stream().map(MyLocation::getMessage).collect(Collectors.toList());
    }

    private static String message() {
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    // These preferences look like a registered device with a known fix. The 23.03 and 72.58 values
    // are what the server records are expected to carry.
    private void located(String unique) {
        preference.setPreference("unique_id", unique);
        preference.setPreference("is_device_reg", true);
        preference.setPreference("Latitude", "23.03");
        preference.setPreference("Longitude", "72.58");
    }

    @Test
    public void clocksInAndOutWithLocationAddressAndBattery() throws Exception {
        located(DEVICE);
        CheckBox box = Robolectric.buildActivity(ClockInOutActivity.class).setup().get().findViewById(R.id.chkClockStatus);
        // The status answer from the stub stores USER for DEVICE.
        await(() -> USER.equals(preference.getString("user_id")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("refreshedToken: TOKEN-1 "))); // the status asked with the token
        box.performClick();
        spin(() -> preference.getBoolean("is_clocked_in"));
        Map<String, String> in = server.clockRecords().get(0);
        assertEquals(Arrays.asList("clockin", "23.03", "72.58", ADDRESS), Arrays.asList(in.get("cico"), in.get("lat"), in.get("long"), in.get("address")));
        // Only presence is checked, because the level depends on the host.
        assertFalse(in.get("battery_percentage").isEmpty());
        // Clocking in starts TrackingService.
        assertEquals(TrackingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        box.performClick();
        spin(() -> !preference.getBoolean("is_clocked_in"));
        assertEquals("clockout", server.clockRecords().get(1).get("cico"));
        assertFalse(server.isClockedIn(USER));
    }

    @Test
    public void theTimerStopsWithTheScreen() throws Exception {
        located(DEVICE);
        ClockInOutActivity screen = Robolectric.buildActivity(ClockInOutActivity.class).setup().get();
        await(() -> USER.equals(preference.getString("user_id")));
        screen.findViewById(R.id.chkClockStatus).performClick(); // clocked in: the timer runs
        spin(() -> preference.getBoolean("is_clocked_in"));
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen); // the controller's destroy would idle the looper
        // If the timer still re-posted itself, the looper would never idle and spin would fail.
        spin(shadowOf(Looper.getMainLooper())::isIdle);
    }

    @Test
    public void fromTheWorkingNotificationUploadsThePendingRecordsAndNoClocksOut() throws Exception {
        located(DEVICE);
        // The server already has the user clocked in before the screen opens, and the preference
        // agrees.
        new RetrofitHelper().api().clockInOut(DEVICE, "23.03", "72.58", "", "1").execute();
        preference.setPreference("is_clocked_in", true);
        insert("A");
        insert("B");
        Intent notification = new Intent(app, ClockInOutActivity.class).putExtra("is_confirm_notification", true)
                .putExtra("message", "Are you still working?");
        // Only create runs here. C is inserted after it and must stay pending, so only the rows
        // present at create are uploaded.
        ActivityController<ClockInOutActivity> screen = Robolectric.buildActivity(ClockInOutActivity.class, notification).create();
        insert("C");
        CheckBox box = screen.start().resume().visible().get().findViewById(R.id.chkClockStatus);
        await(() -> box.isChecked() && pending().equals(Arrays.asList("C")));
        assertEquals(Arrays.asList("A", "B"), server.trackingRecords());
        // the status, asked once the push token is in, may show its progress dialog after this one
        android.app.AlertDialog working = (android.app.AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> !(d instanceof android.app.ProgressDialog)).reduce((a, b) -> b).get();
        assertEquals("Are you still working?", shadowOf(working).getMessage().toString());

        // Answering no to "still working" clocks the user out.
        working.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> !server.isClockedIn(USER) && !preference.getBoolean("is_clocked_in"));
        assertFalse(box.isChecked());
        // Index 1, because record 0 is the direct clock-in above.
        assertEquals("clockout", server.clockRecords().get(1).get("cico"));
    }

    @Test
    public void refusesToClockInWithoutLocationOrNetworkAndOnAnUnregisteredDevice() throws Exception {
        // An unknown id plus an empty Latitude makes the first check fail.
        located("MT-UNKNOWN");
        preference.setPreference("Latitude", "");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The real network info is kept so it can be restored for the registration check.
        shadowOf(cm).setActiveNetworkInfo(null);
        CheckBox box = Robolectric.buildActivity(ClockInOutActivity.class).setup().get().findViewById(R.id.chkClockStatus);
        box.performClick();
        // The checks run in this order: location, then network, then registration. Each refusal
        // leaves the box unchecked.
        assertEquals("Location not found", message());
        assertFalse(box.isChecked());

        preference.setPreference("Latitude", "23.03");
        box.performClick();
        assertEquals("Please check your internet connection", message());

        shadowOf(cm).setActiveNetworkInfo(network);
        box.performClick();
        await(() -> "Device not registered".equals(message()));
        assertTrue(server.clockRecords().isEmpty());
        assertFalse(preference.getBoolean("is_clocked_in"));
        assertFalse(box.isChecked());
        // A refused clock-in records nothing and starts no service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
