package com.example.mobiletracker

import android.content.DialogInterface

internal object SelectProductActivityXGetPriceOnFailureClosure3x1 : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface) {
        dialogInterface.dismiss()
    }
}
