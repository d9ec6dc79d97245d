/*
 * Forwards a dialog button click to callback.a(), whichever button it was; callback must be set
 * first.
 */
package com.branetix.extramessage.setting;

import android.content.DialogInterface;

import b.a.a_2;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    a_2 callback;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.a();
    }
}
