/*
 * Binding for the view_recycler layout, whose root view is itself the RecyclerView and is exposed
 * as recyclerView.
 */
package io.galvafen.library.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Binding of layout/view_recycler (RecyclerViewModel): the RecyclerView is the root. */
public class ViewRecyclerBinding extends LibraryBinding {
    public final RecyclerView recyclerView;

    public ViewRecyclerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // One view is mapped; index 0 is the root, which is the RecyclerView.
        Object[] bindings = mapBindings(bindingComponent, root, 1, null, null);
        recyclerView = (RecyclerView) bindings[0];
        // Clears the layout tag that the mapper checked, and setRootTag then links the root to
        // this binding.
        recyclerView.setTag(null);
        setRootTag(root);
    }
}
