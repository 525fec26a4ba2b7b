package com.example.mobiletracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mobiletracker.Database.*;
import com.example.mobiletracker.pojo.orderprice.OrderPriceResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The tall screen lets the list lay out every row, so counting its children counts all the items.
 */
@Config(qualifiers = "h1000dp")
public class OrderScreensTest extends AppTest {

    @Test
    public void addOrderAndSelectProductOpenWithTheirExtrasLoadTheProductsAndShowAServerError() throws Exception {
        preference.setPreference("user_id", USER);
        preference.setPreference("is_clocked_in", true);
        OrderList order = new OrderList();
        order.businessName = "Shah Traders";
        AddOrderActivity edit = Robolectric.buildActivity(AddOrderActivity.class,
                new Intent(app, AddOrderActivity.class).putExtra("action", "edit").putExtra("data", order)).setup().get();
        // The business name of the order passed in shows in txt_date. When editing, the customer
        // cannot be chosen again.
        assertEquals("Shah Traders", ((TextView) edit.findViewById(R.id.txt_date)).getText().toString());
        assertEquals(View.GONE, edit.findViewById(R.id.btnSelectCustomer).getVisibility());
        edit.findViewById(R.id.btn_select_price).performClick();
        RecyclerView erv = edit.findViewById(R.id.recyclerView);
        await(() -> erv.getChildCount() == 3);

        AddOrder line = new AddOrder();
        line.setProductId(102);
        line.setQty(3);
        ArrayList<AddOrder> lines = new ArrayList<>();
        lines.add(line);
        SelectProductActivity select = Robolectric.buildActivity(SelectProductActivity.class,
                new Intent(app, SelectProductActivity.class).putExtra("action", "edit").putExtra("orderList", lines)).setup().get();
        RecyclerView srv = select.findViewById(R.id.recyclerView);
        await(() -> srv.getChildCount() == 3);
        assertEquals("Coffee Beans 3", ((TextView) srv.getChildAt(1).findViewById(R.id.txt_product_name)).getText() + " "
                + ((TextView) srv.getChildAt(1).findViewById(R.id.txtQty)).getText());
        // The result lists the order's products as they came in: product 102 is "Coffee Beans",
        // still at quantity 3.
        select.findViewById(R.id.img_two).performClick(); // done, the order's products untouched
        OrderPriceResponse.OrderPriceIem picked = ((List<OrderPriceResponse.OrderPriceIem>) shadowOf(select).getResultIntent().getSerializableExtra("data")).get(0);
        assertEquals("Coffee Beans 3", picked.getProductName() + " " + picked.getQuantity());

        // From here on the server answers 500, and each screen shows the status line in an alert.
        answerWith(500);
        edit.findViewById(R.id.btn_select_price).performClick();
        await(() -> "HTTP 500 Internal Server Error".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The first alert is dismissed so that the isShowing wait below can only pass on the alert
        // the new screen opens.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        Robolectric.buildActivity(SelectProductActivity.class, new Intent(app, SelectProductActivity.class).putExtra("action", "add")).setup();
        await(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("HTTP 500 Internal Server Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
