package io.galvafen.utils.common;

import android.support.design.widget.Snackbar;
import android.view.View;

public class UIHelper {

    /** A short snackbar on the view (e.g. an activity's content view). */
    public static void snackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }
}
