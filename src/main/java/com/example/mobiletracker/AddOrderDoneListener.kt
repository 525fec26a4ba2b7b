/*
 * Checks the add-order screen when its done control is tapped: a customer must be shown, the
 * adapter must return at least one product, and each selected product needs a quantity. The first
 * check that fails shows an alert and stops. When all pass, a confirmation dialog hands the same
 * product list to SubmitOrderListener, which does the saving.
 */
package com.example.mobiletracker

import android.app.AlertDialog
import android.view.View
import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.Utils

class AddOrderDoneListener(val activity: AddOrderActivity) : View.OnClickListener{
    override fun onClick(v: View?) {
        // Whether a customer is chosen is judged by the customer layout being visible on screen,
        // not by a stored id.
        if (!activity.consCustomerLayout.isShown){
            Utils.showAlert(activity,"Please select customer")
            return
        }
        val selectedProductList = activity.adapter.getProductValue()
        LogTag.e("selectedProductList $selectedProductList")
        if (selectedProductList.size == 0){
            Utils.showAlert(activity,"Please select product")
        }else{
            for (index in 0 until selectedProductList.size){
                val iem = selectedProductList[index]
                // Unselected rows pass whatever their quantity; for selected rows the quantity
                // text is checked only for being empty, not for being a number.
                if (iem.isHasSelected && iem.quantity.length == 0) {
                    Utils.showAlert(activity,"Please enter quantity")
                    // Scroll to the selected product that is missing a quantity
                    try {
                        // The item's position is looked up in the activity's full list so it
                        // matches the recycler rows; a thrown exception is only logged.
                        activity.linearLayoutManager.scrollToPosition(activity.list.indexOf(iem))
                        LogTag.e("index : " + activity.list.indexOf(iem))
                    } catch (e: java.lang.Exception) {
                        LogTag.e("Message: ${e.message}")
                    }
                    return
                }
            }

            var message = "You want to add order";
            // Any actionType other than "add" gets the update wording.
            if (activity.actionType != "add"){
                message = "You want to update order";
            }
                AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton("Submit", SubmitOrderListener(this,selectedProductList))
                    .setNegativeButton("Cancel", DismissOnClickListener)
                    .create().show()

        }
    }


}
