package personal.iyuba.personalhomelibrary.ui.publish;

import android.app.Activity;

/** Stand-in for the personal-home library's publish screen (not in this repo): its flag only. */
public class PublishDoingActivity extends Activity {
    public static boolean IS_JAPANESE_APP;
}
