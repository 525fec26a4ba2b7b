/*
 * Handles the upload dialog's "No" button by calling callClockInOut(false) on the callback's
 * activity.
 */
package com.example.mobiletracker

import android.content.DialogInterface

class UploadNoListener(val callback: UploadLocationsCallback):DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, pos: Int) {
        callback.activity.callClockInOut(false)
    }
}
