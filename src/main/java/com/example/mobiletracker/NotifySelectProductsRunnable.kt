package com.example.mobiletracker

internal class NotifySelectProductsRunnable(private val callback: SelectProductPriceCallback) : Runnable {
    override fun run() {
        // Posted through runOnUiThread because adapter notifications must run on the UI thread.
        callback.activity.adapter.notifyDataSetChanged()
    }
}
