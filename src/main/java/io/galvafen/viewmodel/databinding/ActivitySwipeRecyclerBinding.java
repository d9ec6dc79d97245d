/*
 * Maps the views of the swipe-recycler layout to typed fields. mapBindings fills an array of four
 * slots, with the root in slot 0 and each id in sViewsWithIds at its given slot. The constructor
 * then casts slots 1 to 3 into the fields. The root's tag is cleared before setRootTag is called
 * on it.
 */
package io.galvafen.viewmodel.databinding;

import android.databinding.DataBindingComponent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import io.galvafen.library.R;
import io.galvafen.library.databinding.LibraryBinding;

/** Binding of layout/activity_swipe_recycler (SwipeRecyclerViewModel). */
public class ActivitySwipeRecyclerBinding extends LibraryBinding {
    /**
     * Maps each view id to its slot in the mapBindings array; slot 0 is kept for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.header_container, 1);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
    }

    public final LinearLayout headerContainer;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView recyclerView;

    public ActivitySwipeRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // 4 is the slot count: the root plus the three mapped ids. It must grow if the map does.
        Object[] bindings = mapBindings(bindingComponent, root, 4, null, sViewsWithIds);
        headerContainer = (LinearLayout) bindings[1];
        swipeRefreshLayout = (SwipeRefreshLayout) bindings[2];
        recyclerView = (RecyclerView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
