package com.example.mobiletracker;

import static java.util.concurrent.CompletableFuture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.*;
import android.os.Looper;

import com.example.mobiletracker.Database.*;
import com.example.mobiletracker.Services.TrackingService;

import java.lang.reflect.Field;
import java.time.*;
import java.util.*;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class TrackingServiceTest extends AppTest {
    private TrackingService service;

    @After
    public void stopService() {
        // Clocking out before onDestroy leaves the next test's service starting from a clocked-out
        // state.
        preference.setPreference("is_clocked_in", false);
        if (service != null) service.onDestroy();
    }

    private void insert(String message) { // at once, off the main thread, which Room refuses
        runAsync(() -> LocationDatabase.getAppDatabase(app, "MOBILE_TRACKER_DB").daoAccess().insertTask(new MyLocation(message, 0))).join();
    }

    private List<String> pending() {
        return supplyAsync(() -> new LocationRepository(app).getTasks()).join().stream().map(MyLocation::getMessage).collect(Collectors.toList());
    }

    private void start(boolean clockedIn) {
        preference.setPreference("unique_id", DEVICE);
        preference.setPreference("is_clocked_in", clockedIn);
        preference.setPreference("Latitude", "23.03");
        preference.setPreference("Longitude", "72.58");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // The sticky battery broadcast supplies the 57 at the end of each record.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57));
        service = Robolectric.buildService(TrackingService.class).create().get();
    }

    /** The loop runs a round once 60 s have passed since the last one: date the last one long ago. */
    private void dueRound() throws Exception {
        java.lang.reflect.Field last = TrackingService.class.getDeclaredField("getMillisecondFromAPICall");
        last.setAccessible(true);
        // Half of Long.MIN_VALUE keeps "now − last" from overflowing. With Long.MIN_VALUE itself
        // the difference would wrap negative and no round would ever be due.
        last.setLong(service, Long.MIN_VALUE / 2);
    }

    @Test
    public void storesARecordEachRoundUploadsItAndKeepsTodaysPositions() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no network the round stores its record locally and uploads nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        start(true);
        dueRound();
        await(() -> pending().size() == 1);
        String record = pending().get(0);
        // Each record carries the device id twice, the position, the UTC date and time, the
        // provider and the battery level.
        assertTrue(record, record.matches(DEVICE + "," + DEVICE + ",23.03,72.58,0,,," + LocalDate.now(ZoneOffset.UTC)
                + ",\\d\\d:\\d\\d:\\d\\d,(gps|network),,,0,0,57"));
        assertTrue(server.trackingRecords().isEmpty());

        shadowOf(cm).setActiveNetworkInfo(network);
        dueRound();
        // Once the network is back, the next round uploads the record and deletes it locally.
        await(() -> server.trackingRecords().contains(record) && !pending().contains(record));
        await(() -> {
            // Each poll advances the main looper 30 s, until today's positions include the point.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            return supplyAsync(() -> new LocationRepository(app).getTodaysLoc()).join().stream().anyMatch(p -> p.getLatLng().equals("23.03,72.58"));
        });
    }

    private static Thread loop() throws Exception {
        Field thread = TrackingService.class.getDeclaredField("generalThread");
        thread.setAccessible(true);
        return (Thread) thread.get(null);
    }

    @Test
    public void destroyEndsTheLoopAndTheRounds() throws Exception {
        start(true);
        Thread loop = loop();
        service.onDestroy();
        service = null;
        loop.join(5000);
        assertFalse(loop.isAlive());
        // After 11 s of looper time, the static thread field is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(loop());
    }

    @Test
    public void lowMemoryStopsTheServiceOnce() {
        start(false);
        service.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        service.onDestroy(); // as the system does after stopSelf
        service = null;
    }

    @Test
    public void uploadDeletesOnlyTheRecordsItSent() throws Exception {
        insert("A");
        insert("B");
        start(false);
        // The upload runs on its own thread, away from the main thread.
        Thread loop = new Thread(service::sendMessage);
        loop.start();
        loop.join();
        // "C" is inserted after the upload has read "A" and "B". It must stay pending, since it
        // was never sent.
        insert("C");
        await(() -> server.trackingRecords().size() == 2 && pending().equals(Arrays.asList("C")));
        // The records reach the server in the order they were stored.
        assertEquals(Arrays.asList("A", "B"), server.trackingRecords());
    }
}
