/*
 * Tests checkAndShowAheadRationale against a plain activity, counting runs of the action in an
 * AtomicInteger across three calls. While RECORD_AUDIO is not held, the call shows an AlertDialog
 * with the given rationale, and the action runs only after the positive button. Once the
 * permission is held, the action runs straight away with no looper idle.
 */
package com.zaldenix.headlinelibrary.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garderel.jplistensimple.AppTest;
import com.garderel.jplistensimple.activity.CollectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RationaleDialogUtilTest extends AppTest {
    @Test
    public void rationaleComesBeforeTheActionUnlessHeld() {
        CollectActivity screen = start(CollectActivity.class);
        AtomicInteger runs = new AtomicInteger();
        RationaleDialogUtil.checkAndShowAheadRationale(screen, runs::incrementAndGet, "录音需要麦克风", Manifest.permission.RECORD_AUDIO);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("录音需要麦克风", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // The negative button dismisses the rationale; idling the main looper lets any posted work
        // run, and the action must still not have run.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, runs.get());

        RationaleDialogUtil.checkAndShowAheadRationale(screen, runs::incrementAndGet, "录音需要麦克风", Manifest.permission.RECORD_AUDIO);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button and a looper idle, the action has run once.
        ShadowLooper.idleMainLooper();
        assertEquals(1, runs.get());

        // With the permission granted, the call must run the action synchronously, since no idle
        // follows it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RationaleDialogUtil.checkAndShowAheadRationale(screen, runs::incrementAndGet, "录音需要麦克风", Manifest.permission.RECORD_AUDIO);
        assertEquals(2, runs.get());
    }
}
