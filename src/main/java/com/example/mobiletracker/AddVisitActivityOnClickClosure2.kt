package com.example.mobiletracker

import android.content.DialogInterface

object AddVisitActivityOnClickClosure2:DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, pos: Int) {
        dialog?.dismiss()
    }
}
