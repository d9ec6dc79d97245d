package io.galvafen.viewmodel.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.galvafen.library.R;
import io.galvafen.library.databinding.LibraryBinding;

/** Binding of layout/view_tab_title (TabTitleViewModel). */
public class ViewTabTitleBinding extends LibraryBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tab_container, 1);
        sViewsWithIds.put(R.id.indicator, 2);
    }

    public final LinearLayout tabContainer;
    public final View indicator;

    public ViewTabTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        tabContainer = (LinearLayout) bindings[1];
        indicator = (View) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
