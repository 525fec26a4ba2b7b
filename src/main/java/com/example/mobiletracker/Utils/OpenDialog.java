package com.example.mobiletracker.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

public class OpenDialog {

    private final Activity activity;
    private final String quantity;
    private OpenDialogValue openDialogValue;

    public OpenDialog(Activity activity, String quantity) {
        this.activity = activity;
        this.quantity = quantity;
    }

    public void setOpenDialog(OpenDialogValue openDialogValue) {
        this.openDialogValue = openDialogValue;
    }

    public void open() {
        final EditText editText = new EditText(activity);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText(quantity);
        editText.setSelection(editText.getText().length());
        new AlertDialog.Builder(activity)
                .setTitle("Quantity")
                .setView(editText)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (openDialogValue != null) {
                            openDialogValue.quantity(editText.getText().toString());
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public interface OpenDialogValue {
        void quantity(String s);
    }
}
