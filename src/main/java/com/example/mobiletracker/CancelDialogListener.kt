package com.example.mobiletracker

import android.content.DialogInterface

object CancelDialogListener:DialogInterface.OnClickListener{
    override fun onClick(p0: DialogInterface?, p1: Int) {
        p0!!.dismiss()
    }
}
