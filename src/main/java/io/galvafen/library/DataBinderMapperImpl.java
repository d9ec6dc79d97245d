/*
 * Turns a view tagged with this library's only layout into its binding, and maps that layout's tag
 * and binding-variable ids both ways.
 */
package io.galvafen.library;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import io.galvafen.library.databinding.ViewRecyclerBinding;

/** The mapper of the library's own layouts (merged through the app mapper's dependencies). */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.view_recycler) {
            // The root must carry exactly this tag; any other tag on a view_recycler view is
            // rejected with an exception.
            if ("layout/view_recycler_0".equals(view.getTag())) {
                return new ViewRecyclerBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for view_recycler is invalid. Received: " + view.getTag());
        }
        // Layouts not of this library yield null.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Any tag other than view_recycler's gives 0.
        return "layout/view_recycler_0".equals(tag) ? R.layout.view_recycler : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only viewModel and _all have names; every other id gives null.
        return id == BR.viewModel ? "viewModel" : id == BR._all ? "_all" : null;
    }
}
