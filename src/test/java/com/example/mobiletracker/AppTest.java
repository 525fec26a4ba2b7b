package com.example.mobiletracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mobiletracker.Database.LocationDatabase;
import com.example.mobiletracker.Utils.TrackingPreference;
import com.google.android.gms.tasks.*;
import com.google.firebase.iid.*;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;

import trackingserver.TrackingServer;

/** Runs the app under Robolectric against a fresh stub tracking server, on one loopback port per run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String DEVICE = "TEST-DEVICE-1";
    static final String USER = "10948";
    /**
     * This starts at 0. After the first test, every server reuses the port the first one got,
     * which the app's stored url and answerWith rely on.
     */
    private static int port;
    TrackingServer server;
    Application app;
    TrackingPreference preference;
    private HttpServer failing;

    @Before
    public void startServer() throws Exception {
        server = new TrackingServer(Paths.get("stubs/server/tracking-data.json"));
        String url = server.start(port);
        port = URI.create(url).getPort();
        // This is set before any app object is created in the test, so the app sees this run's
        // url.
        System.setProperty("mobiletracker.base_url", url);
        app = RuntimeEnvironment.getApplication();
        preference = new TrackingPreference(app);
    }

    /** Stops the stub server and answers every request on its port with this HTTP status instead. */
    void answerWith(int status) throws IOException {
        // The stub must release the port first, or binding the same address fails.
        server.stop();
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // A length of -1 sends the status with no body.
        failing.createContext("/", ex -> { ex.sendResponseHeaders(status, -1); ex.close(); });
        failing.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        if (failing != null) failing.stop(0);
        // The database singleton is closed and cleared so the next test opens a fresh one.
        Field instance = LocationDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) ((LocationDatabase) instance.get(null)).close();
        instance.set(null, null);
        Field paths = FileProvider.class.getDeclaredField("sCache"); // FileProvider keeps the first test's temp dirs
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /** Firebase handing out the push token TOKEN-1 (without Play services it never comes); needs instrumentedPackages = "com.google.firebase.iid". */
    @Implements(FirebaseInstanceId.class)
    public static class Token {
        @Implementation
        protected Task<InstanceIdResult> getInstanceId() {
            // The task is already complete, so listeners get the token without waiting.
            return Tasks.forResult(new InstanceIdResult() {
                public String getId() { return "IID-1"; }
                public String getToken() { return "TOKEN-1"; }
            });
        }
    }

    /** A list is reloaded off the main thread but handed to its adapter on it, so the rows shown stay until the looper runs. */
    static void unchangedUntilTheLooperRuns(RecyclerView rv, int rows) throws InterruptedException {
        Thread.sleep(300);
        assertEquals(rows, rv.getAdapter().getItemCount());
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive from the network and its threads. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // That is 500 rounds of at least 20 ms, so about ten seconds pass before it gives up.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
