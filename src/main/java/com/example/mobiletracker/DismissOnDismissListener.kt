/*
 * A reusable dismiss listener that calls dismiss on the dialog it receives.
 */
package com.example.mobiletracker

import android.content.DialogInterface

object DismissOnDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        di.dismiss()
    }
}
