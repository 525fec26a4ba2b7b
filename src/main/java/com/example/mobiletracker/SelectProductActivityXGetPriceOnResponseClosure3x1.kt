package com.example.mobiletracker

internal class SelectProductActivityXGetPriceOnResponseClosure3x1(private val callback: SelectProductActivityXGetPriceClosure3) : Runnable {
    override fun run() {
        callback.activity.adapter.notifyDataSetChanged()
    }
}
