package androidx.viewbinding;

import android.view.View;

/** Stand-in for androidx.viewbinding (the viewbinding AAR is not served): a binding's root. */
public interface ViewBinding {
    View getRoot();
}
