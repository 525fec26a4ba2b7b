package com.example.mobiletracker

import android.app.Activity
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

class NotesDialog {
    private var getDataFromDialog: GetDataFromDialog? = null

    fun setGetDataFromDialog(getDataFromDialog: GetDataFromDialog) {
        this.getDataFromDialog = getDataFromDialog
    }

    fun dropDownDialog(activity: Activity) {
        val etNotes = EditText(activity)
        etNotes.hint = "Notes"
        AlertDialog.Builder(activity)
            .setTitle("Add Note")
            .setView(etNotes)
            .setPositiveButton("Save") { dialog, _ ->
                getDataFromDialog?.get(etNotes.text.toString())
                dialog.dismiss()
            }
            .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    interface GetDataFromDialog {
        fun get(data: String)
    }
}
