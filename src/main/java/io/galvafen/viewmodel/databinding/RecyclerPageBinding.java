/*
 * Maps the views of the recycler page layout to typed fields. mapBindings fills an array of five
 * slots, with the root in slot 0 and each id in sViewsWithIds at its given slot. The constructor
 * then casts slots 1 to 4 into the header, content, loading and footer fields. The root's tag is
 * cleared before setRootTag is called on it.
 */
package io.galvafen.viewmodel.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import io.galvafen.library.R;
import io.galvafen.library.databinding.LibraryBinding;

/** Binding of layout/recycler_page (RecyclerPageViewModel). */
public class RecyclerPageBinding extends LibraryBinding {
    /**
     * Maps each view id to its slot in the mapBindings array; slot 0 is kept for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.header_container, 1);
        sViewsWithIds.put(R.id.content_container, 2);
        sViewsWithIds.put(R.id.loading_view, 3);
        sViewsWithIds.put(R.id.footer_container, 4);
    }

    public final LinearLayout headerContainer;
    public final FrameLayout contentContainer;
    public final ProgressBar loadingView;
    public final LinearLayout footerContainer;

    public RecyclerPageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // 5 is the slot count: the root plus the four mapped ids. It must match the map above.
        Object[] bindings = mapBindings(bindingComponent, root, 5, null, sViewsWithIds);
        headerContainer = (LinearLayout) bindings[1];
        contentContainer = (FrameLayout) bindings[2];
        loadingView = (ProgressBar) bindings[3];
        footerContainer = (LinearLayout) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
