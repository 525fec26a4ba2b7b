package com.example.mobiletracker

import android.content.DialogInterface

object AddVisitActivityOnPermissionsResultClosure:DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface?, pos: Int) {
        dialog?.dismiss()
    }
}
