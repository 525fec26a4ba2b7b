package com.example.mobiletracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SplashTest extends AppTest {

    @Test
    public void getsAKeyFromTheServerOnceThenOpensTheDashboard() throws Exception {
        // Every permission the manifest requests is granted, so the first run has nothing left to
        // ask for.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-slot array, so the lambda can hand back the intent it polled.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
        String key = preference.getString("unique_id");
        assertTrue(server.isIssuedKey(key));

        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With a key saved, the splash goes to the dashboard without waiting and finishes. The key
        // is kept.
        assertEquals(DashboardActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
        assertEquals(key, preference.getString("unique_id"));

        // Clearing the key forces another fetch.
        preference.setPreference("unique_id", "");
        server.stop(); // no key can be fetched: the user is told why
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
    }
}
