package com.example.mobiletracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.*;

import com.example.mobiletracker.Database.*;

import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AddVisitTest extends AppTest {
    private List<Visits> visits() throws Exception {
        // Room refuses queries on the main thread, so the read runs on a worker and the test
        // blocks on its result.
        return Executors.newSingleThreadExecutor().submit(() -> new LocationRepository(app).getAllVisits()).get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void savesAVisitWithItsPhotoThenEditsThatRow() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        AddVisitActivity add = Robolectric.buildActivity(AddVisitActivity.class).setup().get();
        type(add, R.id.edtContactName, "Meera Shah");
        type(add, R.id.edtCompanyName, "Shah Traders");
        type(add, R.id.edtPhone, "9820000001");
        ((Spinner) add.findViewById(R.id.spinProspective)).setSelection(1);
        add.findViewById(R.id.imgPhoto2).performClick();
        Intent capture = shadowOf(add).getNextStartedActivity();
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The action and the provider authority are joined by a space so one assertion checks
        // both.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + " com.my.company.provider", capture.getAction() + " " + photo.getAuthority());
        // No data intent is needed because the camera writes to the EXTRA_OUTPUT uri.
        shadowOf(add).receiveResult(capture, Activity.RESULT_OK, null);
        add.findViewById(R.id.img_two).performClick();
        // Saving finishes the screen, and await keeps the looper running until that happens.
        await(add::isFinishing);
        Visits saved = visits().get(0);
        // Spinner position 1 is stored as "Warm".
        assertEquals("Meera Shah Shah Traders 9820000001 Warm",
                String.join(" ", saved.getContactName(), saved.getCompanyName(), saved.getPhone(), saved.getProspective()));
        // The stored image path ends with the file name of the uri handed to the camera.
        assertTrue(saved.getImage1().endsWith(photo.getLastPathSegment()));

        // The saved row is passed back as "data", so saving updates that row. The count stays 1
        // and the photo is kept.
        AddVisitActivity edit = Robolectric.buildActivity(AddVisitActivity.class,
                new Intent(app, AddVisitActivity.class).putExtra("data", saved)).setup().get();
        assertEquals("Shah Traders", ((EditText) edit.findViewById(R.id.edtCompanyName)).getText().toString());
        type(edit, R.id.edtPhone, "9820000009");
        edit.findViewById(R.id.img_two).performClick();
        await(edit::isFinishing);
        List<Visits> all = visits();
        assertEquals(1, all.size());
        assertEquals("9820000009 " + saved.getImage1(), all.get(0).getPhone() + " " + all.get(0).getImage1());
    }

    @Test
    public void aMissingContactNameOrPhotoShowsADialogAndSavesNothing() throws Exception {
        AddVisitActivity add = Robolectric.buildActivity(AddVisitActivity.class).setup().get();
        type(add, R.id.edtCompanyName, "Shah Traders");
        add.findViewById(R.id.img_two).performClick();
        assertEquals("Please enter contact name",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        type(add, R.id.edtContactName, "Anil Mehta");
        add.findViewById(R.id.img_two).performClick();
        assertEquals("Please take a photo of the visit",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The screen stays open and the table stays empty after both refusals.
        assertTrue(!add.isFinishing() && visits().isEmpty());
    }
}
