/*
 * Runs a caller's action right away when every listed permission is already held. Otherwise it
 * first shows a hint dialog with the given rationale text, and runs the action only after the user
 * confirms.
 */
package com.zaldenix.headlinelibrary.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.zaldenix.headlinelibrary.R;

import permissions.dispatcher.PermissionUtils;

public class RationaleDialogUtil {
    public static void checkAndShowAheadRationale(Context context, Runnable action,
                                                  String rationale, String... permissions) {
        // All permissions are checked together, so a single missing one is enough to bring up the
        // dialog.
        if (PermissionUtils.hasSelfPermissions(context, permissions)) {
            action.run();
        } else {
            // The dialog requests no permission itself; Cancel has no listener, so declining just
            // closes it and the action never runs.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.hint)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            action.run();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create()
                    .show();
        }
    }
}
