/*
 * Configurable themed yes/no dialog. Callers set a title, a message and button labels on the
 * builder, then call show. Button presses and cancellation are routed through small listener
 * classes to the optional SimpleDialogListener.
 */
package com.jalrotra.applocker.dialogs;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.jalrotra.applocker.R;

public class SimpleDialog {

    public Activity activity;

    public AlertDialog.Builder builder;

    SimpleDialogListener listener;

    public AlertDialog dialog;

    public SimpleDialog(Activity activity) {

        this.activity = activity;

        builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
    }

    /**
     * Each call creates and shows a new dialog from the builder's current settings. Setters called
     * afterwards change only the builder, not the dialog already on screen.
     */
    public void show() {

        builder.setOnCancelListener(new SimpleDialogCancelListener(this));

        dialog = builder.show();
    }

    public void setListener(SimpleDialogListener listener) {

        this.listener = listener;
    }

    public void setTitle(String title) {

        builder.setTitle(title);
    }

    public void setMessage(String message) {

        builder.setMessage(message);
    }

    /**
     * A button appears only if its setter is called before show; labels are upper-cased.
     */
    public void setPositiveText(String text) {

        builder.setPositiveButton(text.toUpperCase(), new SimpleDialogPositiveListener(this));
    }

    public void setNegativeText(String text) {

        builder.setNegativeButton(text.toUpperCase(), new SimpleDialogNegativeListener(this));
    }
}
