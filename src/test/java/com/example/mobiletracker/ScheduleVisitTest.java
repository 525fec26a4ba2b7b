package com.example.mobiletracker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.example.mobiletracker.Retrofit.RetrofitHelper;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

/**
 * The tall screen lets the list lay out every row, so counting its children counts all the items.
 */
@Config(qualifiers = "h1200dp")
public class ScheduleVisitTest extends AppTest {
    private ScheduleVisitActivity activity;

    @Before
    public void open() {
        preference.setPreference("unique_id", DEVICE);
        preference.setPreference("user_id", USER);
        preference.setPreference("Latitude", "23.03");
        // The user stands at 23.03,72.58. The first accepted visit shows 0.00 Km, so it lies on
        // that point.
        preference.setPreference("Longitude", "72.58");
        activity = Robolectric.buildActivity(ScheduleVisitActivity.class).setup().get();
    }

    private RecyclerView rows(int tab) {
        // Tab 0 holds the accepted visits and tab 1 the requested ones.
        return activity.getFragmentList().get(tab).getFragment().getView().findViewById(R.id.recyclerView);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String shown(RecyclerView rows, int count) throws InterruptedException {
        // Both counts must agree, because the laid-out rows can lag behind the adapter after a
        // filter or a reload.
        await(() -> rows.getChildCount() == count && rows.getAdapter().getItemCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) names.add(text(rows.getChildAt(i), R.id.txtName));
        return String.join(",", names);
    }

    private void menu(int button, int item) {
        // The sort and search buttons sit on the page, not in the list, so they are found from its
        // root view.
        rows(0).getRootView().findViewById(button).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void acceptedTabSortsSearchesAndResets() throws Exception {
        RecyclerView rows = rows(0);
        assertEquals("Meera Shah,Anil Desai,Kiran Joshi", shown(rows, 3));
        assertEquals("0.00 Km", text(rows.getChildAt(0), R.id.txtDistance));
        menu(R.id.txtSortBy, R.id.menu_name);
        assertEquals("Anil Desai,Kiran Joshi,Meera Shah", shown(rows, 3));
        menu(R.id.txtSortBy, R.id.menu_distance);
        // Sorting by distance returns the order the list first came in.
        assertEquals("Meera Shah,Anil Desai,Kiran Joshi", shown(rows, 3));
        menu(R.id.txtSearchBy, R.id.menu_name);
        ((EditText) dialog().findViewById(R.id.editTextDialogUserInput)).setText("kir");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Kiran Joshi", shown(rows, 1));
        rows.getRootView().findViewById(R.id.txtReset).performClick();
        // Reset restores the full list in distance order.
        assertEquals("Meera Shah,Anil Desai,Kiran Joshi", shown(rows, 3));
        menu(R.id.txtSearchBy, R.id.menu_km);
        ((SeekBar) dialog().findViewById(R.id.seekbar)).setProgress(10);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A 10 km radius leaves the two nearer customers.
        assertEquals("Meera Shah,Anil Desai", shown(rows, 2));
        menu(R.id.txtSearchBy, R.id.menu_name);
        ((EditText) dialog().findViewById(R.id.editTextDialogUserInput)).setText("anil");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Anil Desai", shown(rows, 1));
        menu(R.id.txtSearchBy, R.id.menu_km);
        ((SeekBar) dialog().findViewById(R.id.seekbar)).setProgress(100); // a new radius shows all that the server finds in it
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Meera Shah,Anil Desai", shown(rows, 2));
    }

    @Test
    public void detailSavesNotesOpensMapsAndCallsAndGoesVisiting() throws Exception {
        RecyclerView rows = rows(0);
        shown(rows, 3);
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        DetailWithMapActivity detail = Robolectric.buildActivity(DetailWithMapActivity.class, open).setup().get();
        assertEquals("Meera Shah", text(detail.getWindow().getDecorView(), R.id.txt_customer_name));
        detail.findViewById(R.id.btnAddNote).performClick();
        ((EditText) ((ViewGroup) dialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Call at 5");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The note reaches the server for visit 501.
        await(() -> "Call at 5".equals(server.visitField("501", "notes")));
        detail.findViewById(R.id.btnOpenMap).performClick();
        // The map link is built from the stored coordinates.
        assertEquals("http://maps.google.com/maps?q=loc:23.03,72.58 (Label which you want)",
                shadowOf(detail).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.txt_phone).performClick();
        assertEquals("tel:9820000001", shadowOf(detail).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.btnGoVisit).performClick();
        await(() -> detail.findViewById(R.id.btnGoVisit).getVisibility() == View.GONE);
        assertEquals("3", server.visitField("501", "visited"));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(detail::isFinishing);
        // Activities built apart don't pass results to each other, so the detail's result is
        // handed back by hand. The accepted list then holds only the visited customer.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals("Meera Shah", shown(rows, 1));
    }

    @Test
    public void requestedTabCancelsAndAcceptsOnTheServer() throws Exception {
        // The main looper runs a second before the requested tab is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        RecyclerView rows = rows(1);
        assertEquals("Priya Nair,Sunil Rao", shown(rows, 2));
        rows.getChildAt(1).findViewById(R.id.btn_reject).performClick();
        assertEquals("Priya Nair", shown(rows, 1));
        rows.getChildAt(0).findViewById(R.id.btn_accept).performClick();
        shown(rows, 0);
        // The rejected request no longer exists on the server.
        assertNull(server.visitField("505", "id"));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Leaving the tab and coming back reloads it, so the request just accepted now shows among
        // the accepted visits.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        assertEquals("Meera Shah,Anil Desai,Kiran Joshi,Priya Nair", shown(rows(0), 4));
    }

    @Test
    public void noteRefusedByTheServerKeepsTheDetailOpen() throws Exception {
        shown(rows(0), 3);
        rows(0).getChildAt(0).performClick();
        DetailWithMapActivity detail = Robolectric.buildActivity(DetailWithMapActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        answerWith(500);
        detail.findViewById(R.id.btnAddNote).performClick();
        ((EditText) ((ViewGroup) dialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("Call at 5");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "Note not saved".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void requestedTabShowsTheUsersRequestsAndARefreshClearsThem() throws Exception {
        preference.setPreference("unique_id", "TEST-DEVICE-2");
        preference.setPreference("user_id", "10949");
        activity = Robolectric.buildActivity(ScheduleVisitActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView rows = rows(1);
        assertEquals("Rohan Mehta", shown(rows, 1));
        new RetrofitHelper().api().cancel("TEST-DEVICE-2", "602", "10949").execute(); // withdrawn elsewhere
        // The refresh is fired through the private listener, because there is no swipe gesture to
        // perform. The list's parent is the refresh layout.
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(rows.getParent())).onRefresh();
        shown(rows, 0);
        // With no requests left, the empty-list message shows.
        assertEquals(View.VISIBLE, ((View) rows.getParent().getParent()).findViewById(R.id.txtMessage).getVisibility());
    }

    @Test
    public void quickAcceptsRemoveTheirOwnRequests() throws Exception {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView rows = rows(1);
        shown(rows, 2);
        rows.getChildAt(0).findViewById(R.id.btn_accept).performClick();
        while (!"accepted".equals(server.visitField("504", "state"))) Thread.sleep(20);
        rows.getChildAt(1).findViewById(R.id.btn_accept).performClick(); // before the first answer is handled
        // Both requests must leave the list even though their answers overlap.
        shown(rows, 0);
    }
}
