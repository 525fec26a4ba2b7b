package com.example.mobiletracker

import android.content.DialogInterface

class UploadNoListener(val callback: ClockInOutActivitySendMessageClosure2):DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, pos: Int) {
        callback.activity.callClockInOut(false)
    }
}
