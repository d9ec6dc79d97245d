package io.galvafen.viewmodel.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import io.galvafen.library.R;
import io.galvafen.library.databinding.LibraryBinding;

/** Binding of layout/view_header_bar (HeaderViewModel). */
public class ViewHeaderBarBinding extends LibraryBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.left_container, 1);
        sViewsWithIds.put(R.id.center_container, 2);
    }

    public final FrameLayout leftContainer;
    public final FrameLayout centerContainer;

    public ViewHeaderBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        leftContainer = (FrameLayout) bindings[1];
        centerContainer = (FrameLayout) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
