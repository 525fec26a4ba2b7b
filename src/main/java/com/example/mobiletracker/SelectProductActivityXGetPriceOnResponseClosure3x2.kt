package com.example.mobiletracker

import android.content.DialogInterface

internal object SelectProductActivityXGetPriceOnResponseClosure3x2 : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface) {
        dialogInterface.dismiss()
    }
}
