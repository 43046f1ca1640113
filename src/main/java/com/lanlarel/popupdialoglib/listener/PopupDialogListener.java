package com.lanlarel.popupdialoglib.listener;

import android.app.Dialog;

/**
 * What a PopupDialog tells when a button is pressed or it closes. A button closes the dialog unless the
 * screen overrides the callback without calling super.
 */
public class PopupDialogListener {

    public void onPositiveClick(Dialog dialog) {
        dialog.dismiss();
    }

    public void onNegativeClick(Dialog dialog) {
        dialog.dismiss();
    }

    public void onDismiss(Dialog dialog) {
    }
}
