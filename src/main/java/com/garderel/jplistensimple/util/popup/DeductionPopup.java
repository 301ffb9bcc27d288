/*
 * Wraps a dialog with a number picker and two buttons; setMaxMoney sets the top of the picker's
 * range and preselects it, and the buttons report the picked amount or a cancel to the callback.
 */
package com.garderel.jplistensimple.util.popup;

import android.app.Dialog;
import android.content.Context;
import android.widget.NumberPicker;

import com.garderel.jplistensimple.R;

/** Lets the user take whole yuan, from 1 up to a maximum, off the price from the wallet. */
public class DeductionPopup {
    private final Dialog dialog;
    private final NumberPicker picker;
    private Callback callback;

    public interface Callback {
        void success(int deduction);

        void cancel();
    }

    public DeductionPopup(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.popup_deduction);
        picker = dialog.findViewById(R.id.np_deduction);
        picker.setMinValue(1);
        // Neither button dismisses the dialog; the callback decides, through dismiss. setCallback
        // has to come before the dialog is shown.
        dialog.findViewById(R.id.btn_deduction_ok).setOnClickListener(v -> callback.success(picker.getValue()));
        dialog.findViewById(R.id.btn_deduction_cancel).setOnClickListener(v -> callback.cancel());
    }

    public void setOutSideDismiss(boolean dismiss) {
        dialog.setCanceledOnTouchOutside(dismiss);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setMaxMoney(int max) {
        // With max 5 the picker offers 1 to 5 and starts at 5.
        picker.setMaxValue(max);
        picker.setValue(max);
    }

    public void showPopupWindow() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
