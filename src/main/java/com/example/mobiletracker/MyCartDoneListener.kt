/*
 * Handles the cart's done button. If the adapter has no selected products, it shows an alert.
 * Otherwise it asks for confirmation and calls save on OK.
 */
package com.example.mobiletracker

import android.app.AlertDialog
import android.view.View

import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.Utils

internal class MyCartDoneListener(private val myCartActivity : MyCartActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        val list = myCartActivity.adapter.getProductValue()
        LogTag.e("list response:  "+list)
        if(list.size==0){
            Utils.showAlert(myCartActivity, "Please select product")
        }else {
            // The wording depends on action: "add" asks to add the order, and any other value asks
            // to update it.
            val text = if ((myCartActivity.action == "add")) "You want to add order?" else "You want to update order?"
            AlertDialog.Builder(myCartActivity)
                .setMessage(text)
                .setPositiveButton("OK") { di, _ ->
                    myCartActivity.save()
                    di.dismiss()
                }
                .setNegativeButton("Cancel") { di, _ -> di.dismiss() }
                .create().show()
        }
    }
}
