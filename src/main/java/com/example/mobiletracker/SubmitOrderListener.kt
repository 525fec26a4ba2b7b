/*
 * Saves the confirmed order when Submit is tapped. For the action "add", each selected product
 * with a quantity becomes a new AddOrder row. For any other action, the activity's existing order
 * lines are first deleted by date and customer, and the selection is then inserted in the same
 * way. Afterwards the activity returns RESULT_OK with the action, the list position and an
 * AddOrder extra, and finishes.
 */
package com.example.mobiletracker

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import com.example.mobiletracker.Database.AddOrder
import com.example.mobiletracker.pojo.orderprice.OrderPriceResponse

class SubmitOrderListener(val listener: AddOrderDoneListener,val selectedProductList: ArrayList<OrderPriceResponse.OrderPriceIem>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {


        // This reads the intent extra "action", while AddOrderDoneListener chose its wording from
        // activity.actionType.
        if (listener.activity.intent.getStringExtra("action") == "add"){
            for (i in 0 until selectedProductList.size){
                val iem = selectedProductList[i]
                // Unselected rows and selected rows with an empty quantity are skipped;
                // AddOrderDoneListener already blocks submission in the second case.
                if (iem.isHasSelected && iem.quantity.length != 0) {
                    val addOrder = AddOrder()
                    // customerId, price, quantity and productId are parsed from text; a
                    // non-numeric value throws NumberFormatException, rows inserted before it
                    // remain, and the activity is not finished.
                    addOrder.customerId =
                        listener.activity.customerId.toLong();
                    addOrder.description =
                        iem.packDescription;
                    addOrder.productName = iem.productName
                    addOrder.price = iem.price.toDouble()
                    addOrder.qty =
                        iem.quantity.toInt()
                    addOrder.productId = iem.productId.toLong()
                    listener.activity.dbRepo.insertTask(addOrder)
                }
              }
        }else{
            // Replace the existing order lines with the current selection
            listener.activity.orderList.forEach {
                // Each order line triggers a delete by its date and customerId, so lines that
                // share that pair repeat the same delete; the loop below then rebuilds the order.
                listener.activity.dbRepo.deleteAddOrder(
                    it.date,
                    it.customerId
                )
            }

            for (i in 0 until selectedProductList.size){
                val iem = selectedProductList[i]
                if (iem.isHasSelected && iem.quantity.length != 0) {
                    val addOrder = AddOrder()
                    addOrder.customerId =
                        listener.activity.customerId.toLong();
                    addOrder.description =
                        iem.packDescription;
                    addOrder.productName = iem.productName
                    addOrder.price = iem.price.toDouble()
                    addOrder.qty =
                        iem.quantity.toInt()
                    addOrder.productId = iem.productId.toLong()
                    listener.activity.dbRepo.insertTask(addOrder)
                }
            }
        }

        val intent = Intent()
        intent.putExtra("action",listener.activity.intent.getStringExtra("action"))
        // pos falls back to -1 when the starting intent carried none.
        intent.putExtra("pos",listener.activity.intent.getIntExtra("pos",-1))
        // A new empty AddOrder is returned as data, not the saved rows.
        intent.putExtra("data", AddOrder())
        listener.activity.setResult(Activity.RESULT_OK,intent)
        listener.activity.finish()
        dialog!!.dismiss()
    }
}
