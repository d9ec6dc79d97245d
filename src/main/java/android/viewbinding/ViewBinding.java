package android.viewbinding;

import android.view.View;

/**
 * Stand-in for com.android.databinding:viewbinding (not served); ViewDataBinding implements it.
 */
public interface ViewBinding {
    View getRoot();
}
