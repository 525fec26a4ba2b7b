package com.example.mobiletracker.fragments

import android.content.DialogInterface

internal object AcceptedFragmentKilometerClosure3 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
