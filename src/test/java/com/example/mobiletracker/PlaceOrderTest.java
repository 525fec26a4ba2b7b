package com.example.mobiletracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mobiletracker.Database.*;

import java.util.*;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tall screen lets the list lay out every row, so counting its children counts all the items.
 */
@Config(qualifiers = "h1000dp")
public class PlaceOrderTest extends AppTest {

    @Test
    public void orderIsPlacedFromMyOrdersThroughTheCartAndEdited() throws Exception {
        clockIn(USER);
        MyCustomer customer = new MyCustomer();
        customer.setBusinessName("Shah Traders");
        customer.setEmail("");
        new CustomerRepository(app).insertTask(customer);
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        orders.findViewById(R.id.img_two).performClick();
        MyCustomerActivity pick = Robolectric.buildActivity(MyCustomerActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        RecyclerView crv = pick.findViewById(R.id.recyclerView);
        await(() -> crv.getChildCount() == 1);
        crv.getChildAt(0).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(pick).peekNextStartedActivity() != null);

        SelectProductActivityX select = products(shadowOf(pick).getNextStartedActivity());
        RecyclerView rv = select.findViewById(R.id.recyclerView);
        click(rv, 0, R.id.btnAddQ);
        click(rv, 0, R.id.imgAdd);
        click(rv, 1, R.id.btnAddQ);
        // Green Tea ×2 = 241, plus Coffee Beans ×1 = 350, gives 591. The first total counts
        // product lines, not units, so it is 2 and not 3.
        assertEquals("2 591", totals(select));
        cart(select, "You want to add order?");
        assertEquals("[Coffee Beans 350.0 x1, Green Tea 120.5 x2]", rows());

        MyOrderActivity seen = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        RecyclerView orv = seen.findViewById(R.id.recyclerView);
        await(() -> orv.getChildCount() == 1);
        assertEquals("Shah Traders Items : 2", text(orv.getChildAt(0), R.id.txtName) + " " + text(orv.getChildAt(0), R.id.txtCount));
        orv.getChildAt(0).performClick();
        OrderDetailDateActivity days = Robolectric.buildActivity(OrderDetailDateActivity.class, shadowOf(seen).getNextStartedActivity()).setup().get();
        RecyclerView drv = days.findViewById(R.id.recyclerView);
        await(() -> drv.getChildCount() == 1);
        click(drv, 0, R.id.txtEdit);
        await(() -> shadowOf(days).peekNextStartedActivity() != null);
        SelectProductActivityX edit = products(shadowOf(days).getNextStartedActivity());
        RecyclerView erv = edit.findViewById(R.id.recyclerView);
        assertEquals("2 591", totals(edit));
        // The edit screen does not keep the order rows were added in, so each product is found by
        // name. Removing Coffee Beans at quantity 1 drops the line: 1 line, 241.
        click(erv, text(erv.getChildAt(0), R.id.txt_product_name).equals("Coffee Beans") ? 0 : 1, R.id.imgRemove);
        assertEquals("1 241", totals(edit));
        ((EditText) erv.getChildAt(text(erv.getChildAt(0), R.id.txt_product_name).equals("Green Tea") ? 0 : 1).findViewById(R.id.edt_qty)).setText("5");
        cart(edit, "You want to update order?");
        assertEquals("[Green Tea 120.5 x5]", rows());
    }

