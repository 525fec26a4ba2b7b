package com.example.mobiletracker

import android.content.DialogInterface

object AddOrderActivityGetPriceOnFailureClosure3x1 : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        di.dismiss()
    }
}
