/*
 * Shows a list of strings in an alert dialog and reports the position of the tapped row to a
 * callback.
 */
package com.example.oralshow.util.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/** A list of choices; the tapped one is reported by its position. */
public class ChooseDialog {
    private final ChooseDialogCallback callback;
    private final Context context;
    private final List<String> titles;

    public interface ChooseDialogCallback {
        void select(int position);
    }

    public ChooseDialog(ChooseDialogCallback callback, Context context, List<String> titles) {
        this.callback = callback;
        this.context = context;
        this.titles = titles;
    }

    public void showChooseDialog() {
        // The position passed to the callback is an index into titles, so position 0 is the first
        // title.
        new AlertDialog.Builder(context).setItems(titles.toArray(new String[0]), (dialog, which) -> callback.select(which)).show();
    }
}
