package com.example.mobiletracker.fragments

import android.content.DialogInterface

internal object AcceptedFragmentSearchClosure2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
