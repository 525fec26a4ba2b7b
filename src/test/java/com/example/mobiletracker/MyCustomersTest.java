package com.example.mobiletracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mobiletracker.Database.*;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MyCustomersTest extends AppTest {

    @Test
    public void customersAreAddedEditedAndDeleted() throws Exception {
        MyCustomerActivity list = Robolectric.buildActivity(MyCustomerActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        list.findViewById(R.id.img_two).performClick();
        save(list, "Shah Traders", "", "Customer inserted successfully");
        // The count read now is from before the reload reaches the adapter.
        unchangedUntilTheLooperRuns(rv, rv.getChildCount());
        await(() -> rv.getChildCount() == 1);
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.layEmail).getVisibility());
        rv.getChildAt(0).findViewById(R.id.img_delete).performClick(); // the edit icon
        // A null name keeps the one loaded into the form and changes only the email.
        save(list, null, "sales@shah.example", "Customer updated successfully");
        await(() -> ((TextView) rv.getChildAt(0).findViewById(R.id.txt_email_name)).getText().toString().equals("sales@shah.example"));
        MyCustomer saved = customers().get(0);
        assertEquals("Shah Traders sales@shah.example", saved.getBusinessName() + " " + saved.getEmail());
        rv.getChildAt(0).findViewById(R.id.img_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        await(() -> rv.getChildCount() == 0 && customers().isEmpty());
    }

    @Test
    public void formRefusesEmptyNameBadEmailAndDuplicateName() throws Exception {
        MyCustomer existing = new MyCustomer();
        existing.setBusinessName("Shah Traders");
        // The insert is asynchronous, so the test waits for the row before opening the form.
        new CustomerRepository(app).insertTask(existing);
        await(() -> customers().size() == 1);
        AddCustomerActivity form = Robolectric.buildActivity(AddCustomerActivity.class,
                new Intent(app, AddCustomerActivity.class).putExtra("key_customer", "add_customer")).setup().get();
        // Each case is name, email and the expected message. The last one clashes with the
        // existing row.
        String[][] cases = {{"", "", "Please fill business name"}, {"Joshi Mart", "kiran@", "Please enter valid email address"},
                {"Shah Traders", "", "Business name is already used"}};
        for (String[] c : cases) {
            ((EditText) form.findViewById(R.id.edt_business_name)).setText(c[0]);
            ((EditText) form.findViewById(R.id.edt_email)).setText(c[1]);
            form.findViewById(R.id.btn_save).performClick();
            // The message can appear only after a database check, so the test waits for it.
            await(() -> c[2].equals(message()));
        }
        // None of the refused forms saved a row.
        assertEquals(1, customers().size());
    }

    private void save(Activity list, String name, String email, String done) throws Exception {
        // The list's started intent builds the form and then receives its result.
        Intent open = shadowOf(list).getNextStartedActivity();
        AddCustomerActivity form = Robolectric.buildActivity(AddCustomerActivity.class, open).setup().get();
        if (name != null) ((EditText) form.findViewById(R.id.edt_business_name)).setText(name);
        ((EditText) form.findViewById(R.id.edt_email)).setText(email);
        form.findViewById(R.id.btn_save).performClick();
        await(() -> done.equals(message()));
        // Dismissing the success dialog is what lets the form finish.
        ShadowDialog.getLatestDialog().dismiss();
        await(form::isFinishing);
        // This hands the form's result to the list the way onActivityResult would.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(form).getResultIntent());
    }

    private List<MyCustomer> customers() {
        return CompletableFuture.supplyAsync(() -> new CustomerRepository(app).getAllCustomer()).join();
    }

    private static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        // This is null until a dialog has been shown.
        return d == null ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }
}
