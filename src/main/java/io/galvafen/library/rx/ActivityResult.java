/*
 * Holds the result code and the returned intent of one finished activity.
 */
package io.galvafen.library.rx;

import android.app.Activity;
import android.content.Intent;

/** What an activity started for a result gave back. */
public class ActivityResult {
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public Intent getData() {
        return data;
    }

    public boolean isResultOK() {
        // Any code other than RESULT_OK, including RESULT_CANCELED, gives false.
        return resultCode == Activity.RESULT_OK;
    }
}
