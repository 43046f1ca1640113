/*
 * Collects settings through setters that each return the same instance, then builds an AlertDialog
 * from them in setListener; show calls setListener with a fresh PopupDialogListener. A PROGRESS
 * type shows only a spinner, tinted when a colour is set, and ignores the title, message, icon and
 * buttons. Every other type shows text, an icon and buttons. The built Dialog is kept so that
 * dismiss and the listener callbacks can reach it. Settings changed after it is shown take effect
 * only when setListener runs again and builds a new dialog.
 */
package com.lanlarel.popupdialoglib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;

import com.lanlarel.popupdialoglib.listener.PopupDialogListener;

/**
 * The app's dialog: a progress spinner, or a message with a title, an icon and up to two buttons.
 * Built as a chain that ends in setListener (or show), which shows it.
 */
public class PopupDialog {

    private final Context context;
    /**
     * STANDARD unless set, so a dialog built without setType gets the negative button.
     */
    private DialogType type = DialogType.STANDARD;
    private String title;
    private String message;
    /**
     * 0 means no resource icon, and then iconDrawable is used if it is set.
     */
    private int icon;
    private Drawable iconDrawable;
    /**
     * 0 leaves the spinner in its own colour.
     */
    private int color;
    private boolean cancelable = true;
    private String positiveButton;
    private String negativeButton;
    /**
     * Null until setListener builds it; dismiss checks for this.
     */
    private Dialog dialog;

    private PopupDialog(Context context) {
        this.context = context;
    }

    public static PopupDialog create(Context context) {
        return new PopupDialog(context);
    }

    public PopupDialog setType(DialogType type) {
        this.type = type;
        return this;
    }

    public PopupDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public PopupDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public PopupDialog setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public PopupDialog setIcon(Drawable icon) {
        this.iconDrawable = icon;
        return this;
    }

    public PopupDialog setColor(int color) {
        this.color = color;
        return this;
    }

    public PopupDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public PopupDialog setPositiveButton(String text) {
        this.positiveButton = text;
        return this;
    }

    public PopupDialog setNegativeButton(String text) {
        this.negativeButton = text;
        return this;
    }

    public PopupDialog show() {
        return setListener(new PopupDialogListener());
    }

    /**
     * Shows the dialog; its buttons and its closing are told to the listener.
     */
    public PopupDialog setListener(final PopupDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (type == DialogType.PROGRESS) {
            ProgressBar progressBar = new ProgressBar(context);
            if (color != 0) {
                // SRC_IN keeps the spinner's shape and paints it in the given colour.
                progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            builder.setView(progressBar);
        } else {
            builder.setTitle(title).setMessage(message);
            // A resource icon wins when both kinds are set.
            if (icon != 0) {
                builder.setIcon(icon);
            } else if (iconDrawable != null) {
                builder.setIcon(iconDrawable);
            }
            // Falls back to the platform's OK text. The lambda reads the field dialog only when
            // clicked, and by then it holds the dialog built below.
            builder.setPositiveButton(positiveButton != null ? positiveButton : context.getString(android.R.string.ok),
                    (d, which) -> listener.onPositiveClick(dialog));
            // a standard dialog asks, so it always offers the way out
            if (negativeButton != null || type == DialogType.STANDARD) {
                // Other types get a negative button only when given its text. For example, an
                // ALERT with none shows OK alone.
                builder.setNegativeButton(negativeButton != null ? negativeButton : context.getString(android.R.string.cancel),
                        (d, which) -> listener.onNegativeClick(dialog));
            }
        }
        dialog = builder.create();
        // AlertDialog buttons close the dialog, so onDismiss also follows every button click, as
        // well as a cancel.
        dialog.setOnDismissListener((DialogInterface d) -> listener.onDismiss(dialog));
        dialog.show();
        return this;
    }

    public void dismiss() {
        // Does nothing before setListener has run or once the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
