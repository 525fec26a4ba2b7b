package com.example.mobiletracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mobiletracker.Database.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MyOrdersTest extends AppTest {

    @Test
    public void ordersAreGroupedByCustomerAndDayFilteredDeletedAndExported() throws Exception {
        // A new AddOrder's default date is taken as today, so the rows match the app's own idea of
        // today.
        long today = new AddOrder().getDate();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(today);
        // One calendar day earlier. The same day is set in the date picker later.
        day.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = day.getTimeInMillis();
        String[] names = {"Shah Traders", "Joshi Mart"};
        for (int i = 0; i < 2; i++) {
            MyCustomer c = new MyCustomer();
            // Ids 1 and 2 are set so the orders' customer ids point at these rows.
            c.setId(i + 1);
            c.setBusinessName(names[i]);
            c.setAddress("12 MG Road");
            new CustomerRepository(app).insertTask(c);
        }
        // Customer 1 has two orders today and one yesterday. Customer 2 has one order today.
        Object[][] rows = {{1, "Green Tea", 120.5, 2, today}, {1, "Coffee Beans", 350.0, 1, today},
                {1, "Sugar Cubes", 85.75, 4, yesterday}, {2, "Green Tea", 120.5, 1, today}};
        for (Object[] r : rows) {
            AddOrder o = new AddOrder();
            o.setCustomerId((Integer) r[0]);
            o.setProductName((String) r[1]);
            o.setPrice((Double) r[2]);
            o.setQty((Integer) r[3]);
            o.setDate((Long) r[4]);
            new AddOrderRepository(app).insertTask(o);
        }
        // Inserts are asynchronous, so the test waits for the last row inserted.
        await(() -> orders(2, today) == 1);

        MyOrderActivity customers = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView rv = customers.findViewById(R.id.recyclerView);
        await(() -> rv.getChildCount() == 2);
        ((EditText) customers.findViewById(R.id.edtSearch)).setText("shah");
        await(() -> rv.getChildCount() == 1);
        // The count spans every day: 2 orders today plus 1 yesterday gives 3.
        assertEquals("Shah Traders Items : 3", text(rv, R.id.txtName, R.id.txtCount));
        rv.getChildAt(0).performClick();

        OrderDetailDateActivity days = Robolectric.buildActivity(OrderDetailDateActivity.class,
                shadowOf(customers).getNextStartedActivity()).setup().get();
        RecyclerView drv = days.findViewById(R.id.recyclerView);
        // Shah Traders has orders on two days.
        await(() -> drv.getChildCount() == 2);
        days.findViewById(R.id.img_two).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.onClick(picker, Dialog.BUTTON_POSITIVE); // at once: the button's click waits for the looper
        unchangedUntilTheLooperRuns(drv, 2);
        await(() -> drv.getChildCount() == 1);
        // Yesterday only: 85.75 × 4 = 343.
        assertEquals("Items : 1 QTY : 4 Total : 343", text(drv, R.id.txtCount, R.id.txtQty, R.id.txtTotal));
        drv.getChildAt(0).findViewById(R.id.txtDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Deleting yesterday's only order leaves nothing for that day.
        await(() -> drv.getChildCount() == 0 && orders(1, yesterday) == 0);
        days.findViewById(R.id.img_one).performClick();
        unchangedUntilTheLooperRuns(drv, 0);
        await(() -> drv.getChildCount() == 1);
        // Today: items 2, qty 2 + 1 = 3, total 120.5 × 2 + 350 = 591.
        assertEquals("Items : 2 QTY : 3 Total : 591", text(drv, R.id.txtCount, R.id.txtQty, R.id.txtTotal));
        drv.getChildAt(0).performClick();

        CustomerProductListActivity products = Robolectric.buildActivity(CustomerProductListActivity.class,
                shadowOf(days).getNextStartedActivity()).setup().get();
        await(() -> ((RecyclerView) products.findViewById(R.id.recyclerView)).getChildCount() == 2);
        assertEquals("Subtotal (2 items) : 591", ((TextView) products.findViewById(R.id.txtTotalQty)).getText().toString());
        products.findViewById(R.id.img_one).performClick();
        // The export finishes off the main thread, so the test waits until the share is started.
        await(() -> shadowOf(products).peekNextStartedActivity() != null);
        Intent share = shadowOf(products).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared uri's last segment is the file's name in the compressed folder.
        String csv = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "My Company/sharedFiles/.compressed/"
                + share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getLastPathSegment()).toPath()));
        // The file opens with five empty cells and then the customer. Each row holds price, qty
        // and total, e.g. 120.5 × 2 = 241.0. The file ends with the subtotal and no newline.
        assertTrue(csv, csv.startsWith(",,,,,Shah Traders") && csv.contains(",Green Tea,120.5,2,241.0\n") && csv.endsWith("Subtotal : 591.0"));
    }

    private int orders(long customer, long date) {
        return CompletableFuture.supplyAsync(() -> new AddOrderRepository(app).getAllOrder(customer, date).size()).join();
    }

    private static String text(RecyclerView rv, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(s.length() > 0 ? " " : "").append(((TextView) rv.getChildAt(0).findViewById(id)).getText());
        return s.toString();
    }
}