    @Test
    public void productsAreRefusedWhenNotClockedInForAnUnknownUserOrOnAServerError() throws Exception {
        preference.setPreference("user_id", USER);
        Robolectric.buildActivity(SelectProductActivityX.class, newOrder()).setup();
        // Without clocking in, the refusal is immediate and needs no wait.
        assertEquals("Please clock in", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The server does not know this user, so the screen loads no products.
        clockIn("99999");
        Robolectric.buildActivity(SelectProductActivityX.class, newOrder()).setup();
        await(() -> "User not found".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        answerWith(500);
        Robolectric.buildActivity(SelectProductActivityX.class, newOrder()).setup();
        await(() -> "HTTP 500 Internal Server Error".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void quantityIsAddedRemovedAndCappedAtTheMaximum() throws Exception {
        clockIn(USER);
        SelectProductActivityX select = products(newOrder());
        RecyclerView rv = select.findViewById(R.id.recyclerView);
        View row = rv.getChildAt(0);
        click(rv, 0, R.id.btnAddQ);
        click(rv, 0, R.id.imgAdd);
        // Two units at 120.5 give 241 for the row. There is still one product line.
        assertEquals("2 241 1 241", text(row, R.id.txtQty) + " " + text(row, R.id.txtPriceQuantity) + " " + totals(select));
        click(rv, 0, R.id.imgRemove);
        click(rv, 0, R.id.imgRemove);
        assertEquals(View.GONE, row.findViewById(R.id.llSetQty).getVisibility());
        // Dropping the quantity to 0 hides the quantity controls, brings back the add button and
        // zeroes both totals.
        assertEquals(View.VISIBLE + " 0 0", row.findViewById(R.id.btnAddQ).getVisibility() + " " + totals(select));
        click(rv, 0, R.id.btnAddQ);
        click(rv, 0, R.id.txtQty);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("99999");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        await(() -> text(row, R.id.txtQty).equals("99999"));
        click(rv, 0, R.id.imgAdd);
        // A further + leaves 99999. The row price is 99999 × 120.5 = 12,049,879.5.
        assertEquals("99999 12,049,879.5 1 12,049,879.5", text(row, R.id.txtQty) + " " + text(row, R.id.txtPriceQuantity) + " " + totals(select));
    }

    private void clockIn(String user) {
        preference.setPreference("user_id", user);
        preference.setPreference("is_clocked_in", true);
    }

    private Intent newOrder() {
        // The customer id "1" is the one rows() later reads the stored order lines back by.
        return new Intent(app, SelectProductActivityX.class).putExtra("action", "add").putExtra("orderList", new ArrayList<AddOrder>())
                .putExtra("itemOrder", new OrderList()).putExtra("customerId", "1");
    }

    private static SelectProductActivityX products(Intent intent) throws Exception {
        SelectProductActivityX select = Robolectric.buildActivity(SelectProductActivityX.class, intent).setup().get();
        // Every product screen in these tests lists the same three products.
        await(() -> ((RecyclerView) select.findViewById(R.id.recyclerView)).getChildCount() == 3);
        return select;
    }

    private void cart(SelectProductActivityX select, String question) throws Exception {
        select.findViewById(R.id.tvNext).performClick();
        MyCartActivity cart = Robolectric.buildActivity(MyCartActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        cart.findViewById(R.id.img_two).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(confirm).getMessage().toString());
        confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The cart finishes only after the order is saved, then opens the order list.
        await(cart::isFinishing);
        assertEquals(MyOrderActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    private String rows() {
        List<String> out = new ArrayList<>();
        // The query runs off the main thread, which Room requires. It reads customer 1 on the date
        // a new AddOrder carries.
        for (AddOrder o : CompletableFuture.supplyAsync(() -> new AddOrderRepository(app).getAllOrder(1, new AddOrder().getDate())).join())
            out.add(o.getProductName() + " " + o.getPrice() + " x" + o.getQty());
        // Sorted, because the stored order of lines is not part of what is checked.
        Collections.sort(out);
        return out.toString();
    }

    private static void click(RecyclerView rv, int row, int id) {
        rv.getChildAt(row).findViewById(id).performClick();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String totals(Activity a) {
        // Product-line count, then total price, both read from the screen's own views.
        return text(a.getWindow().getDecorView(), R.id.txtTotalQty) + " " + text(a.getWindow().getDecorView(), R.id.txtTotalPrice);
    }
}
