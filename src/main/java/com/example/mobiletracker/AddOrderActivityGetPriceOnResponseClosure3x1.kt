package com.example.mobiletracker

class AddOrderActivityGetPriceOnResponseClosure3x1 constructor(callback: AddOrderActivityGetPriceClosure3) : Runnable {
    private val callback: AddOrderActivityGetPriceClosure3 = callback

    override fun run() {
        this.callback.activity.adapter.notifyDataSetChanged()
    }
}
