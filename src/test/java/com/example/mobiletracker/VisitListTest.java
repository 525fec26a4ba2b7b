package com.example.mobiletracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mobiletracker.Database.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tall screen lets RecyclerView lay out every row, so getChildCount matches the item count
 * that the assertions on names depend on.
 */
@Config(qualifiers = "h1200dp")
public class VisitListTest extends AppTest {
    private ActivityController<VisitListActivity> controller;
    private VisitListActivity activity;
    private RecyclerView rows;

    /**
     * The read runs on its own executor thread and get() waits for it. Any failure is rethrown as
     * an AssertionError so the test fails.
     */
    private List<Visits> visits() {
        try {
            return Executors.newSingleThreadExecutor().submit(() -> new LocationRepository(app).getAllVisits()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void openWithThreeVisits() throws Exception {
        // Each entry is "contact,company,prospective". The list shows the visits in this insertion
        // order.
        for (String row : new String[]{"Meera Patel,Shah Traders,Hot", "Anil Desai,Desai Stores,Warm", "Kiran Shah,Joshi Mart,Cold"}) {
            Visits v = new Visits();
            v.setContactName(row.split(",")[0]);
            v.setCompanyName(row.split(",")[1]);
            v.setProspective(row.split(",")[2]);
            v.setImage1(app.getExternalFilesDir("Pictures") + "/v.jpg");
            new LocationRepository(app).insertVisit(v);
        }
        // All three must be stored before the activity opens, so its first load sees them.
        await(() -> visits().size() == 3);
        controller = Robolectric.buildActivity(VisitListActivity.class).setup();
        activity = controller.get();
        rows = activity.findViewById(R.id.recyclerView);
        await(() -> rows.getChildCount() == 3);
    }

    private String shown() throws InterruptedException {
        // Waits until every item of the filtered list has a row view, so no name is missed. An
        // empty list gives "".
        await(() -> rows.getChildCount() == rows.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) names.add(((TextView) rows.getChildAt(i).findViewById(R.id.tvContactName)).getText().toString());
        return String.join(",", names);
    }

    @Test
    public void changesProspectiveSharesAndEditsAVisit() throws Exception {
        rows.getChildAt(1).findViewById(R.id.img_edt).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 0);
        await(() -> "Cold".equals(visits().get(1).getProspective()));
        await(() -> "Cold".equals(((TextView) rows.getChildAt(1).findViewById(R.id.tvProspective)).getText().toString()));

        // These preferences become the maps link appended, after a newline, to the visit's text.
        preference.setPreference("Latitude", "23.03");
        preference.setPreference("Longitude", "72.58");
        rows.getChildAt(0).findViewById(R.id.ivShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(visits().get(0) + "\nhttp://maps.google.com/?q=23.03,72.58", share.getStringExtra(Intent.EXTRA_TEXT));

        rows.getChildAt(1).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddVisitActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(visits().get(1).getId(), ((Visits) edit.getSerializableExtra("data")).getId());
    }

    @Test
    public void searchMatchesContactOrCompanyWithinTheChosenProspective() throws Exception {
        EditText search = activity.findViewById(R.id.edtSearch);
        Spinner prospective = activity.findViewById(R.id.spinProspective);
        // A lowercase query matches Meera Patel by her company and Kiran Shah by his name.
        search.setText("shah");
        assertEquals("Meera Patel,Kiran Shah", shown());
        // Position 3 keeps only Cold visits, which leaves only Kiran Shah.
        prospective.setSelection(3);
        assertEquals("Kiran Shah", shown());
        // The search filter and the prospective filter both apply. "desai" matches only a Warm
        // visit, so no rows remain.
        search.setText("desai");
        assertEquals("", shown());
        // Clearing the search keeps the prospective filter.
        search.setText("");
        assertEquals("Kiran Shah", shown());
    }

    @Test
    public void resumeReloadsTheVisitsOnTheMainThread() throws Exception {
        Visits v = new Visits();
        v.setContactName("Ravi Iyer");
        v.setCompanyName("Iyer Bros");
        new LocationRepository(app).insertVisit(v);
        await(() -> visits().size() == 4);
        controller.pause().resume();
        // The reload must not touch the rows before the main looper runs, so the current count has
        // to hold until then.
        unchangedUntilTheLooperRuns(rows, rows.getChildCount());
        assertEquals("Meera Patel,Anil Desai,Kiran Shah,Ravi Iyer", shown());
    }
}
