package com.example.mobiletracker

class NotifyOrderProductsRunnable constructor(private val callback: AddOrderPriceCallback) : Runnable {

    override fun run() {
        // Posted through runOnUiThread because adapter notifications must run on the UI thread.
        this.callback.activity.adapter.notifyDataSetChanged()
    }
}
