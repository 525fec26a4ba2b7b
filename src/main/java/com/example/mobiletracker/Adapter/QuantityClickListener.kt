/*
 * Opens a quantity dialog when a product row's quantity is tapped, then applies the chosen value
 * to the row's views, the adapter's list item and its selected-product list. Each time a value
 * arrives, the adapter's itemCount callback, if set, first gets the old quantity and price as
 * "dialog_minus" and then the new ones as "dialog_plus".
 */
package com.example.mobiletracker.Adapter

import android.view.View
import com.example.mobiletracker.Utils.OpenDialog
import com.example.mobiletracker.Utils.Utils
import com.example.mobiletracker.pojo.orderprice.OrderPriceResponse
import java.text.NumberFormat
import java.util.Locale

internal class QuantityClickListener(val adapter: SelectProductAdapter, val holder: SelectProductAdapter.ProductHolder, val position: Int, val item: OrderPriceResponse.OrderPriceIem) : View.OnClickListener {
    override fun onClick(view: View?) {
        val dialog = OpenDialog(adapter.context, holder.txtQty.text.toString())
        // Quantity selection listener for the dialog
        dialog.setOpenDialog(object : OpenDialog.OpenDialogValue {
            override fun quantity(s: String) {
                if (adapter.itemCount != null) {
                    // Runs before txtQty is overwritten, because it reads the old quantity and
                    // price text from the holder.
                    adapter.itemCount!!.itemCount("dialog_minus", holder.txtQty.text.toString(), holder.txtPriceQuantity.text.toString())
                }

                holder.txtQty.text = s
                var qtyVal = 0
                val length = holder.txtQty.text.length
                val iem = adapter.list[position];
                // An empty value or "0" shows the add button again, hides the quantity controls
                // and unselects the item.
                if (length == 0 || s == "0") {
                    holder.btnAddQ.visibility = View.VISIBLE
                    holder.llSetQty.visibility = View.GONE
                    iem.hasSelected = false
                } else {
                    iem.hasSelected = true
                }
                iem.quantity = holder.txtQty.text.toString()
                // A selected item replaces its equal entry in productList or is appended to it,
                // and an unselected one is removed.
                if (adapter.list[position].hasSelected) {
                    if (adapter.productList.contains(iem)) {
                        adapter.productList[adapter.productList.indexOf(iem)] = iem
                    } else {
                        adapter.productList.add(adapter.list[position])
                    }
                } else if (adapter.productList.size > 0) {
                    adapter.productList.remove(adapter.list[position])
                }

                // Only an empty value skips this step; "0" has length 1, so it is still priced at
                // 0 and sent as "dialog_plus".
                if (length > 0) {
                    qtyVal = s.toInt()
                    val priceVal = Utils.getNumberDouble(item.price.toString())
                    val finalValue = qtyVal * priceVal
                    // For example, quantity 3 at price 412.5 gives 1237.5, which the English
                    // number format shows as "1,237.5".
                    holder.txtPriceQuantity.text = NumberFormat.getInstance(Locale.ENGLISH).format(finalValue)
                    if (adapter.itemCount != null) {
                        adapter.itemCount!!.itemCount("dialog_plus", holder.txtQty.text.toString(), holder.txtPriceQuantity.text.toString())
                    }
                }
            }
        })
        dialog.open()
    }


}
