/*
 * Stateless button handler that only dismisses its dialog; a null dialog is ignored.
 */
package com.example.mobiletracker

import android.content.DialogInterface

object DismissOnClickListener:DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, pos: Int) {
        dialog?.dismiss()
    }
}
