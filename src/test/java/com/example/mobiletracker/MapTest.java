package com.example.mobiletracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.example.mobiletracker.Database.*;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.*;
import com.google.android.gms.maps.internal.*;
import com.google.android.gms.maps.model.*;

import java.lang.reflect.Proxy;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

public class MapTest extends AppTest {
    private final List<Object> drawn = new ArrayList<>();

    /** Stands in for Play services behind GoogleMap and its factories: keeps the markers' positions and the lines' points. */
    private Object maps(Class<?> type) {
        // Interface return types get another proxy, CameraPosition gets a fixed value, and
        // everything else gets null.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getName().equals("addMarker")) drawn.add(((MarkerOptions) a[0]).getPosition());
            if (m.getName().equals("addPolyline")) drawn.add(((PolylineOptions) a[0]).getPoints());
            Class<?> r = m.getReturnType();
            // CameraPosition is a class, not an interface, so it needs a real instance.
            return r == CameraPosition.class ? CameraPosition.fromLatLngZoom(new LatLng(0, 0), 16) : r.isInterface() ? maps(r) : null;
        });
    }

    @Test
    public void drawsTodaysRouteShowsTheIdAndSharesAScreenshot() throws Exception {
        preference.setPreference("unique_id", DEVICE);
        // Each point is stored as a "lat,lng" string.
        for (String p : new String[]{"23.03,72.58", "23.04,72.59", "23.05,72.6"}) new LocationRepository(app).insertTodaysLoc(new TodaysLocation(p));
        // Both factories are given proxies before the activity is built.
        BitmapDescriptorFactory.zza((zze) maps(zze.class));
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) maps(ICameraUpdateFactoryDelegate.class));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onMapReady(new GoogleMap((IGoogleMapDelegate) maps(IGoogleMapDelegate.class)));
        // One second of looper time runs the first delayed refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 5 = 3 markers + 2 lines.
        await(() -> drawn.size() == 5);
        LatLng a = new LatLng(23.03, 72.58), b = new LatLng(23.04, 72.59), c = new LatLng(23.05, 72.6);
        // Each later point draws a line back to the previous point, then its own marker. For
        // example, b gives the line (b, a) and then marker b.
        assertEquals(Arrays.asList(a, Arrays.asList(b, a), b, Arrays.asList(c, b), c), drawn);
        new LocationRepository(app).insertTodaysLoc(new TodaysLocation("23.06,72.61"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the next refresh draws only the new point
        // Two more: the line (d, c) and marker d.
        await(() -> drawn.size() >= 7);
        LatLng d = new LatLng(23.06, 72.61);
        assertEquals(Arrays.asList(Arrays.asList(d, c), d), drawn.subList(5, drawn.size()));

        activity.findViewById(R.id.ivInfo).performClick();
        assertEquals(DEVICE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        String[] png = new String[1]; // a device's MediaStore, which takes the _data column (Robolectric's fake refuses it)
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            // The row id is 7, which the shared uri must end with.
            public Uri insert(Uri u, ContentValues v) { png[0] = v.getAsString(MediaStore.Images.Media.DATA); return Uri.withAppendedPath(u, "7"); }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        activity.findViewById(R.id.ivShare).performClick();
        // Sharing goes through a chooser, and the real SEND intent is its EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("7", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        // Bytes 1 to 3 of every PNG file are the ASCII letters "PNG".
        assertEquals("PNG", new String(Files.readAllBytes(Paths.get(png[0])), 1, 3, "US-ASCII"));
    }

    @Test
    public void anEmptyDayDismissesTheProgressDialog() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onMapReady(new GoogleMap((IGoogleMapDelegate) maps(IGoogleMapDelegate.class)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With no locations stored, the progress dialog must still be dismissed.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
    }
}
