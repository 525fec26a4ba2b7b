package com.example.mobiletracker

import android.content.DialogInterface

object AddVisitActivityOnPermissionsResultClosure2:DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, pos: Int) {
        dialog?.dismiss()
    }
}
