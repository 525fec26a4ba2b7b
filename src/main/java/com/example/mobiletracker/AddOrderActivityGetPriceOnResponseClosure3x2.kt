package com.example.mobiletracker

import android.content.DialogInterface

object AddOrderActivityGetPriceOnResponseClosure3x2 : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        di.dismiss()
    }
}
