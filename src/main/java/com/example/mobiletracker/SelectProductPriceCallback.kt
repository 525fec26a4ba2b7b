/*
 * Handles the server reply to a product price request for the product selection screen, filling
 * the activity's shared product list and adapter. A successful HTTP reply is parsed as JSON into
 * an OrderPriceResponse. Products already in the activity's order are marked with their quantity,
 * then the list is re-sorted. Non-success HTTP codes and network errors both end in onFailure,
 * which shows the error in a dialog. Every path hides the activity's progress bar.
 */
package com.example.mobiletracker

import android.view.View
import com.example.mobiletracker.Utils.LogTag
import com.example.mobiletracker.Utils.Utils
import com.example.mobiletracker.pojo.orderprice.OrderPriceResponse
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class SelectProductPriceCallback internal constructor(internal val activity: SelectProductActivityX) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Utils.dismissProgress()
        Utils.showDialogue(t.message, activity, DismissOnDismissListener)
        activity.progressBar.visibility = View.GONE
    }

    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        // A non-2xx reply is routed through onFailure with an HttpException, so both error paths
        // share one dialog and teardown.
        if (!response.isSuccessful) return onFailure(call, HttpException(response))
        // body() is force-unwrapped here, so a successful reply with a null body throws.
        val res = response.body()!!.string()
        LogTag.e("Response : $res")
        val priceResponse: OrderPriceResponse = Gson().fromJson(
            res,
            OrderPriceResponse::class.java
        )

        if (priceResponse.result == "true") {
            val items = ArrayList<OrderPriceResponse.OrderPriceIem>()
            // Appends to activity.list rather than replacing it, so any entries already present
            // stay in the list.
            activity.list.addAll(priceResponse.data)
            // For each order line, only the first product whose productId string equals the
            // order's productId is updated; for example, order productId 5 with qty 2 sets
            // quantity "2" and hasSelected on the list entry with productId "5".
            if (activity.orderList != null && activity.orderList!!.size > 0) {
                // Mark products already in the order as selected with their quantity
                for (order in activity.orderList!!) {
                    for (i in 0 until activity.list.size) {
                        if (order.productId.toString() ==
                            activity.list[i].productId
                        ) {
                            activity.list[i].quantity =
                                order.qty.toString()
                            activity.list[i].hasSelected = true
                            items.add(activity.list[i])
                            break
                        }
                    }
                }
            }
            // Sorted into a new list first, then copied back, so the activity keeps the same list
            // instance it already holds.
            val newList = activity.list.sortedWith(SelectedFirstComparator())
            activity.list.clear()
            activity.list.addAll(newList)

            activity.recyclerView.setItemViewCacheSize(activity.list.size)
            // The adapter gets only the items that matched an order line, not the whole sorted
            // list.
            activity.adapter.setProductList(
                items
            )
            activity.runOnUiThread(NotifySelectProductsRunnable(this))
            activity.countTotalPriceAndQuantity()
        } else {
            Utils.showDialogue(
                priceResponse.msg, activity, DismissOnDismissListener
            )
        }
        activity.progressBar.visibility = View.GONE

    }
}
