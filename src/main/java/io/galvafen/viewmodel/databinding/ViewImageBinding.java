package io.galvafen.viewmodel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;

import io.galvafen.library.databinding.LibraryBinding;

/** Binding of layout/view_image (ImageViewModel). */
public class ViewImageBinding extends LibraryBinding {
    public final ImageView image;

    public ViewImageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        Object[] bindings = mapBindings(bindingComponent, root, 1, null, null);
        image = (ImageView) bindings[0];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
