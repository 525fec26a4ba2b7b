/*
 * Handles the product price response for the add-order screen. A non-success HTTP status goes to
 * onFailure, which dismisses progress and shows the error message. On success the JSON body is
 * parsed with Gson. When result is "true", the products are appended to the activity's list. Rows
 * that match an existing order line take its quantity and are marked selected. The adapter
 * receives only those matched rows, and a refresh is posted to the UI thread.
 */
package com.example.mobiletracker

import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.Utils
import com.example.mobiletracker.pojo.orderprice.OrderPriceResponse
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.util.ArrayList

class AddOrderPriceCallback(val activity: AddOrderActivity) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Utils.dismissProgress()
        Utils.showDialogue(t.message, activity, DismissOnDismissListener)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Returning onFailure's result keeps HTTP errors on the same path as network failures.
        if (!response.isSuccessful) return onFailure(call, HttpException(response))
        // A null body throws here.
        val string = response.body()!!.string()
        LogTag.e("Response : $string")
        val response = Gson().fromJson(string, OrderPriceResponse::class.java)
        // The value is compared as the string "true", so any other value shows msg instead.
        if (response.result == "true") {
            val filList = ArrayList<OrderPriceResponse.OrderPriceIem>()
            activity.list.addAll(response.data)
            // Mark products that are already part of the order and collect them
            activity.orderList?.forEach {
                for (i in 0 until activity.list.size) {
                    val iem = activity.list[i]
                    if (it.productId.toString() == iem.productId) {
                        iem.quantity = it.qty.toString()
                        iem.isHasSelected = true
                        filList.add(activity.list[i])
                        break
                    }
                }
            }
            // The view cache size equals the row count, so no row view is recycled while the list
            // is shown.
            activity.recyclerView.setItemViewCacheSize(activity.list.size)

            activity.adapter.setProductList(filList)
            activity.runOnUiThread(NotifyOrderProductsRunnable(this))
        } else {
            Utils.showDialogue(response.msg, activity, DismissOnDismissListener)
        }
        // Progress is dismissed after both the true and the false branches.
        Utils.dismissProgress()
    }
}
